package com.evnolia.iosg.ceda.dialogs;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DSABeanClosure4 extends WindowAdapter {
  private final DSABean owner;

  DSABeanClosure4(DSABean dsaBean) {
    super();
    owner = dsaBean;
  }

  public void windowClosing(WindowEvent evt) {
    if (owner.isWorkerRunning()) {
      Toolkit.getDefaultToolkit().beep(); // alert
      return;
    }

    owner.setVisible(false); // pop down
  }

}
