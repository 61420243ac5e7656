/*
 * Runs the owning DSABean's doApply on a separate thread once started.
 */
package com.evnolia.iosg.ceda.dialogs;

class DSABeanApplyThread extends Thread {
  private final DSABean owner;

  DSABeanApplyThread(DSABean dsaBean) {
    super();
    owner = dsaBean;
  }

  public void run() {
    owner.doApply();
  }
}
