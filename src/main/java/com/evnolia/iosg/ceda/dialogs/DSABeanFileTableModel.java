/*
 * Read-only table model built on DefaultTableModel.
 */
package com.evnolia.iosg.ceda.dialogs;

import javax.swing.table.DefaultTableModel;

class DSABeanFileTableModel extends DefaultTableModel {
  DSABeanFileTableModel(Object columnNames[], int rowCount) {
    super(columnNames, rowCount);
  }

  /**
   * Returns false for any cell, so edits in the table are refused.
   */
  public boolean isCellEditable(int row, int col) {
    return false; // disallow editing!
  }
}
