/*
 * Renders table cells of a ServerTree model: rows whose entry is a glue X500dse are drawn
 * disabled, and for shadow entries the name column gets a "* " prefix in italics.
 */
package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.datamodels.ColumnManager;
import com.evnolia.iosg.ceda.datamodels.ServerTree;
import com.evnolia.iosg.ceda.dsa.X500dse;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TatTableCellRenderer extends DefaultTableCellRenderer {
    protected Font italicFont = null;
    protected Font normalFont = null;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int rowIndex, int colIndex) {
        Font aFont = this.getFont();
        // Captures the look-and-feel font on first use and derives its italic form once.
        if (aFont != null && normalFont == null){
            normalFont = aFont;
            italicFont = aFont.deriveFont(Font.ITALIC);
        }

		// One renderer component is reused for every cell, so font and enabled state are reset
		// before each cell.
		setFont(normalFont);
		setEnabled(true);
        
		Component comp = super.getTableCellRendererComponent(table, value, selected, hasFocus, rowIndex, colIndex);

        // Assumes the table's model is a ServerTree; rowIndex is used directly as a child index.
        ServerTree dataModel = (ServerTree) table.getModel();
        
		Object o = dataModel.getChild(rowIndex).getUserObject();
		if (o instanceof X500dse) {
			X500dse dse = (X500dse) o;
			if (dse.isGlue()) {
				setEnabled(false);
			}
			if (dse.isShadow()) {
				// If the _current_ column is the Name column, set some
				// attributes related to the Name column only
                if (dataModel.getColumnManager().getColumnMapping(colIndex) == ColumnManager.CM_ELEMENTNAME) {
					setText("* " + getText());
				    setFont(italicFont);
                }
			}
		}        

		return (comp);
	}
}
