/*
 * Hides the owning DSABean window when the user closes it.
 */
package com.evnolia.iosg.ceda.dialogs;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DSABeanWindowListener extends WindowAdapter {
  private final DSABean owner;

  DSABeanWindowListener(DSABean dsaBean) {
    super();
    owner = dsaBean;
  }

  public void windowClosing(WindowEvent evt) {
    // While isWorkerRunning reports true, the window stays open and only beeps.
    if (owner.isWorkerRunning()) {
      Toolkit.getDefaultToolkit().beep(); // alert
      return;
    }

    owner.setVisible(false); // pop down
  }

}
