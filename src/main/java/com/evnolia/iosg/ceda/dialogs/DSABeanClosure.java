package com.evnolia.iosg.ceda.dialogs;

class DSABeanClosure extends Thread {
  private final DSABean owner;

  DSABeanClosure(DSABean dsaBean) {
    super();
    owner = dsaBean;
  }

  public void run() {
    owner.doApply();
  }
}
