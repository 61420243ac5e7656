/*
 * Runs the owning DSABean's doCompile on a separate thread once started.
 */
package com.evnolia.iosg.ceda.dialogs;

class DSABeanCompileThread extends Thread {
  private final DSABean owner;

  DSABeanCompileThread(DSABean dsaBean) {
    super();
    owner = dsaBean;
  }

  public void run() {
    owner.doCompile();
  }
}
