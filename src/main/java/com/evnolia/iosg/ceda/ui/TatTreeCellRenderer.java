/*
 * Renders ServerTree nodes: servers get the server icon, X500dse entries their own icon and, in
 * X.500 style, their RDN as text, and other nodes the root icon. Shadow entries get a "* " prefix
 * in italics, and glue entries are drawn disabled.
 */
package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.dsa.X500dse;
import com.evnolia.iosg.ceda.graphics.Icons;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TatTreeCellRenderer extends DefaultTreeCellRenderer
{
	protected Font italicFont = null;
    protected Font normalFont = null;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus)
	{
        Font aFont = this.getFont();
        if (aFont != null && normalFont == null){
            normalFont = aFont;
            italicFont = aFont.deriveFont(Font.ITALIC);
        }

		// Reset because the single renderer component is reused for every node.
		setFont(normalFont);
		setEnabled(true);

		Component comp = super.getTreeCellRendererComponent(tree, value, selected, expanded, isLeaf, row, hasFocus);

		// Choose the appropriate icon
		Object o = ((DefaultMutableTreeNode)value).getUserObject();
		if (o instanceof ServerInfo) {
			setIcon(Icons.serverIcon);
		} else if (o instanceof X500dse) {
			X500dse dse = (X500dse) o;
			
			setIcon(dse.getIcon());
			// In LDAP style the text set by the superclass is kept.
			if (!Globals.ldapStyle)
				setText(dse.getRdn(Globals.ldapStyle));
			if (dse.isShadow()) {
				// Runs after the RDN text is set, so the prefix goes in front of whichever text is
				// shown.
				setText("* " + getText());
				setFont(italicFont);
			}
			if (dse.isGlue())
				setEnabled(false);
		} else {
			setIcon(Icons.rootNodeIcon);
		}

		return(comp);
	}
}
