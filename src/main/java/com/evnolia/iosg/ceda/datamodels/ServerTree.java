package com.evnolia.iosg.ceda.datamodels;

import com.evnolia.iosg.ceda.asn.AccessPoint;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;
import com.evnolia.iosg.ceda.dsa.DistinguishedName;
import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.dsa.X500dse;
import com.evnolia.iosg.ceda.exceptions.DSANotBoundException;
import com.evnolia.iosg.ceda.exceptions.DuplicateServerException;
import com.evnolia.iosg.ceda.exceptions.UnexpectedDSAResultException;
import com.evnolia.iosg.ceda.exceptions.UnsupportedDSAException;
import com.evnolia.iosg.ceda.graphics.Icons;
import com.evnolia.iosg.ceda.ui.Globals;
import com.evnolia.iosg.ceda.util.KnownServerList;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.awt.Component;
import java.awt.Cursor;
import java.util.HashMap;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NoPermissionException;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class serves as the data model for several of the various GUI's.
 * <p>
 * It is a JTable model, meaning that the JTable can use it to populate itself, as well
 * as a TreeModel which behaves similarly to its role in a JTree.
 * <p>
 * In addition, the ServerTree stores server information beyond basic network addresses using
 * ServerInfo as its list elements.
 * <p>
 * As mentioned above, the ServerTree maintains a tree of objects, with all of the known servers
 * grouped under a simple root, and each server being the parent of all of its top-level
 * DSE's.  The ColumnManager object is used to determine the appearance of the JTable view.
 * <p>
 * It is the responsibility of the ColumnManager object to provide the column header strings and
 * define what information should go into each column within the JTable.
 * <p>
 */
public class ServerTree extends KnownServerList
    implements TreeWillExpandListener, TreeSelectionListener,
               TableModel, TreeModel
{
    /**
     * Root holds a plain string. Its children are one node per known server, kept in the same
     * order as the list.
     */
    protected DefaultMutableTreeNode root;
    protected EventListenerList listenerList;
    protected HashMap dsaMap = null;       // maps from ServerInfo objects to established DSA connections
    /**
     * The node whose children the table shows; null means no table at all.
     */
    private DefaultMutableTreeNode currentSelection = null;
    protected ColumnManager columnManager;

    public ServerTree (ColumnManager columnmgr)
    {
        super(10);
        dsaMap = new HashMap (10);
        root = new DefaultMutableTreeNode ("Known Servers");
        listenerList = new EventListenerList();
        columnManager = columnmgr;
        // The column manager is given this model as its owner before any listener can be added.
        columnmgr.setOwnerModel (this);
    }

    public void addTableModelListener (TableModelListener listener)
    {
        listenerList.add (TableModelListener.class, listener);
    }

    /**
     *  Adds the given ServerInfo object to the list of known servers, and fires
     *  a TreeModelEvent to signal the addition up through the TreeModelListener
     *  interface.  Also fires a TableModelEvent.
     */
    public void addToList (ServerInfo info)
        throws DuplicateServerException
    {
        // A duplicate throws here before any node is built, so the tree and listeners are left
        // untouched.
        super.addToList (info);
        int index = size();
        DefaultMutableTreeNode n = new DefaultMutableTreeNode (info);
        // size() already counts the new server, so index-1 is the last slot. For example, three
        // known servers become four and the node goes in at 3. This keeps root's child i holding
        // list element i, which removeFromList depends on.
        root.insert (n, index-1);

        if (listenerList.getListenerCount (TreeModelListener.class) != 0)
        {
            Object[] objs = new Object[1];
            objs[0] = n;
            int[] indx = new int[1];
            indx[0] = size() - 1;
            RuntimeTracer.logMessage ("About to fire treeNodesInserted(this,root,{" + indx[0] + "}, {" + objs[0] + "}");
            fireTreeNodesInserted (new TreeModelEvent (this, new Object[]{root}, indx, objs));
            fireTableDataChanged();
        }
    }

    /**
     * Adds the specified TreeModelListener to the model's listener.
     */
    public void addTreeModelListener (TreeModelListener listener)
    {
        listenerList.add (TreeModelListener.class, listener);
    }


    protected void fireTableDataChanged()
    {
        RuntimeTracer.logMessage ("**Firing TableDataChanged**");
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        TableModelEvent e = null;
        // Process the listeners last to first, notifying those
        // that are interested in this event
        if (this.listenerList.getListenerCount (TableModelListener.class) == 0)
            return;
        // EventListenerList stores (class, listener) pairs in one flat array. The walk steps by
        // two from the last pair, so later listeners hear first, and one event object is shared by
        // all of them.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TableModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                    e = new TableModelEvent (this);
                ((TableModelListener)listeners[i + 1]).tableChanged (e);
            }
        }
    }

    protected void fireTableTypeChanged()
    {
        RuntimeTracer.logMessage ("**Firing TableTypeChanged**");
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        TableModelEvent e = null;
        // Process the listeners last to first, notifying those
        // that are interested in this event
        if (this.listenerList.getListenerCount (TableModelListener.class) == 0)
            return;
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TableModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                    e = new TableModelEvent (this, TableModelEvent.HEADER_ROW);
                ((TableModelListener)listeners[i + 1]).tableChanged (e);
            }
        }
    }

    protected void fireTreeDataChanged()
    {
        RuntimeTracer.logMessage ("**Firing TreeDataChanged**");
        if (this.listenerList.getListenerCount (TreeModelListener.class) == 0)
            return;

        // The event names only the path to root with no child indices, so listeners learn that the
        // tree under root changed but not which nodes did.
        TreeModelEvent e =
            new TreeModelEvent (this, root.getPath());

        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
                ((TreeModelListener)listeners[i + 1]).treeNodesChanged (e);
        }
    }

    protected void fireTreeNodesInserted (TreeModelEvent e)
    {
        RuntimeTracer.logMessage ("**Firing TreeNodesInserted**");
        if (this.listenerList.getListenerCount (TreeModelListener.class) == 0)
            return;
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
                ((TreeModelListener)listeners[i + 1]).treeNodesInserted (e);
        }
    }

    protected void fireTreeNodesRemoved (TreeModelEvent e)
    {
        RuntimeTracer.logMessage ("**Firing TreeNodesRemoved**");
        if (this.listenerList.getListenerCount (TreeModelListener.class) == 0)
            return;
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
                ((TreeModelListener)listeners[i + 1]).treeNodesRemoved (e);
        }
    }

    protected void fireTreeStructureChanged (TreeModelEvent e)
    {
        RuntimeTracer.logMessage ("**Firing TreeStructureChanged**");
        if (this.listenerList.getListenerCount (TreeModelListener.class) == 0)
            return;
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
                ((TreeModelListener)listeners[i + 1]).treeStructureChanged (e);
        }
    }

    /**
     * This method is called on a GUI element (probably a JTable) to force
     * it to redraw itself, as if the model information it holds had changed.
     */
    public void forceRedraw()
    {
        // Tree listeners are told first, then table listeners.
        fireTreeDataChanged();
        fireTableDataChanged();
    }

    /**
     * This method (as well as the companion of the same name which implements a required
     * method) provides a way to obtain the DefaultMutableTreeNode displayed as a child
     * given only the child's position.  Returns null if nothing is selected.
     */
    public DefaultMutableTreeNode getChild (int index)
    {
        // Indices here are table rows: row i is child i of the selected node, as in getRowCount
        // and getValueAt.
        if (currentSelection == null)
            return null;
        return (DefaultMutableTreeNode)currentSelection.getChildAt (index);
    }

    /**
     * This method provides the JTree view with the expected ability to retrieve child tree
     * elements from its data model.
     */
    public Object getChild (Object parent, int index)
    {
        TreeNode parent2 = (TreeNode)parent;
        return parent2.getChildAt (index);
    }

    /**
     * This method provides the JTree view with the expected ability to retrieve the number
     * of children for a given element in the tree's hierarchy.
     * <p>
     * * @see ServerTree#isLeaf
     */
    public int getChildCount (Object parent)
    {
        DefaultMutableTreeNode p = (DefaultMutableTreeNode)parent;
        return p.getChildCount();
    }

    public Class getColumnClass (int columnIndex)
    {
        return columnManager.getColumnClass (columnIndex);
    }

    public int getColumnCount()
    {
        // With nothing selected there are no columns as well as no rows.
        if (currentSelection == null)
            return 0;
        return columnManager.getColumnCount();
    }

    public ColumnManager getColumnManager()
    {
        return columnManager;
    }

    public String getColumnName (int columnIndex)
    {
        return columnManager.getColumnName (columnIndex);
    }

    /**
     * This method returns the established DSA connection for a give ServerInfo object
     * if one exists.
     */
    public CompaqEnterpriseDirectory getCompaqEnterpriseDirectory (ServerInfo info)
    {
        return (CompaqEnterpriseDirectory)dsaMap.get (info);
    }

    /**
     * Semi-HTML string describing currently selected node.  Can turn html directives off
     * by handing in false.
     */
    public String getCurrentCaption (boolean html)
    {
        String open = "";
        String b1 = "";
        String b2 = "";
        // When html is true the text only opens with <html>, which is enough for a Swing label to
        // render the bold tags.
        if (html)
        {
            open = "<html>";
            b1 = "<b>";
            b2 = "</b>";
        }
        if (currentSelection == null)
            return open + " Select an item in the tree ";
        if (currentSelection == root)
        {
            if (size() == 0)
                return open + " No Known Servers ";
            else
                return open + " Known Servers ";
        }
        Object obj = currentSelection.getUserObject();
        if (obj instanceof ServerInfo)
        {
            ServerInfo info = (ServerInfo)obj;
            if (dsaMap.get (info) != null)
                return open + " Top level entries on server " + b1 + obj + b2;
            else
                return open + " Not currently connected to " + b1 + obj + b2;
        }
        // Below root, path element 0 is root and element 1 is the owning server node. Any node
        // deeper than a server therefore holds an X500dse under that server.
        TreeNode[] tmp = currentSelection.getPath();
        TreeNode owningTree = tmp[1];
        X500dse dse = (X500dse)obj;
        String retval = open;
        if (currentSelection.getChildCount() == 0)
            retval += " No entries";
        else
            retval += " Entries";
        retval += " beneath " + b1 + dse.getDN (Globals.ldapStyle) + b2;
        retval += " on server " + b1 + owningTree + b2;
        return retval;
    }

    /**
     * Get currently selected DSE in the tree table.  If the selected object is not a DSE
     * (e.g. it is a ServerInfo), then null will be returned.
     */
    public X500dse getCurrentDse()
    {
        if (currentSelection == null)
            return null;
        Object obj = currentSelection.getUserObject();
        if (obj instanceof X500dse)
            return (X500dse)obj;
        else
            return null;
    }

    /**
     * Returns the currently selected server, or null if none.
     */
    public ServerInfo getCurrentServer()
    {
        // For a selected server the path has two elements and element 1 is the server node itself.
        if ((currentSelection == null) || (currentSelection == root))
            return null;
        TreeNode[] tmp = currentSelection.getPath();
        DefaultMutableTreeNode owningTree = (DefaultMutableTreeNode)tmp[1];
        return (ServerInfo)owningTree.getUserObject();
    }

    /**
     * This method returns the integer position of a given child element in the tree's
     * hierarchy, given the parent under which it exists.
     */
    public int getIndexOfChild (Object parent, Object child)
    {
        // Null arguments give 0 instead of failing.
        if ((parent == null) || (child == null))
        {
            return 0;
        }
        TreeNode parent2 = (TreeNode)parent;
        TreeNode child2 = (TreeNode)child;
        return parent2.getIndex (child2);
    }

    /**
     * Returns the root node of the tree, whose user object is a simple string.
     */
    public Object getRoot()
    {
        return root;
    }

    /**
     * This method provides the JTable view an easy way of obtaining the number of rows to
     * be displayed by the table.  In some cases (such as when no server is selected or
     * when a ServerInfo object is selected), there may be zero rows to display, and the
     * table should display no data.
     */
    public int getRowCount()
    {
        if (currentSelection == null)
            return 0;
        // Root selected gives one row per known server. Any other node gives one row per loaded
        // child entry.
        return currentSelection.getChildCount();
    }

    /**
     * This method provides the JTable view with details to be displayed at the specified
     * row and column.  The exact implementation used depends on the type of table as
     * determined by the ColumnManager object.
     */
    public Object getValueAt (int rowIndex, int columnIndex)
    {
        if (currentSelection == null)
            return null;
        // Rows past the selection's child count give null rather than an index exception.
        if (rowIndex >= currentSelection.getChildCount())
            return null;
        DefaultMutableTreeNode value =
            (DefaultMutableTreeNode)currentSelection.getChildAt (rowIndex);
        // Only a root selection sets CM_SERVER (see updateTableType), so in that mode each row is
        // a server node holding a ServerInfo. In CM_ENTRY mode each row holds an X500dse.
        if (columnManager.getTableType() == ColumnManager.CM_SERVER)
        {
            ServerInfo info = (ServerInfo)value.getUserObject();
            // getColumnMapping turns the view's column index into a field id, so column order is
            // decided by the ColumnManager rather than by this switch.
            switch (columnManager.getColumnMapping (columnIndex))
            {
            case ColumnManager.CM_ICON:   // label
                return Icons.serverIcon;
            case ColumnManager.CM_ELEMENTNAME:     // Short Name
                return info.toString();
            case ColumnManager.CM_SERVER_NODENAME:     // DNS Name
                return info.getIpAddress().getHostName();
            case ColumnManager.CM_SERVER_ADDRESS:     // IP Address
                return info.getIpAddress().getHostAddress();
            case ColumnManager.CM_SERVER_AETITLE:     // Access Point
                return (info.getAccessPoint() == null ? "<unknown>" : info.getAccessPoint().getAeTitle());
            case ColumnManager.CM_SERVER_LDAPPORT:     // Port Number
                return new Integer (info.getPortNumber());
            case ColumnManager.CM_SERVER_SUPERIOR:   // Superior Server
            {
                CompaqEnterpriseDirectory dsa = (CompaqEnterpriseDirectory)dsaMap.get (info);
                if (dsa == null)
                    return "<unknown>";
                try 
                {
                    AccessPoint superior = dsa.getSuperiorReference();
                    if (superior != null)
                    {
                        ServerInfo tmp = findServer (superior);
                        if (tmp == null)
                            return superior.getAeTitle();
                        else
                            return tmp.toString();
                    }
                    else
                        return "<none>";
                }
                catch (DSANotBoundException ex) { return "<unknown>"; }
                catch (NoPermissionException ex) { return "<unknown>"; }
                catch (UnsupportedDSAException ex) { return "<unknown>"; }
            }
            case ColumnManager.CM_SERVER_STATE:     // Connected
                return (dsaMap.get (info) == null) ? "Not connected" : "Connected";
            case ColumnManager.CM_SERVER_LASTCONNECTED:         // Last Contact Time
                return (info.getLastConnected() == null ? "" :
                        Globals.dateFormat.format (info.getLastConnected().getTime()));
            case ColumnManager.CM_SERVER_SSLPORT:     // SSL Port Number
                return new Integer (info.SslPortNumber);
            case ColumnManager.CM_SERVER_PRESADDR:    // Presentation Address
                return (info.getAccessPoint() == null ? "<unknown>"
                                : info.getAccessPoint().getPresentationAddress());
            default:
                RuntimeTracer.logMessage ("getValueAt() asked for unknown server column (" + columnManager.getColumnMapping (columnIndex) + "), returning empty string");
                return "";
            }
        }
        else if (columnManager.getTableType() == ColumnManager.CM_ENTRY)
        {
            X500dse dse = (X500dse)value.getUserObject();
            try 
            {
                switch (columnManager.getColumnMapping (columnIndex))
                {
                case ColumnManager.CM_ICON:   // label
                    return dse.getIcon();
                case ColumnManager.CM_ELEMENTNAME:     // RDN
                    return dse.getRdn (Globals.ldapStyle);
                case ColumnManager.CM_DSE_DN:     // DN
                    return dse.getDN (Globals.ldapStyle);
                case ColumnManager.CM_DSE_DSETYPE:     // DSE type
                    return dse.getDseTypeString();
                case ColumnManager.CM_DSE_CLASS:     // object class
                    return dse.getObjectClassString();
                case ColumnManager.CM_DSE_CREATED:     // createTimestamp
                    return dse.getCreateTimeString();
                case ColumnManager.CM_DSE_MODIFIED:     // modifyTimestamp
                    return dse.getModifyTimeString();
                default:
                    RuntimeTracer.logMessage ("getValueAt() asked for unknown entry column (" + columnManager.getColumnMapping (columnIndex) + "), returning empty string");
                    return "";
                }
            }
            catch (Exception e) 
            {
                RuntimeTracer.logMessage ("getValueAt() exception : " + e + " returning empty string");
                return "";
            }
        }
        else
        {
            RuntimeTracer.logMessage ("getValueAt() asked for unknown table type, returning empty string");
        }
        return "";
    }

    /**
     * Specifies that no cell of the JTable view can be edited.
     */
    public boolean isCellEditable (int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * This method is part of the TreeModel API and provides the JTree an easy way to
     * determine when to show the plus and minus toggles for DSA's and ServerInfo elements.
     * <p>
     * * @see ServerTree#getChildCount
     */
    public boolean isLeaf (Object node)
    {
        // Root is a leaf only while no servers are known.
        if (node == root)
            return (size() == 0);
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
        // Server nodes are never leaves, so they show an expand handle before any connection
        // exists; their entries are loaded in treeWillExpand.
        if (treeNode.getUserObject() instanceof ServerInfo)
            return false;
        return (treeNode.getChildCount() == 0);
    }

    /**
     * This method provides a way for other application threads to request that the model
     * refresh set of known servers that is appearing in the JTable view.  It is a more
     * efficient way of refreshing the table if only some of the fields of the ServerInfo
     * have been changed, since it does not require a regeneration of the tree.
     */
    public void refreshModel (ServerInfo info)
    {
        RuntimeTracer.logMessage ("refreshModel(" + info + ")");
        // Server fields appear as rows only while root is selected, so any other selection needs
        // no repaint.
        if (currentSelection != root)
            return;
        // A server that has left the list, looked up by address and port, fires nothing.
        ServerInfo dup = findServer (info.getIpAddress(), info.getPortNumber());
        if (dup == null)   // server isn't present on the list anymore
            return;
        fireTableDataChanged();
    }

    /**
     * This method provides a way for the tree model to be modified minimally
     * when a DSE has been added to or removed from a server.  No information is changed
     * about any server in the model, and no connections or bind operations are attempted.
     * <p>
     * The main distinguishing feature of this tree model refresh method is the ability
     * to remove descendant nodes from the tree whose existence has been interrupted by the
     * lack of some entry in the DSA hierarchy.  In many cases, the tree hierarchy is still
     * reachable even if an intervening child entry (or multiple entries) has been deleted.
     * Because the coming and going of hierarchy elements (such as objectClass changes)
     * cannot be predicted by the GUI, the model is given the power to manage its own
     * information based on knowledge of the server.
     */
    public void refreshModel (ServerInfo serverInfo, DistinguishedName dn)
        throws DSANotBoundException, UnexpectedDSAResultException
    {
        X500dse dse = null;
        String dnString = dn.getLdapDN();
        RuntimeTracer.logMessage ("refreshModel(" + serverInfo + ", " + dnString + ")");
        CompaqEnterpriseDirectory dsa = (CompaqEnterpriseDirectory)dsaMap.get (serverInfo);
        // Both paths below read from the server, so a server without an established connection is
        // refused before the tree is touched.
        if (dsa == null)
            throw new DSANotBoundException ("Server not found in dsaMap");

        DefaultMutableTreeNode ptr = null;
        // Servers are matched by identity, not equals, so serverInfo must be the same instance the
        // tree holds. The loop has no break, so the last matching node wins.
        for (int i = 0; i < root.getChildCount(); i++)
        {
            DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)root.getChildAt (i);
            ServerInfo info = (ServerInfo)tmp.getUserObject();
            if (info == serverInfo)
                ptr = tmp;
        }
        if (ptr == null)
            throw new DSANotBoundException ("Server not found in tree");

        boolean done = false;
        try {
            // NameNotFoundException and NoPermissionException leave dse null and send the call
            // down the removal path. An UnexpectedDSAResultException from this read propagates to
            // the caller.
            dse = dsa.getDse (dn.getLdapDN());
        }
        catch (NameNotFoundException ex1) { }
        catch (NoPermissionException ex2) { RuntimeTracer.logMessage (" -- " + ex2.getMessage() + " trying to read " + dnString); }

  
        DefaultMutableTreeNode newPtr = null;
        int stepDepth = 1;
        // targetDepth counts the server level as well as each DN component, so a three-component
        // DN gives 4. After the matching walk below, stepDepth 4 means every level is already a
        // node, 3 means only the last entry is missing, and 2 or less means two or more levels are
        // missing.
        final int targetDepth = dn.getSize() + 1;

        // First method : step down matching context's until one can no longer be read, and delete it
        if (dse == null)
        {
            // Removal path, taken when the requested DN could not be read. Walk down from the
            // server one level at a time. At the first level whose node exists and whose entry can
            // no longer be read, stop and drop that node with its whole subtree. If a level has no
            // node, the model never loaded that part and nothing is changed.
            while (! done)
            {
                String ldapDN = dn.getLdapDN (stepDepth);
                newPtr = null;
                for (int i = 0; i < ptr.getChildCount(); i++)
                {
                    DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)ptr.getChildAt (i);
                    X500dse child = (X500dse)tmp.getUserObject();
                    if (child.getDN (true).equalsIgnoreCase (ldapDN))
                    {
                        newPtr = tmp;
                        try {
                            dsa.getDse (ldapDN);
                        }
                        catch (NameNotFoundException ex1) { done = true; }
                        catch (NoPermissionException ex2) { done = true; }
                        catch (UnexpectedDSAResultException ex3) { done = true; }
                        break;
                    }
                }
                if (newPtr == null)    // the model holds nothing at or below this level
                    return;
                stepDepth++;
                ptr = newPtr;
            }
            RuntimeTracer.logMessage (" -- Removing " + newPtr + " and descendants from model");
            // The parent is read before removal, because a detached node no longer has one. The
            // structure event goes out on the parent's path because the removed node is no longer
            // in the tree.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)newPtr.getParent();
            releaseChildren (newPtr);
            newPtr.removeFromParent();
            fireTreeStructureChanged (new TreeModelEvent (this, parent.getPath()));
            fireTableDataChanged();
            return;
        }

        // We could get the requested DN : step down as far as the tree nodes match
        String ldapDN;
        do
        {
            ldapDN = dn.getLdapDN (stepDepth);
            newPtr = null;
            for (int i = 0; i < ptr.getChildCount(); i++)
            {
                DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)ptr.getChildAt (i);
                X500dse child = (X500dse)tmp.getUserObject();
                if (child.getDN (true).equalsIgnoreCase (ldapDN))
                {
                    newPtr = tmp;
                    stepDepth++;
                    ptr = newPtr;
                    break;
                }
            }
        } while (newPtr != null);


        // At this point, either stepDepth == targetDepth, which indicates that the DN's
        // last component exists as a tree node and should just have its data replaced.
        if (stepDepth == targetDepth)
        {
            RuntimeTracer.logMessage (" -- Updating model information for " + dse.getDN (true));
            // The existing node keeps its children; only its user object is replaced with the
            // freshly read entry.
            ptr.setUserObject (dse);
            fireTreeStructureChanged (new TreeModelEvent (this, ptr.getPath()));
            fireTableDataChanged();
        }
        // If we're one level short of the target depth, then it means the DSE was
        // added at the right point, but just wasn't there before.
        else if (stepDepth == (targetDepth - 1))
        {
            RuntimeTracer.logMessage (" -- Adding " + dse.getDN (true) + " to " + ptr);
            DefaultMutableTreeNode newChild = new DefaultMutableTreeNode (dse);
            ptr.add (newChild);
            fireTreeStructureChanged (new TreeModelEvent (this, ptr.getPath()));
            fireTableDataChanged();
        }
        // If we're still multiple gaps short of being able to fill in the DN, then
        // the best we can do without a full tree refresh is to put the first missing
        // entry, with its immediate children, under the deepest piece that we had.
        else
        {
            // Only the first missing level is fetched, with its direct children. Deeper levels of
            // the DN are left for a later expansion. If listing the children fails, the new node
            // is detached again, but the events are still fired on ptr.
            RuntimeTracer.logMessage (" -- adding " + ldapDN + " and its immediate children to " + ptr);
            X500dse fillerDse = null;
            try {
                fillerDse = dsa.getDse (ldapDN);
            }
            catch (Exception e) {
                RuntimeTracer.logMessage (" -- 3 error on getDse for " + ldapDN + " : " + e.getMessage());
                return;
            }
            DefaultMutableTreeNode newEntry = new DefaultMutableTreeNode (fillerDse);
            ptr.add (newEntry);
            try {
                X500dse[] kids = dsa.getDseChildren (fillerDse.getDN (true), 0);
                for (int j = 0; j < kids.length; j++)
                {
                    DefaultMutableTreeNode kid = new DefaultMutableTreeNode (kids[j]);
                    newEntry.add (kid);
                }
            }
            catch (Exception e) { 
                RuntimeTracer.logMessage (" -- 3 error on getDseChildren for " + ldapDN + " : " + e.getMessage());
                newEntry.removeFromParent();
            }
            fireTreeStructureChanged (new TreeModelEvent (this, ptr.getPath()));
            fireTableDataChanged();
        }
    }

    /**
     * This method recursively removes the children from the node described, so that
     * the objects will be later garbage collected.  Note that the node passed in itself
     * is not removed; only recursive children thereof.
     */
    protected void releaseChildren (DefaultMutableTreeNode node)
    {
        // count is taken once before the loop. Descendants are emptied depth-first, then this
        // node's own child list is cleared; the node itself stays attached.
        int count = node.getChildCount();
        if (count == 0)
            return;
        RuntimeTracer.logMessage ("Releasing " + count + " children from : " + node);
        for (int i = 0; i < count; i++)
            releaseChildren ((DefaultMutableTreeNode)node.getChildAt (i));
        node.removeAllChildren();
    }

    /**
     *  Remove a ServerInfo object from the list of known servers.  Unbinds the established
     *  DSA LDAP connection, if any.
     */
    public void removeFromList (ServerInfo info)
    {
        int indx = -1;
        // The search uses identity. An instance not in the list returns without unbinding or
        // firing anything.
        for (int i = 0; i < size(); i++)
            if (info == get (i))
            {
                indx = i;
                break;
            }
        if (indx == -1)
            return;
        // The connection is taken out of dsaMap and unbound before the server leaves the list.
        CompaqEnterpriseDirectory dsa = (CompaqEnterpriseDirectory)dsaMap.remove (info);
        if (dsa != null)
        {
            dsa.unbind();
            dsa = null;          // release resources
        }
        super.removeFromList (info);
        // indx was found in the list before super.removeFromList. Root's child at that same index
        // belongs to this server, because addToList places each node at the position its server
        // takes in the list.
        DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)root.getChildAt (indx);
        tmp.removeFromParent();

        if (listenerList.getListenerCount (TreeModelListener.class) != 0)
        {
            Object[] objs = new Object[1];
            objs[0] = tmp;
            int[] indx2 = new int[1];
            indx2[0] = indx;
            RuntimeTracer.logMessage ("About to fire treeNodesRemoved(this,root,{" + indx2[0] + "}, {" + objs[0] + "}");
            fireTreeNodesRemoved (new TreeModelEvent (this, new Object[]{root}, indx2, objs));
        }
        // The table refresh is fired whether or not tree listeners exist.
        fireTableDataChanged();
    }

    /**
     * Removes the specified TableModelListener from the model's listener.
     */
    public void removeTableModelListener (TableModelListener listener)
    {
        listenerList.remove (TableModelListener.class, listener);
    }

    /**
     * Removes the specified TreeModelListener from the model's listener.
     */
    public void removeTreeModelListener (TreeModelListener listener)
    {
        listenerList.remove (TreeModelListener.class, listener);
    }

    /**
     * No cell of the JTable view can be edited, so this does nothing.
     */
    public void setValueAt (Object aValue, int rowIndex, int columnIndex)
    {
    }

    /**
     * This method releases the tree hierarchy beneath a node that is about to be collapsed.
     * If a ServerInfo object is collapsed, the connection to the associated DSA is
     * terminated.  A reconnection is then made during the next expansion, with a new
     * bind operation used each time.
     */
    public void treeWillCollapse (TreeExpansionEvent e) throws ExpandVetoException
    {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
        RuntimeTracer.logMessage ("TreeWillCollapse on " + treeNode);

        // Collapsing root closes every server connection and drops all loaded entries, so each
        // server is reconnected and reloaded when next expanded. The server nodes themselves stay.
        if (treeNode == root)
        {
            RuntimeTracer.logMessage ("-->collapsing root");
            for (int i = 0; i < root.getChildCount(); i++)
            {
                DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)root.getChildAt (i);
                ServerInfo info = (ServerInfo)tmp.getUserObject();

                CompaqEnterpriseDirectory dsa =
                    (CompaqEnterpriseDirectory)dsaMap.remove (info);
                if (dsa != null)
                {
                    dsa.unbind();
                    dsa = null;          // release resources
                }
                releaseChildren (tmp);
            }
            fireTreeStructureChanged (new TreeModelEvent (this, root.getPath()));
            // updateTableType resets the column type for the current selection and also fires a
            // header change.
            updateTableType();
        }
        else
        {
            Object userObj = treeNode.getUserObject();
            if (userObj instanceof ServerInfo)
            {
                ServerInfo info = (ServerInfo)userObj;
                RuntimeTracer.logMessage ("-->collapsing server " + info);
                CompaqEnterpriseDirectory dsa =
                    (CompaqEnterpriseDirectory)dsaMap.remove (info);
                if (dsa != null)
                {
                    dsa.unbind();
                    dsa = null;          // release resources
                }
                // A collapsed server loses its connection and all its entries, which
                // treeWillExpand rebuilds on the next expansion.
                releaseChildren (treeNode);
                fireTreeStructureChanged (new TreeModelEvent (this, treeNode.getPath()));
                fireTableDataChanged();
            }
            else
            {
                RuntimeTracer.logMessage ("--> collapsing DSE " + treeNode.getUserObject());
                // For a DSE only grandchildren are released. The direct children stay so the node
                // keeps its expand handle, and treeWillExpand reloads the next level beneath them.
                for (int i = 0; i < treeNode.getChildCount(); i++)
                {
                    DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)treeNode.getChildAt (i);
                    releaseChildren (tmp);
                }
                fireTreeStructureChanged (new TreeModelEvent (this, treeNode.getPath()));
            }
        }
    }

    /**
     * This method expands a tree hierarchy beneath a server, or beneath a ServerInfo
     * object itself.  In the event that the ServerInfo object being expanded has
     * not yet been bound to, it is connected to at the network level, and then sent
     * an LDAP bind operation to establish security context.
     * <p>
     * Tree structure and table data changes are then fired to the listeners, so that
     * the view classes can redraw themselves.
     * <p>
     * If for any reason the promise to expand beneath a node cannot be met, an
     * ExpandVetoException is thrown, and the tree is not expanded.
     */
    public void treeWillExpand (TreeExpansionEvent e)
        throws ExpandVetoException
    {
        TreePath treePath = e.getPath();
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        RuntimeTracer.logMessage ("TreeWillExpand on " + treeNode);
        // Server nodes already exist from addToList, so expanding root needs no loading.
        if (treeNode == root)
        {
            RuntimeTracer.logMessage ("--> root expansion allowed to proceed, no action taken");
            return;
        }
        // The wait cursor is set only when the event source is a Component. The finally block
        // restores the saved cursor on every exit, including a veto.
        Cursor ourCursor = null;
        Component eventSource = null;
        if (e.getSource() instanceof Component)
        {
            eventSource = (Component)e.getSource();
            ourCursor = eventSource.getCursor();
            eventSource.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
        }
        try {
            Object userObj = treeNode.getUserObject();
            CompaqEnterpriseDirectory ourDSA = null;
            if (userObj instanceof ServerInfo)
            {
                ServerInfo info = (ServerInfo)userObj;
                RuntimeTracer.logMessage ("--> expansion for server " + info);
                // A fresh connection is opened on every expansion of a server; treeWillCollapse
                // unbinds and drops the previous one.
                ourDSA = new CompaqEnterpriseDirectory (info.getIpAddress(),
                                                        info.getPortNumber(), null);
                String errMsg = null;
                try 
                {
                    String bindDN = info.bindDN.getLdapDN();
                    // An empty bind DN is passed as null instead of an empty string.
                    if (bindDN.length() == 0) bindDN = null;
                    ourDSA.simpleBind (bindDN, info.bindPassword);
                    AccessPoint myAccess = info.getAccessPoint();
                    AccessPoint serverAccess = ourDSA.getServerAccessPoint();
                    // On first contact the server's access point is recorded. On later contacts it
                    // must name the same DSA, otherwise the connection is dropped and the
                    // expansion vetoed with the exception's message.
                    if (myAccess == null)
                    {
                        info.setAccessPoint (serverAccess);
                        info.updateConnectionTime();
                    }
                    else if (! myAccess.isSameDSA (serverAccess))
                    {
                        ourDSA.unbind();
                        ourDSA = null;
                        throw new DSANotBoundException ("Server presentation address has changed");
                    }
                    else
                        info.updateConnectionTime();
                    // Top-level entries are the children of the empty DN. The connection is stored
                    // in dsaMap only after every step above succeeded.
                    X500dse[] kids = ourDSA.getDseChildren ("", 0);
                    for (int i = 0; i < kids.length; i++)
                    {
                        DefaultMutableTreeNode newChild = new DefaultMutableTreeNode (kids[i]);
                        treeNode.insert (newChild, i);
                    }
                    dsaMap.put (info, ourDSA);
                }
                catch (NoPermissionException nopex) { errMsg = "Insufficient access rights to manage this DSA"; }
                catch (DSANotBoundException e2) { errMsg = e2.getMessage(); }
                catch (CommunicationException e3) { errMsg = "Unable to establish connection to server"; }
                catch (AuthenticationException e4) { errMsg = "Invalid credentials"; }
                catch (UnsupportedDSAException e5) { errMsg = "Unsupported DSA type"; }
                catch (NameNotFoundException e6) { errMsg = "Unsupported DSA type"; }
                catch (UnexpectedDSAResultException e6) { errMsg = e6.getMessage(); }
                // Any bind or read failure shows a dialog, unbinds the half-open connection and
                // vetoes. The server node then stays collapsed and no connection is left in dsaMap
                // for it.
                if (errMsg != null)
                {
                    JOptionPane.showMessageDialog (eventSource,
                                                   "Unable to bind to " + info + ": " + errMsg,
                                                   "Bind Failure", JOptionPane.ERROR_MESSAGE);
                    if (ourDSA != null)
                    {
                        ourDSA.unbind();
                        ourDSA = null;
                    }
                    throw new ExpandVetoException (e, errMsg);
                }
            }
            RuntimeTracer.logMessage ("--> " + treeNode + " has " + treeNode.getChildCount() + " children");
            // Below server level the connection comes from dsaMap. Path component 1 is the server
            // node, because servers are the direct children of root.
            if (ourDSA == null)
            {
                // must be a sub-level
                DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)treePath.getPathComponent (1); /// should be server
                ServerInfo info = (ServerInfo)parentTreeNode.getUserObject();
                ourDSA = (CompaqEnterpriseDirectory)dsaMap.get (info);
            }
            // Entries are loaded one level ahead of what is shown, so a child shows an expand
            // handle only when it really has entries (see isLeaf).
            for (int i = 0; i < treeNode.getChildCount(); i++)
            {
                DefaultMutableTreeNode kid =
                    (DefaultMutableTreeNode)treeNode.getChildAt (i);
                X500dse x500kid = (X500dse)kid.getUserObject();
                try {
                    X500dse[] kids = ourDSA.getDseChildren (x500kid.getDN (true), 0);
                    // Old children are released only after the new list arrived, so a lookup
                    // failing with anything other than NameNotFoundException keeps what was there
                    // before.
                    releaseChildren (kid);
                    for (int j = 0; j < kids.length; j++)
                    {
                        DefaultMutableTreeNode kid2 = new DefaultMutableTreeNode (kids[j]);
                        kid.insert (kid2, j);
                    }
                }
                catch (NameNotFoundException ex)  // node is no longer in the DSA
                {
                    RuntimeTracer.logMessage (x500kid.getDN (true) + " not found in DSA; removing from model");
                    releaseChildren (kid);
                    kid.removeFromParent();
                }
                catch (Exception exe)
                {
                    RuntimeTracer.logMessage (" --> Exception " + exe + " when expanding tree");
                }
            }
            fireTreeStructureChanged (new TreeModelEvent (this, treeNode.getPath()));
            fireTableDataChanged();
        }
        finally {
            if (ourCursor != null)
                eventSource.setCursor (ourCursor);
        }
    }

    protected void updateTableType()
    {
        // -1 means no table. Selecting a server gives entry columns, since its rows are its
        // top-level DSEs.
        if (currentSelection == null)
            columnManager.setTableType (-1);    // no table
        else if (currentSelection == root)
            columnManager.setTableType (ColumnManager.CM_SERVER);
        else
            columnManager.setTableType (ColumnManager.CM_ENTRY);
        fireTableTypeChanged();
    }

    public void valueChanged (TreeSelectionEvent e)
    {
        // Only the lead selection path counts, so with several paths selected the table follows
        // the lead one.
        TreePath newPath = e.getNewLeadSelectionPath();
        RuntimeTracer.logMessage ("TreeSelectionEvent: valueChanged, new is " + newPath);
        if (newPath == null)
        {
            RuntimeTracer.logMessage ("no table from now on");
            currentSelection = null;
            updateTableType();
            return;
        }
        DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)newPath.getLastPathComponent();

        // Three cases:
        // 1. a table didn't exist before and now one does
        // 2. no change in the region of the tree with associated column types
        // 3. tree type change

        // case 1: just set the sub-tree variable, no issues of redraw
        if (currentSelection == null)
        {
            RuntimeTracer.logMessage ("new table just appeared");
            currentSelection = newNode;
            updateTableType();
            return;
        }

        // case 2: if the selected tree node didn't change, no action is necessary
        if (newNode == currentSelection)
        {
            return;
        }

        // case 3a: root node was selected
        if (newNode == root)
        {
            currentSelection = newNode;
            updateTableType();
            return;
        }
        // case 3b: root node was previously selected, but now is not
        if (currentSelection == root)
        {
            currentSelection = newNode;
            updateTableType();
            return;
        }
        // case 3c: there is a change which is not relative to the root node, and also not at the root.
        currentSelection = newNode;
        fireTableDataChanged();
    }


    public void valueForPathChanged (TreePath path, Object newValue)
    {
        // Tree cells are not edited through this model; the call is only logged.
        RuntimeTracer.logMessage ("valueForPathChanged() was called");
    }
}
