package com.evnolia.iosg.ceda.dialogs;

class DSABeanClosure5 extends Thread {
  private final DSABean owner;

  DSABeanClosure5(DSABean dsaBean) {
    super();
    owner = dsaBean;
  }

  public void run() {
    owner.doCompile();
  }
}
