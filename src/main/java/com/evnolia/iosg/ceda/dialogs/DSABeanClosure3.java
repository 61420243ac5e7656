package com.evnolia.iosg.ceda.dialogs;

import javax.swing.table.DefaultTableModel;

class DSABeanClosure3 extends DefaultTableModel {
  private final DSABean owner;

  DSABeanClosure3(DSABean dsaBean, Object columnNames[], int rowCount) {
    super(columnNames, rowCount);
    owner = dsaBean;
  }

  public boolean isCellEditable(int row, int col) {
    return false; // disallow editing!
  }
}
