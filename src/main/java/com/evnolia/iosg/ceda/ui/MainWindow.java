/*
 * Main Swing window of a directory administration tool. At startup it reads a serialized Profile
 * and builds a status panel and a tree-and-table view, both bound to one shared ServerTree data
 * model. Menu actions and Enter/Delete key presses are routed to handler methods of two kinds.
 * Some work on the directory connection the model holds for the current server: naming contexts,
 * subordinate references, entries, replication consumers and the superior reference. Others go
 * through a per-server DSABean to create, delete, enable or disable a DSA or edit its schema.
 * Expected failures become error dialogs; unexpected ones go through handleException.
 */
package com.evnolia.iosg.ceda.ui;

import com.evnolia.iosg.ceda.asn.AccessPoint;
import com.evnolia.iosg.ceda.asn.DaemonResult;
import com.evnolia.iosg.ceda.asn.MasterAndShadowAccessPoints;
import com.evnolia.iosg.ceda.asn.SupplierInformation;
import com.evnolia.iosg.ceda.datamodels.ColumnManager;
import com.evnolia.iosg.ceda.datamodels.ServerTree;
import com.evnolia.iosg.ceda.dialogs.ColumnSelectionDialog;
import com.evnolia.iosg.ceda.dialogs.DSABean;
import com.evnolia.iosg.ceda.dialogs.DSADialogBox;
import com.evnolia.iosg.ceda.dialogs.KSLDialogBox;
import com.evnolia.iosg.ceda.dialogs.MgmtDialogBox;
import com.evnolia.iosg.ceda.dialogs.NewNCSUBRDialogBox;
import com.evnolia.iosg.ceda.dsa.CompaqEnterpriseDirectory;
import com.evnolia.iosg.ceda.dsa.DistinguishedName;
import com.evnolia.iosg.ceda.dsa.ServerInfo;
import com.evnolia.iosg.ceda.dsa.X500dse;
import com.evnolia.iosg.ceda.exceptions.DSANotBoundException;
import com.evnolia.iosg.ceda.exceptions.DSAUnwillingException;
import com.evnolia.iosg.ceda.exceptions.DuplicateServerException;
import com.evnolia.iosg.ceda.exceptions.UnexpectedDSAResultException;
import com.evnolia.iosg.ceda.exceptions.UnsupportedDSAException;
import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpUtility;
import com.evnolia.iosg.ceda.util.KnownServerList;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NoPermissionException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.NoSuchAttributeException;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Top-level frame that also listens to its own data model, so every model change rewrites the
 * window title from the current selection. The panes and dialogs below are built lazily and
 * reused, and most handler methods read the dataModel field directly rather than through
 * getDataModel.
 */
public class MainWindow extends javax.swing.JFrame
                        implements TableModelListener {
    /**
     * The ivj-prefixed components start as null and are created on first call to their matching
     * getters; code should use the getters, not the fields, so creation and wiring happen exactly
     * once.
     */
    private JPanel ivjJFrameContentPane = null;
    private JPanel ivjMenuFrameContentPane = null;
    private MenuFrame ivjtheMenuFrame = null;
    private StatusPanel ivjstatusPanel = null;
    private TreeAndTableBean ivjtatBean = null;
    /**
     * Holds column choices and widths for both table types; getColumnManager fills it from the
     * stored profile or from built-in defaults, and the same instance is passed to the ServerTree.
     */
    private ColumnManager columnManager = null;
    /**
     * Created on the first doColumnSelection call and reused afterwards, only its title and
     * contents changing between uses.
     */
    protected ColumnSelectionDialog columnSelectionDialog = null;

    /**
     * Built by getDataModel during construction, because getstatusPanel and gettatBean both call
     * it; later methods such as restoreServers and the dialog handlers use the field directly and
     * rely on that having happened.
     */
    private ServerTree dataModel = null;


    /**
     * Single listener object registered by initConnections; each callback checks the event source,
     * so only actions from the menu frame and key presses on tatBean are forwarded, each through a
     * wrapper that catches Throwable.
     */
    class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.KeyListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getSource() == MainWindow.this.gettheMenuFrame())
                MainWindow.this.menuConnection(e);
        }

        /**
         * Only key presses are acted on; Enter and Delete are both detected in tatBeanKeyPressed,
         * reached through connEtoC1.
         */
        public void keyPressed(java.awt.event.KeyEvent e) {
            if (e.getSource() == MainWindow.this.gettatBean())
                MainWindow.this.connEtoC1(e);
        }

        /**
         * Key release and typed events are deliberately ignored, so a held key can only trigger
         * handlers via repeated key-pressed events.
         */
        public void keyReleased(java.awt.event.KeyEvent e) {
        }

        public void keyTyped(java.awt.event.KeyEvent e) {
        }
    }

    /**
     * One shared handler instance serves both the menu frame and tatBean registrations.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();

    /**
     * Dialog boxes below are created on first use and then reused; newDseDialogBox is shared by
     * the four new/delete naming context and subordinate reference handlers, each of which resets
     * its title, label and text before showing it.
     */
    protected KSLDialogBox kslDialogBox = null;
    protected NewNCSUBRDialogBox newDseDialogBox = null;
    /**
     * Set by main before the window is built; specifyDNSyntax formats it in both styles to
     * illustrate the choices, so main must have run first.
     */
    protected static DistinguishedName exampleDN = null;
    protected MgmtDialogBox dsePropertiesDialog = null;
    protected DSADialogBox dsaDialogBox = null;
    /**
     * Starts as a fresh Profile so profile.Name is available for the file lookup in initialize,
     * which then replaces it with the deserialized copy or another fresh Profile.
     */
    protected Profile profile = new Profile();
    /**
     * Stays null unless main enabled tracing; handleException uses it to tell the user either how
     * to enable tracing or where the trace went.
     */
    private static String traceFilename = null;
    /**
     * Caches one DSABean per ServerInfo once getDSABean has authenticated it, so the password
     * prompt appears only on the first management operation for each server; this class only adds
     * entries.
     */
    private HashMap dsaBeanMap = new HashMap(10);

    /**
     * All construction work, including profile loading and component wiring, happens in
     * initialize, which handles its own exceptions.
     */
    public MainWindow(){
        super();
        initialize();
    }

    /**
     * Wraps tatBeanKeyPressed so any Throwable is reported through handleException rather than
     * escaping into the event dispatch thread.
     */
    private void connEtoC1(KeyEvent arg1) {
        try {
            this.tatBeanKeyPressed(arg1);
        } catch (java.lang.Throwable e) {
            handleException(e);
        }
    }

    /**
     * Promotes the given entry to a naming context on dsa and returns true on success; on any
     * rejection it shows an error dialog and returns false. Callers OR the result into their
     * change flags or use it to decide whether to refresh the model.
     */
    protected boolean createNamingContext(CompaqEnterpriseDirectory dsa, DistinguishedName newNC) {
        String exceptionString = null;

        // Traces the request with the DN in X.500 form, independent of the display style.
        RuntimeTracer.logMessage("createNamingContext("+dsa+","+newNC.getX500DN()+")");

        // Check if the entry we're trying to promote is a live subordinate reference

        boolean wrongTypeOfSubordinateReference = true;
        // Decides whether the target carries a subordinate reference pointing elsewhere; the flag
        // starts true and is cleared when no knowledge is returned, when the master access point
        // is this very DSA, or when the lookup throws.
        try {
            // if this returns master knowledge, there is a live subordinate reference
            MasterAndShadowAccessPoints sk = dsa.getSpecificKnowledge( newNC.getLdapDN() );
            // A null result means no specific knowledge exists, so the flag becomes false and
            // creation may go ahead.
            wrongTypeOfSubordinateReference = (sk != null);
            // Example: knowledge whose master access point is another server leaves the flag true
            // and blocks creation; if the master is this server the reference terminates here and
            // creation proceeds.
            if (sk != null) {
                int index = sk.getMasterIndex();
                AccessPoint ap = sk.getAccessPoint(index);
                if (ap.isSameDSA( dsa.getServerAccessPoint() ))
                    wrongTypeOfSubordinateReference = false;
            }
        } catch(Exception e) {
            // if this throws NameNotFoundException, there is no subordinate reference there
            wrongTypeOfSubordinateReference = false;
        }
        // Refuses before contacting the server a second time, so only self-terminating references
        // or plain entries are ever promoted.
        if (wrongTypeOfSubordinateReference) {
            errorDialog( "Error creating Naming Context",
                         "A Subordinate Reference may only be a Naming Context if it is self-terminating");
            return false;
        }

        // Create the naming context

        try {
            // The LDAP-form DN is always what is sent to the server; display formatting only
            // affects dialogs.
            dsa.createNamingContext( newNC.getLdapDN(), null );
            return true;

        } catch (NoPermissionException e) {
            exceptionString = "Insufficient privilege for this operation";
        } catch (DSANotBoundException e) {
            exceptionString = e.getMessage();
        } catch (InvalidNameException e) {
            exceptionString = "Invalid distinguished name";
        } catch (DSAUnwillingException e) {
            exceptionString = e.getMessage();
        } catch (UnexpectedDSAResultException e) {
            exceptionString = e.getMessage();
        }

        // Reached only when one of the caught exceptions set exceptionString; the DN is shown in
        // the currently selected display style.
        errorDialog(  "Error creating Naming Context",
                "Unable to create "+dsa+" - \""+
                (Globals.ldapStyle?newNC.getLdapDN():newNC.getX500DN())+"\"" +
                " : "+exceptionString
        );

        return false;
    }

    /**
     * Deletes a single entry and returns true on success. The LDAP-form name goes to the server
     * and displayName follows Globals.ldapStyle. Each listed checked exception becomes a message
     * in one error dialog and a false result. deleteNamingContext and deleteSubordinateReference
     * follow the same pattern.
     */
    protected boolean deleteEntry(CompaqEnterpriseDirectory dsa, DistinguishedName dn) {
        String exceptionString = null;
        // The server call always takes the LDAP form; only displayName switches with the user's
        // chosen style.
        String name = dn.getLdapDN();
        String displayName = Globals.ldapStyle ? name : dn.getX500DN();

        RuntimeTracer.logMessage("deleteEntry("+dsa+", "+displayName+")");

        try {
            dsa.deleteEntryDSE( name );
            return true;

        } catch (NameNotFoundException e) {
            exceptionString = "No such entry : "+displayName;
        } catch (NoPermissionException e) {
            exceptionString = "Insufficient privilege for this operation";
        } catch (InvalidNameException e) {
            exceptionString = "Invalid distinguished name";
        } catch (DSANotBoundException e) {
            exceptionString = e.getMessage();
        } catch (DSAUnwillingException e) {
            exceptionString = e.getMessage();
        } catch (UnexpectedDSAResultException e) {
            exceptionString = e.getMessage();
        }

        errorDialog(  "Error deleting entry",
                      "Unable to delete "+dsa+" - \""+displayName+"\"" +
                      " : "+exceptionString
        );

        return false;
    }

    /**
     * Removes a naming context and reports through the same return-and-dialog pattern as
     * deleteEntry; used by the Delete Naming Context dialog and by the entry properties dialog.
     */
    protected boolean deleteNamingContext(CompaqEnterpriseDirectory dsa, DistinguishedName dn) {
        String exceptionString = null;
        String name = dn.getLdapDN();
        String displayName = Globals.ldapStyle ? name : dn.getX500DN();

        RuntimeTracer.logMessage("deleteNamingContext("+dsa+", "+displayName+")");

        try {
            dsa.deleteNamingContext( name );
            return true;

        } catch (NameNotFoundException e) {
            exceptionString = "No such entry : "+displayName;
        } catch (NoPermissionException e) {
            exceptionString = "Insufficient privilege for this operation";
        } catch (InvalidNameException e) {
            exceptionString = "Invalid distinguished name";
        } catch (DSANotBoundException e) {
            exceptionString = e.getMessage();
        } catch (DSAUnwillingException e) {
            exceptionString = e.getMessage();
        } catch (UnexpectedDSAResultException e) {
            exceptionString = e.getMessage();
        }

        errorDialog(  "Error deleting Naming Context",
                "Unable to delete "+dsa+" - \""+displayName+"\"" +
                " : "+exceptionString
        );

        return false;
    }

    /**
     * Removes a subordinate reference and reports failures the same way as deleteEntry; used by
     * the Delete Subordinate Reference dialog and by the entry properties dialog.
     */
    protected boolean deleteSubordinateReference(CompaqEnterpriseDirectory dsa, DistinguishedName dn) {
        String exceptionString = null;
        String name = dn.getLdapDN();
        String displayName = Globals.ldapStyle ? name : dn.getX500DN();

        RuntimeTracer.logMessage("deleteSubordinateReference("+dsa+", "+displayName+")");

        try {
            dsa.deleteSubordinateReference( name );
            return true;

        } catch (NameNotFoundException e) {
            exceptionString = "No such entry : "+displayName;
        } catch (NoPermissionException e) {
            exceptionString = "Insufficient privilege for this operation";
        } catch (InvalidNameException e) {
            exceptionString = "Invalid distinguished name";
        } catch (DSANotBoundException e) {
            exceptionString = e.getMessage();
        } catch (DSAUnwillingException e) {
            exceptionString = e.getMessage();
        } catch (UnexpectedDSAResultException e) {
            exceptionString = e.getMessage();
        }

        errorDialog(  "Error deleting Subordinate Reference",
                "Unable to delete "+dsa+" - \""+displayName+"\"" +
                " : "+exceptionString
        );

        return false;
    }

    /**
     * Lets the user pick visible columns for whichever table is currently shown; the column
     * manager's table type selects the server or entry column set.
     */
    protected void doColumnSelection() {
        if (columnSelectionDialog == null) 
            columnSelectionDialog = new ColumnSelectionDialog(this);

        ColumnManager cm = getColumnManager();
        // CM_SERVER means the table lists servers, so the server column names and current server
        // selection are offered; any other type is treated as the entry table.
        if (cm.getTableType() == ColumnManager.CM_SERVER) {
            columnSelectionDialog.setTitle( "Columns to be shown for each server");
            int[] selected = columnSelectionDialog.doDialog(ColumnManager.serverColumnNames,
                                                        cm.getServerColumns());
            // A null result from the dialog means cancel, so nothing is changed and the table is
            // not redrawn.
            if (selected != null) {
                cm.setServerColumns(selected);
                dataModel.forceRedraw();
            }
        } else {
            columnSelectionDialog.setTitle( "Columns to be shown for each entry");
            int[] selected = columnSelectionDialog.doDialog(ColumnManager.entryColumnNames,
                                                            cm.getEntryColumns());
            if (selected != null) {
                cm.setEntryColumns(selected);
                dataModel.forceRedraw();
            }
        }
    }

    /**
    * Invoked when user wishes to create a DSA.
    */

    private void doCreateDsa() {
        // Handles the Create DSA menu item. It gets an authenticated DSABean for the current
        // server and asks whether to start from a snapshot. Then it connects, sends the create
        // request, and reports success or the daemon's error text. The wait cursor and the
        // connection are both released in the finally block, whichever way the method leaves.
        String dialogTitle = "Create DSA ";

        // May be null when no server is selected; getDSABean reports that case and returns null,
        // so the hostname lookup below is never reached with a null server.
        ServerInfo serverInfo = dataModel.getCurrentServer();
        DSABean dsaBean = getDSABean(serverInfo, dialogTitle);
        if (dsaBean == null)
            // error messages will have been issued by getDSABean
            return;

        String serverNodename = serverInfo.getIpAddress().getHostName();

        RuntimeTracer.logMessage(dialogTitle + "("+serverInfo+")");

        dialogTitle += serverNodename;

        // The checkbox itself is the message of the confirm dialog, so its state can be read after
        // OK is pressed.
        JCheckBox checkBox = new JCheckBox("Create from snapshot");
        checkBox.setToolTipText(
            "Attempt to create the DSA from a snapshot file instead of a memory image"
        );
        // Any result other than OK, including closing the window, aborts before any connection is
        // opened.
        int selection = JOptionPane.showConfirmDialog( 
            this, 
            checkBox, 
            "Attempt to create DSA " + serverNodename, 
            JOptionPane.OK_CANCEL_OPTION
        );

        if (selection != JOptionPane.OK_OPTION)
            // dialog was cancelled, or the window was closed
            return;

        boolean fromSnapshot = checkBox.isSelected();

        Cursor oldCursor = null;
        String message;

        // The cursor is saved before switching to the wait cursor so the finally block can put it
        // back even on early returns or IOException.
        oldCursor = getCursor();
        setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

        // Connect to server

        DaemonResult dr = dsaBean.connect();

        // The connect call just above runs before this try, but every exit from here on, including
        // the early returns, passes through the finally block that disconnects.
        try {

            // A null result means no connection could be made at all, as opposed to a non-success
            // result, which is treated as an authentication failure.
            if (dr == null) {
                // Unable to connect
                errorDialog(
                    dialogTitle,
                    "Unable to connect to server "+serverNodename
                );
                return;
            }

            // Only a success code counts as authenticated; any other code ends the operation with
            // an authentication error.
            if (dr.getResultCode() == DaemonResult.success) {
                // connected ok - DSA may be running
            } else {
                // could not verify ID
                errorDialog(
                    dialogTitle,
                    "Unable to authenticate to server "+serverNodename
                );
                return;
            }

            // Attempt to create the DSA

            dr = dsaBean.createDSA(fromSnapshot);

            // Check completion status

            if (dr.getResultCode() == DaemonResult.success) {
                // Success returns early, and the finally block still restores the cursor and
                // disconnects.
                JOptionPane.showMessageDialog(
                    MainWindow.this,
                    "Operation successful",
                    dialogTitle,
                    JOptionPane.INFORMATION_MESSAGE
                );
                return;
            }

            message = "Failed to create DSA "+serverNodename;

            // invalidCommand gets an extra line saying the DSA state does not allow the action.
            // Example: result invalidCommand with message "x" yields "Failed to create DSA host",
            // the state line, then " (x)".
            if (dr.getResultCode() == DaemonResult.invalidCommand)
                message = message +
                "\nThe DSA is not in an appropriate state for this action" +
                "\n";

            String returnedString = dr.getErrorMessage();

            if (returnedString == null)
                message = message +
                " (No futher information available)";
            else 
                message = message + " ("+returnedString+")";

            // Shown for every non-success create result, with or without the invalidCommand hint.
            errorDialog(dialogTitle, message);


        } catch (java.io.IOException e) {
            // An IOException from the daemon exchange is reported as a lost connection; the
            // finally block still disconnects.
            errorDialog(
                dialogTitle,
                "Connection to server lost : "+e
            );
            return;

        } finally {

            // oldCursor was set before the try, so this check only guards against getCursor having
            // returned null.
            if (oldCursor != null)
                 setCursor(oldCursor);

            // Disconnects after every attempt; the cached DSABean stays in dsaBeanMap and
            // reconnects on the next operation.
            dsaBean.disconnect();
        }

    }

    /**
     * Invoked when user wishes to delete a DSA.
     */

    private void doDeleteDsa() {
        // Handles the Delete DSA menu item with the same flow as doCreateDsa: bean lookup,
        // snapshot choice, connect, authenticate, delete request, then a result dialog, with
        // cursor restore and disconnect in finally.
        String dialogTitle = "Delete DSA ";

        ServerInfo serverInfo = dataModel.getCurrentServer();
        DSABean dsaBean = getDSABean(serverInfo, dialogTitle);
        if (dsaBean == null)
            // error messages will have been issued by getDSABean
            return;

        String serverNodename = serverInfo.getIpAddress().getHostName();

        RuntimeTracer.logMessage(dialogTitle + "("+serverInfo+")");

        dialogTitle += serverNodename;

        // Ticking the box passes true to deleteDSA; leaving it clear passes false.
        JCheckBox checkBox = new JCheckBox("Delete to snapshot");
        checkBox.setToolTipText(
            "Attempt to delete the DSA to a snapshot file instead of a memory image"
        );
        int selection = JOptionPane.showConfirmDialog( 
            this, 
            checkBox, 
            "Attempt to delete DSA " + serverNodename, 
            JOptionPane.OK_CANCEL_OPTION
        );

        if (selection != JOptionPane.OK_OPTION)
            // dialog was cancelled, or the window was closed
            return;

        // Read only after OK was pressed, so a cancelled dialog never reaches the daemon.
        boolean toSnapshot = checkBox.isSelected();

        Cursor oldCursor = null;
        String message;

        oldCursor = getCursor();
        setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

        // Connect to server

        DaemonResult dr = dsaBean.connect();

        try {

            // Null from connect means no connection; a non-success code below means authentication
            // was refused.
            if (dr == null) {
                // Unable to connect
                errorDialog(
                    dialogTitle,
                    "Unable to connect to server "+serverNodename
                );
                return;
            }

            if (dr.getResultCode() == DaemonResult.success) {
                // connected ok - DSA may be running
            } else {
                // could not verify ID
                errorDialog(
                    dialogTitle,
                    "Unable to authenticate to server "+serverNodename
                );
                return;
            }

            // Attempt to delete the DSA

            dr = dsaBean.deleteDSA(toSnapshot);

            // Check completion status

            if (dr.getResultCode() == DaemonResult.success) {
                JOptionPane.showMessageDialog(
                    MainWindow.this,
                    "Operation successful",
                    dialogTitle,
                    JOptionPane.INFORMATION_MESSAGE
                );
                return;
            }

            // Built only for a non-success delete result; the invalidCommand hint and daemon text
            // are appended as in doCreateDsa.
            message = "Failed to delete DSA "+serverNodename;

            if (dr.getResultCode() == DaemonResult.invalidCommand)
                message = message +
                "\nThe DSA is not in an appropriate state for this action" +
                "\n";

            String returnedString = dr.getErrorMessage();

            if (returnedString == null)
                message = message +
                " (No futher information available)";
            else 
                message = message + " ("+returnedString+")";

            errorDialog(dialogTitle, message);


        } catch (java.io.IOException e) {
            errorDialog(
                dialogTitle,
                "Connection to server lost : "+e
            );
            return;

        } finally {

            if (oldCursor != null)
                 setCursor(oldCursor);

            dsaBean.disconnect();
        }

    }

    /**
     * Deletes a naming context named by the user on the current server. It requires a selected and
     * connected server and pre-fills the shared dialog with the selected entry's DN. On success it
     * refreshes the model at that DN so the tree reflects the removal.
     */
    protected void doDeleteNamingContextDialog() {
        ServerInfo server = dataModel.getCurrentServer();
        RuntimeTracer.logMessage("doDeleteNamingContextDialog("+server+")");

        if (server == null) {
            errorDialog( "Error deleting Naming Context",
                         "Please select a server from the tree window for this operation");
            return;
        }
        CompaqEnterpriseDirectory dsa = dataModel.getCompaqEnterpriseDirectory(server);
        if (dsa == null) {
            errorDialog( "Error deleting Naming Context",
                          "Not currently connected to "+server);
            return;
        }

        // Shared with the other new/delete dialogs; title and label are reset on every use because
        // a previous handler may have changed them.
        if (newDseDialogBox == null)
            newDseDialogBox = new NewNCSUBRDialogBox( this );

        newDseDialogBox.setTitle("Delete  Naming Context on "+server);
        newDseDialogBox.setNCSUBRLabel("Naming Context : ");

        // With no entry selected the text field is cleared, so text from an earlier use of the
        // shared dialog does not carry over.
        X500dse dse = dataModel.getCurrentDse();
        if (dse != null)
            newDseDialogBox.setNCSUBRText(dse.getDN(Globals.ldapStyle));
        else
            newDseDialogBox.setNCSUBRText("");
        newDseDialogBox.setVisible(true);

        if (!newDseDialogBox.okButtonSelected())
            return;

        // The text is parsed in whatever style the user typed; an unparsable value raises
        // InvalidNameException and leads to the error dialog below.
        String dnString = newDseDialogBox.getNCSUBRText();
        DistinguishedName newNC = null;

        // deleteNamingContext reports its own failures, so a false result simply returns without
        // refreshing the model.
        try {
            newNC = new DistinguishedName(dnString);
            // Delete the naming context
            if (!deleteNamingContext( dsa, newNC ))
                return;
            // Refresh model
            dataModel.refreshModel( server, newNC );
        } catch (InvalidNameException e) {
            errorDialog(  "Error deleting Naming Context",
                    "Invalid distinguished name"
            );
            return;
        } catch (DSANotBoundException e) {
            handleException(e);
        } catch (UnexpectedDSAResultException e) {
            handleException(e);
        }

    }

    /**
     * Same flow as doDeleteNamingContextDialog, but removes a subordinate reference through
     * deleteSubordinateReference and refreshes the model at that DN on success.
     */
    protected void doDeleteSubordinateReferenceDialog() {
        ServerInfo server = dataModel.getCurrentServer();
        RuntimeTracer.logMessage("deleteSubordinateReference("+server+")");

        if (server == null) {
            errorDialog( "Error deleting Subordinate Reference",
                         "Please select a server from the tree window for this operation");
            return;
        }
        CompaqEnterpriseDirectory dsa = dataModel.getCompaqEnterpriseDirectory(server);
        if (dsa == null) {
            errorDialog( "Error deleting Subordinate Reference",
                          "Not currently connected to "+server);
            return;
        }

        if (newDseDialogBox == null)
            newDseDialogBox = new NewNCSUBRDialogBox( this );

        newDseDialogBox.setTitle("Delete Subordinate Reference on "+server);
        newDseDialogBox.setNCSUBRLabel("Subordinate Reference : ");

        // The selected entry's DN in the current display style becomes the default; with nothing
        // selected the field is emptied.
        X500dse dse = dataModel.getCurrentDse();
        if (dse != null)
            newDseDialogBox.setNCSUBRText(dse.getDN(Globals.ldapStyle));
        else
            newDseDialogBox.setNCSUBRText("");
        newDseDialogBox.setVisible(true);

        if (!newDseDialogBox.okButtonSelected())
            return;

        String dnString = newDseDialogBox.getNCSUBRText();
        DistinguishedName subordinateReference = null;

        // Parsing, deletion and refresh share one try, so only parse failures give the
        // invalid-name dialog; binding and unexpected-result failures from the refresh go to
        // handleException.
        try {
            subordinateReference = new DistinguishedName(dnString);
            // Delete the subordinate reference
            if (!deleteSubordinateReference(dsa, subordinateReference))
                return;
            // Refresh model
            dataModel.refreshModel( server, subordinateReference );
        } catch (InvalidNameException e) {
            errorDialog(  "Error deleting Subordinate Reference",
                    "Invalid distinguished name"
            );
            return;
        } catch (DSANotBoundException e) {
            handleException(e);
        } catch (UnexpectedDSAResultException e) {
            handleException(e);
        }

    }

    /**
     * Invoked when user wishes to disable a DSA.
     */

    private void doDisableDsa() {
        // Handles the Disable DSA menu item: after confirmation it connects, sends the disable
        // request, and on success also drops and re-adds the server in the model if a live
        // directory connection existed, since disabling stops the server behind it.
        String dialogTitle = "Disable DSA ";

        ServerInfo serverInfo = dataModel.getCurrentServer();
        DSABean dsaBean = getDSABean(serverInfo, dialogTitle);
        if (dsaBean == null)
            // error messages will have been issued by getDSABean
            return;

        String serverNodename = serverInfo.getIpAddress().getHostName();

        RuntimeTracer.logMessage(dialogTitle + "("+serverInfo+")");

        dialogTitle += serverNodename;

        // A plain yes/cancel question; disabling takes no options.
        int selection = JOptionPane.showConfirmDialog( 
            this, 
            "Really disable this DSA?", 
            "Attempt to disable DSA " + serverNodename, 
            JOptionPane.OK_CANCEL_OPTION
        );

        if (selection != JOptionPane.OK_OPTION)
            // dialog was cancelled, or the window was closed
            return;

        Cursor oldCursor = null;
        String message;

        oldCursor = getCursor();
        setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

        // Connect to server

        DaemonResult dr = dsaBean.connect();

        try {

            if (dr == null) {
                // Unable to connect
                errorDialog(
                    dialogTitle,
                    "Unable to connect to server "+serverNodename
                );
                return;
            }

            if (dr.getResultCode() == DaemonResult.success) {
                // connected ok - DSA may be running
            } else {
                // could not verify ID
                errorDialog(
                    dialogTitle,
                    "Unable to authenticate to server "+serverNodename
                );
                return;
            }

            // Attempt to disable the DSA

            dr = dsaBean.disableDSA();

            // Check completion status

            if (dr.getResultCode() == DaemonResult.success) {
                // The success message is shown first; the reconnection notice below follows only
                // when the model holds a connection for this server.
                JOptionPane.showMessageDialog(
                    MainWindow.this,
                    "Operation successful",
                    dialogTitle,
                    JOptionPane.INFORMATION_MESSAGE
                );

                // If this server is connected, refresh connection as we've killed the server!
                if (getDataModel().getCompaqEnterpriseDirectory(serverInfo) != null) {
                    // Tells the user why the connection closes before the model removes the
                    // server.
                    JOptionPane.showMessageDialog(
                        MainWindow.this,
                        serverInfo+" has been disabled, so existing connections will be closed.",
                        dialogTitle,
                        JOptionPane.INFORMATION_MESSAGE
                    );
                    // Removing the server from the model closes its connection; adding it back
                    // registers it again so it reappears in the tree.
                    RuntimeTracer.logMessage("removing/adding "+serverInfo);
                    getDataModel().removeFromList(serverInfo);
                    // DuplicateServerException is not expected because the server was just
                    // removed; if it does occur it is treated as fatal through handleException.
                    try {
                        getDataModel().addToList(serverInfo);
                    } catch (DuplicateServerException e) { 
                        // NB.  This should never happen as the previous statement
                        //      has just deleted it.
                        handleException(e);
                    }
                }

                return;
            }

            // Built for every non-success disable result, with the same invalidCommand hint and
            // daemon message handling as the create and delete flows.
            message = "Failed to disable DSA "+serverNodename;

            if (dr.getResultCode() == DaemonResult.invalidCommand)
                message = message +
                "\nThe DSA is not in an appropriate state for this action" +
                "\n";

            String returnedString = dr.getErrorMessage();

            if (returnedString == null)
                message = message +
                " (No futher information available)";
            else 
                message = message + " ("+returnedString+")";

            errorDialog(dialogTitle, message);


        } catch (java.io.IOException e) {
            errorDialog(
                dialogTitle,
                "Connection to server lost : "+e
            );
            return;

        } finally {

            if (oldCursor != null)
                 setCursor(oldCursor);

            dsaBean.disconnect();
        }

    }

    /**
     * Shows and applies the properties of one server. It fills the dialog with hostname, AE title,
     * ports and bind credentials, and a list of candidate superior references. After OK it applies
     * a changed superior reference through the live connection. Changed credentials are applied by
     * dropping the server from the model, updating bindDN and bindPassword, and adding it back.
     */
    protected void doDsaDialog(ServerInfo server) {
        String exceptionString = server.toString()+" : "+"Error accessing server properties";
        RuntimeTracer.logMessage("doDsaDialog("+server+")");

        // Reused across calls; every field is set again below, so values from a previous server do
        // not persist.
        if (dsaDialogBox == null)
            dsaDialogBox = new DSADialogBox( this );

        dsaDialogBox.setTitle("Properties of "+server.toString());

        // IP nodename and ldap port
        dsaDialogBox.setIPNodename( server.getIpAddress().getHostName());
        // A server without an access point shows an empty AE title rather than failing.
        dsaDialogBox.setAETitle( (server.getAccessPoint() == null) ? "" : server.getAccessPoint().getAeTitle() );

        // Both the plain and secure LDAP ports are shown; the secure one is read straight from the
        // SslPortNumber field.
        dsaDialogBox.setLdapPort( server.getPortNumber());
        dsaDialogBox.setSecureLdapPort( server.SslPortNumber );

        // Authentication matters
        if (Globals.ldapStyle) {
            // The bind DN is shown in the user's chosen style so it matches the rest of the
            // display.
            dsaDialogBox.setAuthenticationDN(server.bindDN.getLdapDN());
        } else {            
            dsaDialogBox.setAuthenticationDN(server.bindDN.getX500DN());
        }
        // A null stored password is shown as an empty field.
        dsaDialogBox.setAuthenticationPassword(
            (server.bindPassword == null  ?  new char[0]  :  server.bindPassword.toCharArray())
        );

        // General attributes

        CompaqEnterpriseDirectory dsa = dataModel.getCompaqEnterpriseDirectory(server);
        // Stays null when not connected, when no superior reference exists, or when reading it
        // failed; then the dialog has no preselection.
        String superiorReferenceTitle = null;

        // Create a lookup table to quickly map menu text to AccessPoint objects
        Hashtable apTable = new Hashtable();

        // Only a connected server can report or change its superior reference; unconnected servers
        // get an empty choice list.
        if (dsa != null) {

            // Get Superior Reference setting

            ServerInfo remoteServer = null;
            // Kept outside the try so the code after it can tell whether a reference exists and
            // whether it matched a known server.
            AccessPoint referenceAP = null;
            // Any failure while reading the reference is swallowed, leaving the title null so the
            // dialog shows no current value.
            try {
                referenceAP = dsa.getSuperiorReference();
                if (referenceAP != null) {
                    // A reference pointing at a known server is shown by that server's name;
                    // otherwise its raw AE title is used.
                    remoteServer = dataModel.findServer(referenceAP);
                    if (remoteServer == null)
                        superiorReferenceTitle = referenceAP.getAeTitle();
                    else
                        superiorReferenceTitle = remoteServer.toString();
                }
            } catch (Exception e) {
                // something went wrong - just say "none" instead of setting anything
            }

            // Get possible values for Superior Reference setting

            Stack selectList = new Stack();

            // Candidates are all other known servers that have an access point; the server being
            // edited is skipped by identity, and servers without an access point cannot be
            // offered.
            for (int i = 0; i < dataModel.size(); i++) {
                ServerInfo thisServer = dataModel.get(i);
                if (thisServer == server)
                    continue;
                // Each display name is also mapped to its access point in apTable so the user's
                // choice can be turned back into an AccessPoint after OK.
                AccessPoint ap = thisServer.getAccessPoint();
                if (ap != null) {
                    String displayName = thisServer.toString();
                    selectList.push(displayName);
                    apTable.put(displayName, ap);
                }
            }
            // A superior outside the known server list is still added, under its AE title, so the
            // current value always appears among the choices.
            if ( referenceAP != null && remoteServer == null ) {
                // This ensures that even where the superior DSA is not in the known server list,
                // the value of Superior Reference (if present)
                // will be included in the list presented to the user
                selectList.push(superiorReferenceTitle);
                apTable.put(superiorReferenceTitle, referenceAP);
            }

            // Popping the stack reverses push order. Example: pushes A, B, C give list C, B, A,
            // with an unknown superior pushed last appearing first.
            String[] list = new String[selectList.size()];
            int i = 0;
            while (!selectList.isEmpty()) {
                list[i] = (String)selectList.pop();
                i++;
            }

            // If there is no superior reference to this server, then use the simpler method
            // to configure the dialog.
            if (referenceAP == null) {
                // No current reference means the dialog shows the list with nothing preselected.
                dsaDialogBox.setSuperiorReference(list);
            } else {
                // Replaces the title with the list element equal to it, so the value handed to the
                // dialog is the very String object held in the list.
                for (int j = 0; j < list.length; j++) {
                    if (list[j].equals(superiorReferenceTitle))
                        superiorReferenceTitle = list[j];
                }
                // Shows the list with the current superior reference preselected.
                dsaDialogBox.setSuperiorReference(list, superiorReferenceTitle);
            }
        } else {
            // we are not connected to server - just set up an empty list
            dsaDialogBox.setSuperiorReference( new String[0] );
        }

        // Now show the dialog

        dsaDialogBox.setVisible(true);

        // Cancel leaves the server untouched; neither the superior reference nor credentials are
        // changed.
        if (!dsaDialogBox.okButtonSelected())
            return;

        // User pressed ok - set new attribute values if they have been changed

        if (dsaDialogBox.changedSupRef()) {
            // extract selected string from comboBox, and use this to look up and actual AccessPoint
            String newSuperiorReference = dsaDialogBox.getSuperiorReference();
            // Traces the old and new titles before any change is attempted.
            RuntimeTracer.logMessage("User requested superior reference for "+server+
                                     " to change from "+superiorReferenceTitle+
                                     " to "+newSuperiorReference);
            AccessPoint ap = null;
            // A null selection means the user chose to clear the superior reference, so null is
            // passed to setSuperiorReference.
            if (newSuperiorReference == null)
                ap = null;	// user requested the superior reference to be removed!
            else {
                // The lookup uses the same display strings that were put into apTable while
                // building the list.
                ap = (AccessPoint) apTable.get(newSuperiorReference);
                // A selection missing from apTable shows an error and is passed to
                // handleException.
                if (ap == null) {
                    errorDialog(
                                 exceptionString,
                                 "Unrecoverable internal error : Unable to map "+newSuperiorReference+" to AccessPoint"
                               );
                    handleException( new RuntimeException(exceptionString) );
                }
            }
            // now attempt to change Superior Reference
            try {
                // Sets the new reference, then refreshes the model so the table shows the server's
                // new state; permission failures get a dialog only.
                dsa.setSuperiorReference(ap);
                // refresh server information - must inform user about failures
                dataModel.refreshModel(server);
            } catch (DSANotBoundException e) {

                errorDialog(
                           exceptionString,
                   		   "Unrecoverable error reading DSA : "+e.getMessage()
                );
                handleException(e);

            } catch (NoPermissionException e) {

                errorDialog(
                           exceptionString,
                           "Insufficient privilege to modify Superior Reference"
                );

            } catch (UnsupportedDSAException e) {

                errorDialog(
                           exceptionString,
                   		   "Unrecoverable error reading DSA : "+e.getMessage()
                );
                handleException(e);

            } // end of try-catch 

        }	// end of if Superior Reference changed

        // check to see if Authentication DN/password has been changed - if so, must disconnect
        // from DSA, update local information, and reconnect

        if (dsaDialogBox.changedAuthDn() || dsaDialogBox.changedAuthPwd())
        {
            // Credentials can only take effect on a new connection, so the server is removed,
            // updated and re-added, and the model is refreshed last.
            RuntimeTracer.logMessage("Authentication info changed, removing "+server+" from model");

            // remove server from dataModel list.  This should force closure of an LDAP connection
            dataModel.removeFromList(server);

            // update authentication information which matters when adding the server back to the list
            try {
                // A null DN from the dialog is treated as an empty DN.
                String tempDn = dsaDialogBox.getAuthenticationDN();
                if (tempDn == null)
                    tempDn = "";
                // On a parse failure the bind DN falls back to an empty DN rather than keeping a
                // partial value.
                server.bindDN = new DistinguishedName( tempDn );	// throws InvalidNameException
            } catch (InvalidNameException e) {
                errorDialog(
                           exceptionString,
                           "Invalid distinguished name"
                );
                // reset bindDn to null, as a partial value is probably useless
                try { server.bindDN = new DistinguishedName( "" ); } catch (InvalidNameException never) { }
            }

            // The password is stored as a String, or null when the dialog returns no password.
            if (dsaDialogBox.getAuthenticationPassword() == null)
                server.bindPassword = null;
            else
                server.bindPassword = new String( dsaDialogBox.getAuthenticationPassword() );

            // add server back into model
            RuntimeTracer.logMessage("Adding "+server+" back to model");
            // Adding back uses the updated bindDN and bindPassword; a duplicate error here is
            // treated as fatal because the server was removed just above.
            try {
                dataModel.addToList(server);
            } catch (DuplicateServerException e) { 

                errorDialog(
                           exceptionString,
                   		   "Unrecoverable error reading DSA : "+e.getMessage()
                );
                handleException(e);
            }

            // refresh model - table should now display the server icons again
            dataModel.refreshModel(server);
        }

    }

    /**
     * Shows the properties dialog for one entry and applies the requested changes. It first
     * gathers replication data for naming contexts, specific knowledge and candidate access points
     * for subordinate references, and whether the entry has children. After OK it updates
     * consumers and subordinate reference knowledge, deletes or promotes as requested, and
     * refreshes the model if anything changed.
     */
    protected void doDseDialog(ServerInfo server, X500dse dse) {
        String exceptionString = dse.getDN(Globals.ldapStyle) + " : "+"Error displaying entry properties";
        RuntimeTracer.logMessage("doDseDialog("+server+", "+dse.getDN(false)+")");

        // Created on first use and reused; all its contents are passed in through setVisible
        // below.
        if (dsePropertiesDialog == null)
            dsePropertiesDialog = new MgmtDialogBox( this );

        // Gather information for view dialog

        CompaqEnterpriseDirectory dsa = dataModel.getCompaqEnterpriseDirectory(server);
        // Without a live connection nothing can be read or changed, so the dialog is not shown.
        if (dsa == null) {
            errorDialog( exceptionString, "Not currently connected to "+server);
            return;
        }

        // The gathered values start empty so that any part that cannot be read is passed to the
        // dialog as null or false.
        boolean canHaveChildren = false;

        SupplierInformation[] sis = null;
        SupplierInformation possibleSis = null;
        SupplierInformation[] consumers = null;
        AccessPoint[] possibleConsumers = null;
        AccessPoint[] possibleCaps = null;
        AccessPoint[] possibleMaps = null;
        MasterAndShadowAccessPoints masAspSas = null;

        // NameNotFoundException and DSAUnwillingException abort without showing the dialog.
        // Binding and unexpected-result failures are reported through handleException, after which
        // the dialog still opens with whatever was gathered.
        try {

            // Replication data is only read for naming contexts; for other entries the supplier
            // and consumer values stay null.
            if (dse.isNamingContext()) {
                // suppliers
                try {
                    sis = dsa.getSuppliers( dse.getDN(true) );
                    // Only the first supplier is passed on; with none it stays null and
                    // findPossibleConsumers skips the supplier checks.
                    if (sis.length != 0)
                        possibleSis = sis[0];
                    // Existing consumers are read before candidates are computed so that servers
                    // already consuming can be excluded.
                    consumers = dsa.getConsumers( dse.getDN(true) );
                    // A permission failure reading suppliers or consumers shows a dialog and
                    // leaves the candidate list null, but the rest still proceeds.
                    possibleConsumers = findPossibleConsumers( possibleSis, consumers, dse);                    
                } catch (NoPermissionException e) {
                    errorDialog( exceptionString,
                                 "Insufficient privilege to read replication information");
                } // end of try-catch
            } // end of if NC

            // An entry can be both a naming context and a subordinate reference; the two checks
            // are independent.
            if (dse.isSubordinateReference()) {
                try {
                    // Candidate shadow and master access points exclude servers already named in
                    // the existing knowledge.
                    masAspSas = dsa.getSpecificKnowledge( dse.getDN(true) );
                    possibleCaps = findPossibleCaps(masAspSas, dse);
                    possibleMaps = findPossibleMaps(masAspSas, dse);
                } catch (NoPermissionException e) {
                    errorDialog( exceptionString,
                                 "Insufficient privilege to read subordinate reference information");
                } // end of try-catch
            } // end of if SubRef

            // attempt a single-level listing to see if the entry has any children
            try {
                // canHaveChildren is true only when the listing returns at least one child; a
                // permission failure counts as no children.
                canHaveChildren = dsa.getDseChildren( dse.getDN(true), 0 ).length != 0;
            } catch (NoPermissionException e) {
                canHaveChildren = false;
            }

        } catch (DSANotBoundException e) {

            errorDialog(
                       exceptionString,
                       "Unrecoverable error reading DSA : "+e.getMessage()
            );
            handleException(e);

        } catch (UnexpectedDSAResultException e) {

            errorDialog(
                       exceptionString,
               		   "Unrecoverable error reading DSA : "+e.getMessage()
            );
            handleException(e);

        } catch (NameNotFoundException e) {

            // Inform user that the DIT may have changed since the client last re-read it
            RuntimeTracer.logMessage(exceptionString+" : caught exception "+e);

            // A missing entry or an unwilling server probably means the tree was changed
            // elsewhere, so the user is asked to reconnect instead of seeing stale data.
            errorDialog(
                           exceptionString,
                           "The DSA structure may have been changed by another tool.  Please disconnect and re-connect to this DSA"
            );
            return;

        } catch (DSAUnwillingException e) {

            // Inform user that the DIT may have changed since the client last re-read it
            RuntimeTracer.logMessage(exceptionString+" : caught exception "+e);

            errorDialog(
                           exceptionString,
                           "The DSA structure may have been changed by another tool.  Please disconnect and re-connect to this DSA"
            );
            return;

        }

        // Now display the view dialog

        dsePropertiesDialog.setVisible( dse, possibleSis, consumers, possibleConsumers, 
                                        masAspSas, possibleMaps, possibleCaps, 
                                        dataModel, server, canHaveChildren );

        // Cancel applies nothing, even if the user edited fields in the dialog.
        if (!dsePropertiesDialog.okButtonSelected())
            return;

        // If the "OK" button has been pressed, modifications may have been made - now make them

        boolean updatedDn = false;

        // Replication consumer information

        if (dsePropertiesDialog.consumersChanged()) {
            // Only called when the dialog reports a change; the updater computes additions and
            // removals against the server's current list.
            AccessPoint[] list = dsePropertiesDialog.getUpdatedConsumers();
            updatedDn = updateConsumers( dsa, dse.getDN(true), list);
        }

        // Subordinate Reference data

        AccessPoint[] newCaps = dsePropertiesDialog.getUpdatedCaps();
        // updateSpecificKnowledge returns false when neither flag is set, so calling it
        // unconditionally is harmless.
        AccessPoint newMap = dsePropertiesDialog.getUpdateMap();
        updatedDn |= updateSpecificKnowledge(  dsa, dse.getDN(true),
                                              newCaps,  dsePropertiesDialog.capsChanged(),
                                              newMap,  dsePropertiesDialog.mapChanged()
        );

        // Delete DN

        switch (dsePropertiesDialog.deleteItem()) {
            // Each delete case ORs its result into updatedDn; NOTHING_TO_DELETE leaves it as it
            // is.
            case MgmtDialogBox.NOTHING_TO_DELETE :
            	break;

            case MgmtDialogBox.DELETE_ENTRY :
            	RuntimeTracer.logMessage("User requested delete entry");
            	// Actually delete entry
            	updatedDn |= deleteEntry(dsa, dse.getDistinguishedName());
            	break;

            case MgmtDialogBox.DELETE_NC :
            	RuntimeTracer.logMessage("User requested delete naming context");
            	updatedDn |= deleteNamingContext( dsa, dse.getDistinguishedName() );
            	break;

            case MgmtDialogBox.DELETE_SUBR :
            	RuntimeTracer.logMessage("User requested delete subordinate reference");
            	updatedDn |= deleteSubordinateReference( dsa, dse.getDistinguishedName() );
            	break;

            // Any unknown code is only traced.
            default: RuntimeTracer.logMessage("dsePropertiesDialog.deleteItem() returned "+dsePropertiesDialog.deleteItem());
        } // end of delete DN switch

        // Create Naming Context

        if (dsePropertiesDialog.addNamingContext()) {
            RuntimeTracer.logMessage("Attempting to promote "+dse.getDN(false)+" into a naming context");
            updatedDn |= createNamingContext( dsa, dse.getDistinguishedName() );
        }

        // Any successful change triggers the notice and a model refresh at this entry's DN, so the
        // tree shows the result and keeps the selection visible.
        if (updatedDn) {
            String dseDn = dse.getDN(Globals.ldapStyle);

            // Warns that changes which other DSAs take part in may not show up at once.
            JOptionPane.showMessageDialog(
                this,
                "Changes affecting multiple DSAs may not take place immediately",
                dseDn,
                JOptionPane.INFORMATION_MESSAGE
            );

            // refresh model, and make sure the user can see their selection
            try {
                dataModel.refreshModel( server, dse.getDistinguishedName() );
            } catch (DSANotBoundException e) {

                errorDialog(
                           "Fatal internal error",
                   		   "Unrecoverable error reading DSA : "+e.getMessage()
                );
                handleException(e);

            } catch (UnexpectedDSAResultException e) {

                errorDialog(
                           "Fatal internal error",
                           "Unrecoverable error reading DSA : "+e.getMessage()
                );
                handleException(e);

            } // end of try-catch

        }

    }

    /**
     * Invoked when user wishes to enable a DSA.
     */

    private void doEnableDsa() {
        // Handles the Enable DSA menu item with the same connect, request and report flow as
        // doDisableDsa, but without touching the model afterwards.
        String dialogTitle = "Enable DSA ";

        ServerInfo serverInfo = dataModel.getCurrentServer();
        DSABean dsaBean = getDSABean(serverInfo, dialogTitle);
        if (dsaBean == null)
            // error messages will have been issued by getDSABean
            return;

        String serverNodename = serverInfo.getIpAddress().getHostName();

        RuntimeTracer.logMessage(dialogTitle + "("+serverInfo+")");

        dialogTitle += serverNodename;

        int selection = JOptionPane.showConfirmDialog( 
            this, 
            "Really enable this DSA?", 
            "Attempt to enable DSA " + serverNodename, 
            JOptionPane.OK_CANCEL_OPTION
        );

        if (selection != JOptionPane.OK_OPTION)
            // dialog was cancelled, or the window was closed
            return;

        Cursor oldCursor = null;
        String message;

        oldCursor = getCursor();
        setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );

        // Connect to server

        DaemonResult dr = dsaBean.connect();

        try {

            if (dr == null) {
                // Unable to connect
                errorDialog(
                    dialogTitle,
                    "Unable to connect to server "+serverNodename
                );
                return;
            }

            // Unlike the other daemon handlers, a non-success connect result includes the daemon's
            // error text, with a fallback when there is none.
            if (dr.getResultCode() == DaemonResult.success) {
                // connected ok - DSA may be running
            } else {
                // could not verify ID
                String errMessage = dr.getErrorMessage();
                // Null error text is replaced by a fixed note so the message always ends with a
                // bracketed explanation.
                if (errMessage == null)
                    errMessage = "No futher information available";
                errorDialog(
                    dialogTitle,
                    "Failed to create DSA "+serverNodename+" ("+errMessage+")"
                );
                return;
            }

            // Attempt to enable the DSA

            dr = dsaBean.enableDSA();

            // Check completion status

            if (dr.getResultCode() == DaemonResult.success) {
                JOptionPane.showMessageDialog(
                    MainWindow.this,
                    "Operation successful",
                    dialogTitle,
                    JOptionPane.INFORMATION_MESSAGE
                );
                return;
            }

            message = "Failed to enable DSA "+serverNodename;

            if (dr.getResultCode() == DaemonResult.invalidCommand)
                message = message +
                "\nThe DSA is not in an appropriate state for this action" +
                "\n";

            String returnedString = dr.getErrorMessage();

            if (returnedString == null)
                message = message +
                " (No futher information available)";
            else 
                message = message + " ("+returnedString+")";

            errorDialog(dialogTitle, message);


        } catch (java.io.IOException e) {
            errorDialog(
                dialogTitle,
                "Connection to server lost : "+e
            );
            return;

        } finally {

            if (oldCursor != null)
                 setCursor(oldCursor);

            dsaBean.disconnect();
        }

    }

    /**
     * Opens the schema editor of the current server's DSABean; if the edit restarted the DSA and
     * the model has a live connection, the server is removed and re-added so its connection is
     * rebuilt.
     */
    protected void doModifySchema() {
        ServerInfo server = dataModel.getCurrentServer();
        RuntimeTracer.logMessage("ModifySchema("+server+")");

        // A null server or a cancelled or failed authentication yields null here, with the error
        // already shown.
        DSABean dsaBean = getDSABean(server, "Manage DSA schema");
        if (dsaBean == null)
            // error messages will have been issued by getDSABean
            return;

        // editSchema's boolean result tells whether the DSA was restarted, which decides whether
        // connections must be rebuilt.
        boolean dsaWasRestarted = dsaBean.editSchema();
        RuntimeTracer.logMessage(server+(dsaWasRestarted?" was ":" was not ")+"restarted");

        // No restart means existing connections are still valid and nothing else is done.
        if (dsaWasRestarted) {
            // If this server is connected, refresh connection as we've killed the server!
            if (getDataModel().getCompaqEnterpriseDirectory(server) != null) {
                // Same remove-then-add sequence as after disabling a DSA; the duplicate exception
                // is not expected and is treated as fatal.
                JOptionPane.showMessageDialog(
                    MainWindow.this,
                    server+" has been disabled, so existing connections will be closed.",
                    "Manage DSA schema",
                    JOptionPane.INFORMATION_MESSAGE
                );
                RuntimeTracer.logMessage("removing/adding "+server);
                getDataModel().removeFromList(server);
                try {
                    getDataModel().addToList(server);
                } catch (DuplicateServerException e) { 
                    // NB.  This should never happen as the previous statement
                    //      has just deleted it.
                    handleException(e);
                }
            }
        }

    }

    /**
     * Creates a naming context from a DN the user types. It requires a selected and connected
     * server and pre-fills the dialog with the current entry's DN. The DN is parsed separately so
     * a bad value is quoted back to the user. On success the model is refreshed at the new DN.
     */
    protected void doNewNamingContextDialog() {
        ServerInfo server = dataModel.getCurrentServer();
        RuntimeTracer.logMessage("newNamingContext("+server+")");

        if (server == null) {
            errorDialog( "Error creating Naming Context",
                         "Please select a server from the tree window for this operation");
            return;
        }
        CompaqEnterpriseDirectory dsa = dataModel.getCompaqEnterpriseDirectory(server);
        if (dsa == null) {
            errorDialog( "Error creating Naming Context",
                         "Not currently connected to "+server);
            return;
        }

        // Shares the dialog instance with the other three create/delete handlers, so title, label
        // and text are all reset here.
        if (newDseDialogBox == null)
            newDseDialogBox = new NewNCSUBRDialogBox( this );

        newDseDialogBox.setTitle("New Naming Context on "+server);
        newDseDialogBox.setNCSUBRLabel("Naming Context : ");

        X500dse dse = dataModel.getCurrentDse();
        if (dse != null)
            newDseDialogBox.setNCSUBRText(dse.getDN(Globals.ldapStyle));
        else
            newDseDialogBox.setNCSUBRText("");
        newDseDialogBox.setVisible(true);

        if (!newDseDialogBox.okButtonSelected())
            return;

        String dnString = newDseDialogBox.getNCSUBRText();
        DistinguishedName newNC = null;

        // Parsing separately lets the error quote the raw text the user typed, since no
        // DistinguishedName object exists yet.
        try {
            newNC = new DistinguishedName(dnString);
        } catch (InvalidNameException e) {
            errorDialog(  "Error creating Naming Context",
                    "Unable to create "+server+" - \""+dnString+"\"" +
                    " : "+"Invalid distinguished name"
            );
            return;
        }

        // createNamingContext does the subordinate reference check and shows its own errors, so
        // only its success leads to a refresh.
        if (createNamingContext(dsa, newNC)) {

            // refresh model, and make sure the user can see their selection
            try {
                dataModel.refreshModel( server, newNC );
            } catch (DSANotBoundException e) {
                handleException(e);
            } catch (UnexpectedDSAResultException e) {
                handleException(e);
            } // end of try-catch

        }

    }

    /**
     * Creates a subordinate reference from a DN the user types. The server call and every failure
     * are handled inline, and the model is refreshed at the new DN on success.
     */
    protected void doNewSubordinateReferenceDialog() {
        ServerInfo server = dataModel.getCurrentServer();
        RuntimeTracer.logMessage("newSubordinateReference("+server+")");

        if (server == null) {
            errorDialog( "Error creating Subordinate Reference",
                         "Please select a server from the tree window for this operation");
            return;
        }
        CompaqEnterpriseDirectory dsa = dataModel.getCompaqEnterpriseDirectory(server);
        if (dsa == null) {
            errorDialog( "Error creating Subordinate Reference",
                         "Not currently connected to "+server);
            return;
        }

        if (newDseDialogBox == null)
            newDseDialogBox = new NewNCSUBRDialogBox( this );

        newDseDialogBox.setTitle("New Subordinate Reference on "+server);
        newDseDialogBox.setNCSUBRLabel("Subordinate Reference : ");

        X500dse  dse = dataModel.getCurrentDse();
        if (dse != null)
            newDseDialogBox.setNCSUBRText(dse.getDN(Globals.ldapStyle));
        else
            newDseDialogBox.setNCSUBRText("");
        newDseDialogBox.setVisible(true);

        if (!newDseDialogBox.okButtonSelected())
            return;

        // exceptionString stays null exactly when parsing and creation both succeed; any caught
        // failure sets it.
        String dnString = newDseDialogBox.getNCSUBRText();
        String exceptionString = null;
        DistinguishedName newSR = null;
        // newSR is assigned before the server call, so it is non-null whenever the refresh below
        // runs.
        try {
            newSR = new DistinguishedName(dnString);
            RuntimeTracer.logMessage("Attempting to create "+newSR.getLdapDN()+" on "+server);
            // The LDAP form is sent to the server whatever the display style.
            dsa.createSubordinateReference( newSR.getLdapDN(), null );
        } catch (NoPermissionException e) {
            exceptionString = "Insufficient privilege for this operation";
        } catch (InvalidNameException e) {
            exceptionString = "Invalid distinguished name";
        } catch (DSANotBoundException e) {
            exceptionString = e.getMessage();
        } catch (DSAUnwillingException e) {
            exceptionString = e.getMessage();
        } catch (UnexpectedDSAResultException e) {
            exceptionString = e.getMessage();
        }

        // The error quotes the DN text as the user entered it.
        if (exceptionString != null) {
            errorDialog(  "Error creating Subordinate Reference",
                    "Unable to create "+server+" - \""+dnString+"\"" +
                    " : "+exceptionString
            );
            return;
        }

        // refresh model, and make sure the user can see their selection
        try {

            // Refreshing at the new DN makes the created reference visible in the tree.
            dataModel.refreshModel( server, newSR );

        } catch (DSANotBoundException e) {

            handleException(e);

        } catch (UnexpectedDSAResultException e) {

            handleException(e);

        } // end of try-catch

    }

    /**
     * Opens the properties dialog for the table selection: an entry uses the entry dialog for the
     * current server, a server uses the server dialog, and any other selection or none does
     * nothing.
     */
    protected void doProperties() {
        // Uses the table selection rather than the tree selection; Enter in tatBeanKeyPressed
        // reaches the same path.
        DefaultMutableTreeNode node = gettatBean().getTableSelection();
        if (node != null) {
            Object userObject = node.getUserObject();
            // The node's user object type chooses the dialog.
            if (userObject instanceof X500dse)
                doDseDialog( getDataModel().getCurrentServer(), (X500dse)userObject );
            else
            if (userObject instanceof ServerInfo)
                doDsaDialog( (ServerInfo)userObject );
        }
        return;
    }

    /**
     * Every error dialog is traced first, so the trace log records what the user was told even if
     * the dialog cannot be shown.
     */
    protected void errorDialog( String title, String contents) {
        RuntimeTracer.logMessage( "Error dialog("+title+","+contents+")");
        JOptionPane.showMessageDialog( this, contents, title, JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Lists connected servers that could be added as shadow access points for a subordinate
     * reference. A server qualifies when it holds the target DSE as a shadow copy that is also a
     * naming context and is not already named in sas. Servers that are not connected or refuse
     * access are skipped.
     */
    protected AccessPoint[] findPossibleCaps( MasterAndShadowAccessPoints sas, X500dse targetDse) {

        Stack searchStack = new Stack();

        // Every server in the model is probed in model order; the final array comes out in reverse
        // because it is filled by popping a stack.
        for (int i = 0; i < dataModel.size(); i++) {
            ServerInfo dsa = dataModel.get(i);
            CompaqEnterpriseDirectory dseAt = dataModel.getCompaqEnterpriseDirectory(dsa);
            // Unconnected servers cannot be asked whether they hold a copy, so they are never
            // offered.
            if (dseAt == null)
                // server is not currently connected
                continue;
            // getDse succeeding means this server holds a copy; NameNotFoundException means it
            // does not and the server is skipped.
            try {
                // if this completes without exceptions, a copy of the DSE exists
                X500dse dseCopy = dseAt.getDse( targetDse.getDN(true) );
                // if the DSE is not only a naming context, but it's on the shadow DSA as well...
                if (dseCopy.isShadow() && dseCopy.isNamingContext()) {
                    // see if it is one of the existing options
                    boolean allowSelection = true;
                    // A null sas, meaning no existing knowledge, excludes nobody.
                    if (sas != null) {
                        for ( int k = 0; k < sas.getAccessPointCount(); k++) {
                            if (dsa.getAccessPoint().isSameDSA( sas.getAccessPoint(k) ))
                                allowSelection = false;
                        }
                    }
                    // Example: servers A, B, C all hold shadow naming context copies and B is
                    // already in sas; A and C are pushed and the result is C, A.
                    if (allowSelection) 
                        searchStack.push(dsa.getAccessPoint());
                } // end of if NC and Shadow
            } catch (NameNotFoundException e) {
                // doesn't exist on this DSA.  Continue.
            } catch (NoSuchFieldException e) {
                errorDialog(
                                "Error displaying entry properties",
                                "Unrecoverable internal error : "+e
                );
                handleException(e);
            } catch (DSANotBoundException e) {
            } catch (NoPermissionException e) {
                // User does not have permission to access this DSE - carry on
            } catch (UnexpectedDSAResultException e) {
                // carry on with the remaining servers
            }
        }

        // Pop order fills the array from the last qualifying server to the first.
        AccessPoint apList[] = new AccessPoint[ searchStack.size() ];
        int index = 0;
        while (!searchStack.empty()) {
            apList[index] = (AccessPoint)searchStack.pop();
            index++;
        }

        return apList;
    }

    /**
     * Lists connected servers that could become new replication consumers of a naming context. A
     * candidate must lack a copy of the DSE, must not already be a consumer, and must not be the
     * current supplier or the non-supplying master. Result order is the reverse of model order.
     */
    protected AccessPoint[] findPossibleConsumers( SupplierInformation si, 
                                                   SupplierInformation[] allConsumers,
                                                   X500dse  dse) {

        Stack searchStack = new Stack();
        // Unlike the shadow and master searches, selection happens in the NameNotFoundException
        // branch: only servers without a copy qualify.
        for (int i = 0; i < dataModel.size(); i++) {
            ServerInfo dsa = dataModel.get(i);
            CompaqEnterpriseDirectory dseAt = dataModel.getCompaqEnterpriseDirectory(dsa);
            if (dseAt == null)
                // server is not currently connected
                continue;
            // A successful lookup means the server already has the data, so it is not offered.
            try {
                // if this throws NameNotFound, the DSA on which it was called does not have a copy
                dseAt.getDse( dse.getDN(true) );
            } catch (NameNotFoundException e) {
                // Starts permitted and is switched off by any match below; duplicates across
                // checks do no harm.
                AccessPoint accessPoint = dsa.getAccessPoint();
                boolean allowSelection = true;
                // allConsumers is the list read in doDseDialog; each entry's supplier access point
                // is compared to the candidate.
                try {
                    // make sure that selected system is not already a consumer of this naming context
                    for (int k = 0; k < allConsumers.length; k++) {
                        if (accessPoint.isSameDSA( allConsumers[k].getSupplierAccessPoint() ))
                            allowSelection = false;
                    } // end of for
                    // make sure that selected system is not the supplier or the master
                    // of the naming context we're acting on
                    if (si != null) {
                        // Supplier entry
                        AccessPoint tAp = si.getSupplierAccessPoint();
                        // Supplier and master checks only apply when supplier information was
                        // available.
                        if (tAp != null) {
                            if (accessPoint.isSameDSA( tAp )) 
                                allowSelection = false;
                        }
                        // Master Reference entry
                        tAp = si.getNonSupplyingMaster();
                        if (tAp != null) {
                            if (accessPoint.isSameDSA( tAp )) 
                                allowSelection = false;
                        }
                    } // end of if Supplier information available
                } catch (NoSuchFieldException f) {
                    handleException(f);
                } // end of try-catch

                // Binding, permission and unexpected-result failures skip a server silently, so a
                // partly reachable set of servers still gives a usable list.
                if (allowSelection) 
                    searchStack.push(dsa.getAccessPoint());
            } catch (DSANotBoundException e) {
                // user has lost their connection - nothing we can do now...
            } catch (NoPermissionException e) {
                // User does not have permission to access this DSE - carry on
            } catch (UnexpectedDSAResultException e) {
                // carry on with the remaining servers
            }
        }

        // Same stack-to-array reversal as in findPossibleCaps.
        AccessPoint apList[] = new AccessPoint[ searchStack.size() ];
        int index = 0;
        while (!searchStack.empty()) {
            apList[index] = (AccessPoint)searchStack.pop();
            index++;
        }

        return apList;

    }

    /**
     * Lists connected servers that could be the master access point for a subordinate reference.
     * It works like findPossibleCaps but accepts servers whose copy of the DSE is a naming context
     * that is not a shadow. Servers already named in sas are excluded.
     */
    protected AccessPoint[] findPossibleMaps( MasterAndShadowAccessPoints sas, X500dse targetDse) {

        Stack searchStack = new Stack();

        for (int i = 0; i < dataModel.size(); i++) {
            ServerInfo dsa = dataModel.get(i);
            CompaqEnterpriseDirectory dseAt = dataModel.getCompaqEnterpriseDirectory(dsa);
            if (dseAt == null)
                // server is not currently connected
                continue;
            // The shadow test is inverted compared with findPossibleCaps, so a server can never
            // appear in both lists for the same DSE state.
            try {
                // if this completes without exceptions, a copy of the DSE exists
                X500dse dseCopy = dseAt.getDse( targetDse.getDN(true) );
                // if the DSE is NOT on the shadow DSA but is a naming context
                if (!dseCopy.isShadow() && dseCopy.isNamingContext()) {
                    // see if it is one of the existing options
                    boolean allowSelection = true;
                    // Same exclusion rule as findPossibleCaps: any access point in the existing
                    // knowledge, master or shadow, blocks the server.
                    if (sas != null) {
                        for ( int k = 0; k < sas.getAccessPointCount(); k++) {
                            if (dsa.getAccessPoint().isSameDSA( sas.getAccessPoint(k) ))
                                allowSelection = false;
                        }
                    }
                    if (allowSelection) 
                        searchStack.push(dsa.getAccessPoint());
                } // end of if NC and not Shadow
            } catch (NameNotFoundException e) {
                // doesn't exist on this DSA.  Continue.
            } catch (NoSuchFieldException e) {
                errorDialog(
                                "Error displaying entry properties",
                                "Unrecoverable internal error : "+e
                );
                handleException(e);
            } catch (DSANotBoundException e) {
            } catch (NoPermissionException e) {
                // User does not have permission to access this DSE - carry on
            } catch (UnexpectedDSAResultException e) {
                // carry on with the remaining servers
            }
        }

        // Example: qualifying servers A then B give the array B, A.
        AccessPoint apList[] = new AccessPoint[ searchStack.size() ];
        int index = 0;
        while (!searchStack.empty()) {
            apList[index] = (AccessPoint)searchStack.pop();
            index++;
        }

        return apList;
    }

    private static void getBuilderData() {
    }

    /**
     * Returns the single column manager, built on first call from the stored profile. When the
     * profile has none, it uses five default columns per table type with matching widths.
     * getDataModel passes the result into the ServerTree, so it must be ready before the model is
     * created.
     */
    public ColumnManager getColumnManager() {
        if (columnManager == null) {
            // The profile has already been loaded in initialize, since the first call to this
            // method happens while building the content pane.
            columnManager = profile.getStoredColumnManager();
            if (columnManager == null) {
                // default column selections and widths
                columnManager = new ColumnManager();
                // Each column array has a width array of the same length, paired by position.
                columnManager.setEntryColumns( new int[] { ColumnManager.CM_ICON, ColumnManager.CM_ELEMENTNAME,
                                                           ColumnManager.CM_DSE_DSETYPE, ColumnManager.CM_DSE_CLASS,
                                                           ColumnManager.CM_DSE_CREATED }, 
                                                new int[] { 20, 130, 200, 150, 140 } );
                columnManager.setServerColumns( new int[] { ColumnManager.CM_ICON, ColumnManager.CM_ELEMENTNAME,
                                                            ColumnManager.CM_SERVER_AETITLE, ColumnManager.CM_SERVER_LASTCONNECTED,
                                                            ColumnManager.CM_SERVER_STATE }, 
                                                new int[] { 20, 200, 150, 140, 100 } );
            }
        }
        return columnManager;
    }

    /**
     * Creates the shared ServerTree on first call and registers this window as its table model
     * listener, so tableChanged keeps the title in step with model updates.
     */
    protected ServerTree getDataModel() {
        if (dataModel == null) {
            dataModel = new ServerTree( getColumnManager() );
            // Registration happens once, together with creation, so the window is never added as a
            // listener twice.
            dataModel.addTableModelListener(this);
        }

        return dataModel;
    }

    /**
     * Returns an authenticated DSABean for the server, or null after telling the user why. A
     * cached bean is reused without prompting. Otherwise the user is asked for a management
     * password and a port in 1 to 1023, and a trial connection is made and closed again. The bean
     * is cached only when that trial succeeds.
     */
    protected DSABean getDSABean( ServerInfo serverInfo, String dialogTitle) {

        // Attempt to connect to the DSA's daemon

        if (serverInfo == null) {
            // no server selected
            errorDialog(dialogTitle, "Please select a server from the tree window for this operation");
            return null;
        }

        // A cached bean skips both the prompt and the trial connection; callers still connect
        // themselves before each operation.
        DSABean candidate = (DSABean) dsaBeanMap.get(serverInfo);
        if (candidate != null) 
            // Return the MBean from last time
            return candidate;

        // The server's address and LDAP port are reused; only the management port and password
        // come from the prompt.
        InetAddress localInet = serverInfo.getIpAddress();
        String serverNodename = localInet.getHostName();

        // We're not currently connected to the DSA - attempt to connect

        JLabel passwordLabel = new JLabel("Management password");
        // The field and panel objects are created once, so a re-prompt after bad input keeps what
        // the user already typed.
        JPasswordField password = new JPasswordField();
        
        JLabel label = new JLabel("Management port number");
        // Pre-filled with the default daemon port and fully selected, so typing replaces it.
        JTextField mgmtPortRaw = new JTextField(String.valueOf(Globals.defaultDaemonPort));
        mgmtPortRaw.setToolTipText("Enter a value between 1 and 1023");
        mgmtPortRaw.setSelectionStart(0);
        mgmtPortRaw.setSelectionEnd( mgmtPortRaw.getText().length() );

        // A two-by-two grid puts each label next to its field.
        Container labels = new JPanel( new GridLayout(2,2) );
        labels.add(passwordLabel);
        labels.add(password);
        labels.add(label);
        labels.add(mgmtPortRaw);

        int selection;
        int mgmtPort;

        // Loops until the user cancels or enters an acceptable port.
        while (true) {

            selection = JOptionPane.showConfirmDialog( 
                this, 
                labels, 
                "Management connection for " + serverNodename, 
                JOptionPane.OK_CANCEL_OPTION
            );

            // Cancel or closing the prompt returns null without connecting, and nothing is cached.
            if (selection != JOptionPane.OK_OPTION)
                // dialog was cancelled, or the window was closed
                return null;

            try {
                // A value that does not parse beeps and re-prompts.
                mgmtPort = Integer.parseInt(mgmtPortRaw.getText());
            } catch (Exception e) {
                // not a number - complain and try again
                Toolkit.getDefaultToolkit().beep();
                mgmtPort = -1;
                continue;
            }

            // Example: "0" or "2000" re-prompts silently, "443" is accepted; the accepted range is
            // 1 to 1023 inclusive.
            if (mgmtPort <=  0 || mgmtPort > 1023) {
                // Illegal port number - try again
                continue;
            }
            
            // accept the input

            break;
        }

        // The password array is turned into a String for the DSABean constructor.
        String clearBindPassword = new String(password.getPassword());

        // The bean gets this window as an argument alongside the address, LDAP port, management
        // port and password.
        DSABean dsaBean = new DSABean(localInet, serverInfo.getPortNumber(), mgmtPort, 
                                      clearBindPassword, this);

        // The trial connect checks the password and port before the bean is cached.
        DaemonResult dr = dsaBean.connect();

        try {

            // A null result means no connection; a non-success code means authentication failed;
            // both return null so the bean is not cached.
            if (dr == null) {
                // Unable to connect
                errorDialog(
                    dialogTitle,
                    "Unable to connect to server "+serverNodename
                );
                return null;
            }

            if (dr.getResultCode() != DaemonResult.success) {
                // could not verify ID
                errorDialog(
                    dialogTitle,
                    "Unable to authenticate to server "+serverNodename
                );
                return null;
            }

        } finally {

            // Always disconnects after the trial, so each caller opens and closes its own
            // connection.
            dsaBean.disconnect();

        }

        // connected and OK'd - return the MBean

        dsaBean.setTitle("Schema information for "+serverInfo);

        // Only beans that passed the trial are cached, so later operations on this server skip the
        // prompt.
        dsaBeanMap.put( serverInfo, dsaBean );
        return dsaBean;
    }

    /**
    * Return the JFrameContentPane property value.
    * @return javax.swing.JPanel
    */
    private JPanel getJFrameContentPane() {
        // Builds the main content pane on first call: status panel at the bottom and the
        // tree-and-table view in the center. Both of their getters call getDataModel, which is how
        // the shared model is created during initialize.
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new BorderLayout());
                // The status panel is added first, so the data model exists before tatBean is
                // built and bound to it.
                getJFrameContentPane().add(getstatusPanel(), "South");
                getJFrameContentPane().add(gettatBean(), "Center");
            } catch (java.lang.Throwable e) {
                handleException(e);
            }
        }
        return ivjJFrameContentPane;
    }

    /**
    * Return the MenuFrameContentPane property value.
    * @return javax.swing.JPanel
    */
    private JPanel getMenuFrameContentPane() {
        // Content pane for the menu frame, using no layout manager.
        if (ivjMenuFrameContentPane == null) {
            try {
                ivjMenuFrameContentPane = new JPanel();
                ivjMenuFrameContentPane.setName("MenuFrameContentPane");
                ivjMenuFrameContentPane.setLayout(null);
            } catch (java.lang.Throwable e) {
                handleException(e);
            }
        }
        return ivjMenuFrameContentPane;
    }

    /**
    * Return the statusPanel property value.
    * @return StatusPanel
    */
    private StatusPanel getstatusPanel() {
        // Creates the status panel on first call and binds it to the shared data model.
        if (ivjstatusPanel == null) {
            try {
                ivjstatusPanel = new StatusPanel();
                ivjstatusPanel.setName("statusPanel");
                // Binding here means getDataModel is called, creating the model and column manager
                // if this is the first component built.
                ivjstatusPanel.setTableModel( getDataModel()  );
            } catch (java.lang.Throwable e) {
                handleException(e);
            }
        }
        return ivjstatusPanel;
    }

    /**
    * Return the tatBean property value.
    * @return TreeAndTableBean
    */
    private TreeAndTableBean gettatBean() {
        // Creates the tree-and-table view on first call and binds it to the same data model the
        // status panel uses.
        if (ivjtatBean == null) {
            try {
                ivjtatBean = new TreeAndTableBean();
                ivjtatBean.setName("tatBean");
                // The data model is assigned right after creation, before initConnections adds the
                // key listener.
                ivjtatBean.setDataModel( getDataModel() );
            } catch (java.lang.Throwable e) {
                handleException(e);
            }
        }
        return ivjtatBean;
    }

    /**
    * Return the theMenuFrame property value.
    * @return MenuFrame
    */
    private MenuFrame gettheMenuFrame() {
        // Creates the menu frame on first call; its menu bar becomes this window's menu bar in
        // initialize and its action events feed menuSelection.
        if (ivjtheMenuFrame == null) {
            try {
                ivjtheMenuFrame = new MenuFrame();
                ivjtheMenuFrame.setName("theMenuFrame");
                // Fixed bounds for the menu frame, set before its content pane.
                ivjtheMenuFrame.setBounds(11, 691, 238, 32);
                gettheMenuFrame().setContentPane(getMenuFrameContentPane());
            } catch (java.lang.Throwable e) {
                handleException(e);
            }
        }
        return ivjtheMenuFrame;
    }

    /**
     * Reports a fatal error to the user and passes it on to the ExceptionHandler.
     */

    private void handleException(java.lang.Throwable exception) {
        // Reports a serious failure through dialogs, naming the trace destination when tracing is
        // on. If showing dialogs itself fails, the same hint goes to standard output. Either way
        // the exception is then passed to ExceptionHandler.
        try {
            errorDialog(
                "Fatal internal error",
                "Program aborting with exception : "+exception
            );
            // traceFilename is null when main was not given the trace argument or tracing never
            // started.
            if (traceFilename == null) {
                errorDialog(
                    "Fatal internal error",
                    "Invoke the program with a parameter of \"trace\" to enable run-time tracing"
                );
            } else {
                errorDialog(
                    "Unrecoverable error reading DSA : ",
                    "More information may be available in "+traceFilename
                );
            }
        } catch (Exception e) {
            // Fallback when showing dialogs throws, such as while the window cannot display them.
            if (traceFilename == null)
                System.out.println( "Invoke the program with a parameter of \"trace\" to enable run-time tracing");
            else
                System.out.println( "More information may be available in "+traceFilename);
        }

        // Runs after the dialogs or the fallback print, whatever happened above.
        ExceptionHandler.handleException(exception);
    }

    /**
    * Initialize class connections
    */
    private void initConnections() throws java.lang.Exception {
        // Registers the shared handler on the menu frame and on tatBean; called once from
        // initialize after the content pane exists.
        gettheMenuFrame().addActionListener(ivjEventHandler);
        gettatBean().addKeyListener(ivjEventHandler);
    }

    /**
    * Initialize the class.
    */
    private void initialize() {
        // Loads the saved profile, then sets up the menu bar, location, size, content pane and
        // event wiring, and finally applies the stored size and DN style. Any failure during setup
        // goes through handleException. The last three steps run outside that try, so they happen
        // even after a setup failure.
        try {
            // readObject throws ClassNotFoundException, which is not among the inner catches; it
            // reaches the outer catch and handleException while profile keeps its fresh default.
            try (FileInputStream file = new FileInputStream(profile.Name);
                 ObjectInputStream input = new ObjectInputStream(file)) {
                profile = (Profile) input.readObject();
            } catch (java.io.FileNotFoundException e) {
                RuntimeTracer.logMessage("No profile found: using default settings");
                profile = new Profile();
            } catch (java.io.InvalidClassException e) {
                RuntimeTracer.logMessage("I/O error: "+e);
                JOptionPane.showMessageDialog(
                    null,
                    "The profile file "+profile.Name+" is incompatible with this version of\n" +
                    "Compaq Administrator for Enterprise Directory.  Customizations from previous activations of\n" +
                    "this utility will not be preserved and will be overwritten when this program exits.",
                    "Profile Compatibility Error",
                    JOptionPane.INFORMATION_MESSAGE
                );
                profile = new Profile();
            } catch (java.io.IOException e) {
                // Any other read failure keeps a fresh default profile; the message warns that the
                // file will be replaced on exit.
                RuntimeTracer.logMessage("I/O error: "+e);
                JOptionPane.showMessageDialog(
                    null,
                    "The profile file "+profile.Name+" exists but cannot be read.\n" +
                    "Customizations from previous activations of this utility will not be preserved and\n" +
                    "will be overwritten when this program exits.",
                    "Profile Read Error",
                    JOptionPane.INFORMATION_MESSAGE
                );
                profile = new Profile();
            }
            // The menu bar comes from the menu frame, which also builds that frame and its content
            // pane on first use.
            setJMenuBar( gettheMenuFrame().getTheMenu() );
            setLocation( profile.getStoredLocation() );
            setName("MainWindow");
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            // A fixed starting size, replaced further down by the size stored in the profile.
            setSize(858, 446);
            setContentPane(getJFrameContentPane());
            initConnections();
        } catch (java.lang.Throwable e) {
            handleException(e);
        }
        // Runs even if setup above failed, so the stored size always applies.
        setSize( profile.getStoredSize() );
        // The DN display style is global; the status panel re-reads it right away so its display
        // matches.
        Globals.ldapStyle = profile.getStoredDNSyntaxStyle();
        getstatusPanel().checkLdapStyle();
    }

    /**
    * main entrypoint - starts the part when it is run as an applicatio
    * @param args java.lang.String[]
    */
    public static void main(String[] args) {
        // Starts the program. With "trace" as the first argument, tracing goes to standard output
        // if any second argument is present, else it is appended to CAEDtrace.log in the user's
        // home. Next it sets the example DN and the help directory. Then it builds the window,
        // restores the stored servers and shows it.
        if ((args.length != 0) && args[0].equalsIgnoreCase("trace")) {
            String messageText = null;
            try {
                // Example: "trace x" traces to standard output; "trace" alone appends to the log
                // file in the home directory.
                if (args.length > 1) {
                    // Trace to standard output, which can be redirected to a file
                    traceFilename = "System.out";
                    RuntimeTracer.setLogFile(System.out);
                } else {
                    // The file is opened in append mode, so traces from earlier runs are kept.
                    traceFilename =
                        System.getProperty("user.home")+
                        System.getProperty("file.separator")+
                        "CAEDtrace.log";

                    RuntimeTracer.setLogFile(new FileOutputStream(traceFilename, true /* append */ ));
                } // end of tracing to file

                RuntimeTracer.logMessage( "MainWindow v1.8" );
                messageText = "Tracing to \""+traceFilename+"\"";

            } catch (Exception e) {

                // A failure to open the trace file is only reported in the message below; the
                // program continues without tracing.
                messageText = "MainWindow v1.8 Unable to start tracing to \""+traceFilename+"\"";

            }

            // Shown whether tracing started or failed, so the user always learns the outcome.
            JOptionPane.showMessageDialog( null, messageText, "Trace", JOptionPane.INFORMATION_MESSAGE );

        } // end of try to start tracing


        // The example DN must exist before specifyDNSyntax is used; the help directory is the help
        // folder under the working directory.
        try {
            // sets a sample distinguished name, and then establishes the location of the help directory
            exampleDN = new DistinguishedName("cn=Barbara Jensen, o=Ace Industry, c=US");
            // Built from user.dir and the platform file separator, so the path follows the current
            // working directory.
            String helpDirectory = System.getProperty("user.dir")+System.getProperty("file.separator")+"help";
            HelpUtility.setHelpDirectory( helpDirectory );
            RuntimeTracer.logMessage("Help directory set to "+helpDirectory);
        } catch (Exception e) {
            RuntimeTracer.logMessage("Fatal initialisation error : "+e);
            ExceptionHandler.handleException( e );
        }

        try {
            // Constructing the window runs initialize, which loads the profile and creates the
            // data model that restoreServers uses.
            MainWindow mainWindow = new MainWindow();
            // MainWindowListener gets the window instance, letting it act on the window when
            // window events arrive.
            mainWindow.addWindowListener( new MainWindowListener(mainWindow) );
            // Restoring after construction means every stored server is added to a model that
            // already has its listeners.
            mainWindow.restoreServers();
            mainWindow.setTitle("Compaq Administrator for Enterprise Directory");
            mainWindow.show();
            // Grows the window by its insets. Example: 800 by 400 with 8-pixel sides and bottom
            // and a 30-pixel top becomes 816 by 438.
            java.awt.Insets insets = mainWindow.getInsets();
            mainWindow.setSize(mainWindow.getWidth() + insets.left + insets.right, mainWindow.getHeight() + insets.top + insets.bottom);
            mainWindow.setVisible(true);
        } catch (java.lang.Throwable exception) {

            RuntimeTracer.logMessage("Exception occurred in main() of javax.swing.JFrame");
            ExceptionHandler.handleException(exception);
        }
    }

    /**
     * Shows the Known Server List dialog over the data model and applies the one change it
     * reports: add the chosen server, reporting a duplicate, or remove it.
     */
    protected void manageKSL() {
        RuntimeTracer.logMessage("manageKSL()");

        if (kslDialogBox == null) {
            kslDialogBox = new KSLDialogBox(this);
        } 
        // The dialog gets the live model, so it can show the servers currently known.
        kslDialogBox.setVisible(true, dataModel);

        // Read before the add/remove check, since both branches use the same selected server.
        ServerInfo server = kslDialogBox.getSelectedServerInfo();

        // Add and remove are exclusive; if neither was chosen nothing changes.
        if (kslDialogBox.addServer()) {
            try {
                dataModel.addToList( server );
            } catch (DuplicateServerException e) {
                errorDialog( "Unable to add server", 
                             server + " is already in the Known Server List");
            }
        } else if (kslDialogBox.removeServer()) {
            dataModel.removeFromList( server );
        } 

    }

    /**
     * Wraps menuSelection so any Throwable from a menu action is reported through handleException.
     */
    private void menuConnection(java.awt.event.ActionEvent arg1) {
        try {
            this.menuSelection(arg1);
        } catch (java.lang.Throwable e) {
            handleException(e);
        }
    }

    /**
     * Dispatches a menu action by its event ID, which carries the MenuFrame command constant; IDs
     * with no matching case are ignored.
     */
    public void menuSelection(java.awt.event.ActionEvent e) {
        switch (e.getID()) {

            // The profile is saved before exit so window state, columns and server list persist;
            // System.exit does not return.
            case MenuFrame.MF_FILE_EXIT : { // File/Exit
                RuntimeTracer.logMessage("Program terminating, exiting from File/Exit");
                // Save profile
                saveProfile();
                System.exit(0);
                break;
            }

            case MenuFrame.MF_FILE_MANAGE_KSL: { // manage Known Server List
                manageKSL();
                break;
            }

            case MenuFrame.MF_VIEW_DNSYNTAX: { // specify DN syntax
                specifyDNSyntax();
                break;
            }

            case MenuFrame.MF_EDIT_MODSCHEMA: { // modify schema
                doModifySchema();
                break;
            }

            case MenuFrame.MF_ACTION_ENABLE_DSA: { // enable DSA
                doEnableDsa();
                break;
            }

            case MenuFrame.MF_ACTION_DISABLE_DSA: { // disable DSA
                doDisableDsa();
                break;
            }

            case MenuFrame.MF_ACTION_CREATE_DSA: { // create DSA
                doCreateDsa();
                break;
            }

            case MenuFrame.MF_ACTION_DELETE_DSA: { // delete DSA
                doDeleteDsa();
                break;
            }

            case MenuFrame.MF_FILE_NEW_NC: { // new naming context
                doNewNamingContextDialog();
                break;
            }

            case MenuFrame.MF_FILE_NEW_SUBR: { // new subordinate reference
                doNewSubordinateReferenceDialog();
                break;
            }

            case MenuFrame.MF_FILE_DELETE_NC: { // delete naming context
                doDeleteNamingContextDialog();
                break;
            }

            case MenuFrame.MF_FILE_DELETE_SUBR: { // delete subordinate reference
                doDeleteSubordinateReferenceDialog();
                break;
            }

            case MenuFrame.MF_FILE_PROPERTIES: { // properties
                doProperties();
                break;
            }

            case MenuFrame.MF_HELP_CAED: { // help contents
                HelpUtility.displayHelp(this, "ceda-help-frameset");
                break;
            }

            case MenuFrame.MF_HELP_ABOUT: { // help about
                HelpUtility.displayHelp(this, "ceda-help-about");
                break;
            }

            case MenuFrame.MF_VIEW_COLUMNS: { // column selection
                doColumnSelection();
                break;
            }
        }
    }

    /**
     *  Gets the previously known list of servers from the profile and sets up the data model.
     */
    public void restoreServers() {
        // Adds each server from the stored list to the model and refreshes it. A duplicate is
        // skipped and the loop goes on with the next server. With no stored list nothing happens.
        KnownServerList list = profile.getStoredKnownServerList();
        if (list == null) {
            // no stored server list
        } else {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                ServerInfo server = list.get(i);
                // A server is refreshed only after it was added; a duplicate skips both calls.
                try {
                    dataModel.addToList(server);
                    dataModel.refreshModel(server);
                } catch (DuplicateServerException e) {
                    // already in the list - ignore
                } // end of try-catch
            } // end of for
        }
    }

    /** 
     * Save the state information to the profile file.  This allows for the
     * automatic restoration of the user's preferences the next time the program is run.
     */

    public void saveProfile(){
        // first update the current profile
        try {
            // Store copies the window's current state into the profile, then the whole profile
            // object is serialized to profile.Name, replacing any earlier file.
            profile.Store(this);
            RuntimeTracer.logMessage("Updating memory copy of profile with current state");

            // now save the profile to the file
            ObjectOutput out = new ObjectOutputStream(new FileOutputStream(profile.Name));
            // An IOException from Store or from writing is swallowed, so exit continues even when
            // the profile cannot be saved.
            out.writeObject(profile);
            out.close();
            RuntimeTracer.logMessage("Profile saved to "+profile.Name);
        } catch (IOException ie){
            // failure to save the profile is ignored
        };
    }

    /**
    * Present the user with an input dialog box allowing them to toggle between
    * viewing Distinguished Names in LDAP or X500 style.
    */

    protected void specifyDNSyntax() {
        // Offers two display styles for DNs, each illustrated with exampleDN, preselecting the
        // current one; picking the other option flips Globals.ldapStyle and redraws the model.
        String text_LDAP = "LDAP  (e.g. \"" + exampleDN.getLdapDN() + "\")";
        String text_X500 = "X.500  (e.g. \"" + exampleDN.getX500DN() + "\")";
        Object[] possibleValues = { text_LDAP, text_X500 };
        // Index 0 is the LDAP option and 1 the X.500 option, matching the order of possibleValues.
        int defaultValue = Globals.ldapStyle ? 0 : 1;
        Object selectedValue = JOptionPane.showInputDialog( this, 
                                  "Select format to be used for the display of Distinguished Names",
                                  "Distinguished Name format",
                                  JOptionPane.QUESTION_MESSAGE,
                                  null,
                                  possibleValues,
                                  possibleValues[defaultValue] );

        // Null means the dialog was cancelled, so the style stays as it is.
        if (selectedValue == null)
            return;

        // Compared by identity with the preselected option object; choosing the current style
        // returns without a redraw.
        if (selectedValue == possibleValues[defaultValue])
            return;

        RuntimeTracer.logMessage( "specifyDNSyntax changed style to "+selectedValue);
        // With only two options, any other choice means the opposite style, so toggling the flag
        // suffices.
        Globals.ldapStyle = !Globals.ldapStyle;
        dataModel.forceRedraw();

        return;

    }

    /**
     * Used to catch updates to the data model from other parts of the program.
     * Uses the current tree and table selections to update the program's main window
     * title.
     */

    public void tableChanged(TableModelEvent e) {

        // Rebuilds the window title on every model change: the current entry's DN in display
        // style, else the current server's name, else just the base title.
        String title = "Compaq Administrator for Enterprise Directory";
        ServerTree model = getDataModel();

        // An entry selection takes priority; the server is used only when no entry is current.
        X500dse dse = model.getCurrentDse();
        if (dse != null)
            title = dse.getDN(Globals.ldapStyle) + " - " + title;
        else {
            ServerInfo server = model.getCurrentServer();
            if (server != null)
                title = server.toString() + " - " + title;
        }

        this.setTitle(title);

    }

    /**
     * Attached to the tree and table to look for the pressing of the ENTER and DELETE keys.
     */

    public void tatBeanKeyPressed(KeyEvent arg1) {
        // Handles Enter and Delete from the tree-and-table view. Enter opens properties for the
        // selection. Delete removes a real entry after confirmation and refreshes the model.
        // Delete is ignored when the selection is not an entry, no server is current, or it is not
        // connected.
        int keyCode = arg1.getKeyCode();

        // Enter reuses doProperties, so it behaves like the Properties menu item.
        if (keyCode == KeyEvent.VK_ENTER) {
            doProperties();
            return;
        } else if (keyCode ==  KeyEvent.VK_DELETE) {
            // Deletion works on the table selection, the same source doProperties uses.
            DefaultMutableTreeNode node = gettatBean().getTableSelection();
            if (node == null)
                return;

            RuntimeTracer.logMessage("Delete key was pressed in table on "+node);

            Object userObject = node.getUserObject();
            // Servers and other node types are ignored; only entry nodes can be deleted here.
            if (!(userObject instanceof X500dse))
                return;

            ServerInfo server = getDataModel().getCurrentServer();
            if (server == null)
                return;

            CompaqEnterpriseDirectory dsa = getDataModel().getCompaqEnterpriseDirectory(server);
            if (dsa == null)
                return;

            X500dse dse = (X500dse)userObject;
            // Management entities without user data are refused with a message rather than sent to
            // the server.
            if (!dse.isEntry()) {
                errorDialog( "Error deleting entry",
                              dse.getDN(Globals.ldapStyle) + " is a management entity which has no user data");
                return;
            }

            // All is fine, so do it
            int selection = JOptionPane.showConfirmDialog( 
                this, 
                "Are you sure you want to delete " + dse.getDN(Globals.ldapStyle) + " ?", 
                "Confirm Delete", 
                JOptionPane.YES_NO_OPTION
            );

            if (selection != JOptionPane.YES_OPTION)
                return;

            // deleteEntry shows its own error; the model is refreshed only after a successful
            // delete.
            boolean updatedDn = deleteEntry(dsa, dse.getDistinguishedName());
            if (updatedDn) {
                try {
                    dataModel.refreshModel( server, dse.getDistinguishedName() );
                } catch (DSANotBoundException e) {

                    errorDialog(
                               "Fatal internal error",
                               "Unrecoverable error reading DSA : "+e.getMessage()
                    );
                    handleException(e);

                } catch (UnexpectedDSAResultException e) {

                    errorDialog(
                               "Fatal internal error",
                   		   "Unrecoverable error reading DSA : "+e.getMessage()
                    );
                    handleException(e);

                } // end of try-catch
            }
            return;
        }
    }

    /**
     * Makes the server's consumer list for targetDseDn match newConsumers. It reads the current
     * consumers, removes those not in the new list, then adds new ones not yet present. It returns
     * true when the whole update ran. On failure it returns whether any change had already been
     * made, so callers still refresh after a partial update.
     */
    protected boolean updateConsumers( CompaqEnterpriseDirectory dsa, String targetDseDn, 
                                       AccessPoint[] newConsumers) {
        RuntimeTracer.logMessage("updateConsumers("+dsa+", "+targetDseDn+", ...)");
        String exceptionString = null;
        boolean committed = false;

        // No connection means nothing can be read or changed; the result is false.
        if (dsa == null) {
            errorDialog( "Update of consumer information failed",
                         "Please select a server from the tree window for this operation");
            return committed;
        }

        // Example: current consumers A and B with new list B and C removes A and then adds C.
        try {
            // First remove any unrequired instances
            SupplierInformation[] consumers = dsa.getConsumers( targetDseDn );
            // The same stack holds removals first and additions after; it is empty between the two
            // phases.
            Stack removeList = new Stack();
            // A consumer stays only if some entry of newConsumers names the same DSA.
            for (int i = 0; i < consumers.length; i++) {
                boolean removeThis = true;
                for (int k = 0; k < newConsumers.length; k++) {
                    if (newConsumers[k].isSameDSA( consumers[i].getSupplierAccessPoint() ))
                        removeThis = false;

                }
                if (removeThis)
                    removeList.push(consumers[i]);
            }
            while (!removeList.isEmpty()) {
                SupplierInformation sap = (SupplierInformation)removeList.pop();
                RuntimeTracer.logMessage("Attempting to remove consumer "+sap+" from "+targetDseDn+" on "+dsa);
                dsa.removeConsumer( targetDseDn, sap );
                // Set after each change so a later failure still reports that the server was
                // changed.
                committed = true;
            }

            // Add any required entries
            for (int i = 0; i < newConsumers.length; i++) {
                // Compared against the list read at the start, so a consumer kept in the first
                // phase is not added again.
                boolean addThis = true;
                for (int k = 0; k < consumers.length; k++) {
                    if (newConsumers[i].isSameDSA( consumers[k].getSupplierAccessPoint() ))
                        addThis = false;
                }
                if (addThis)
                    removeList.push(newConsumers[i]);
            }
            while (!removeList.isEmpty()) {
                AccessPoint ap = (AccessPoint)removeList.pop();
                RuntimeTracer.logMessage("Attempting to add consumer "+ap+" for "+targetDseDn+" on "+dsa);
                dsa.addConsumer( targetDseDn, ap );
                committed = true;
            }

            // Reaching here returns true even if no consumer changed, because every required step
            // completed.
            return true;

        } catch (DSANotBoundException e) {

            // A lost binding after partial changes is reported as fatal; the message dialog below
            // follows in both cases.
            if (committed)
                handleException(e);
            exceptionString = e.getMessage();

        } catch (NoPermissionException e) {
            exceptionString = "Insufficient privilege for this operation";
        } catch (UnexpectedDSAResultException e) {
            exceptionString = e.getMessage();
        } catch (DSAUnwillingException e) {
            exceptionString = e.getMessage();
        } catch (NameNotFoundException e) {
            exceptionString = "No such entry : "+targetDseDn;
        } catch (NoSuchFieldException e) {
            handleException(e);
        } catch (NoSuchAttributeException e) {
            handleException(e);
        } catch (AttributeInUseException e) {
            handleException(e);
        }

        if (exceptionString != null) {

            errorDialog(
                  "Update of consumer information failed",
                   exceptionString
            );

        }

        // false when nothing was changed; true when some changes went through before the failure.
        return committed;
    }

    /**
     * Writes the subordinate reference knowledge for targetDseDn and returns true when the server
     * accepted the change. A removed master deletes the reference. Otherwise a new
     * master-and-shadow set is built from the new or existing master, plus either the new shadow
     * list or the existing non-master access points.
     */
    protected boolean updateSpecificKnowledge ( CompaqEnterpriseDirectory dsa, String targetDseDn, 
                                                AccessPoint[] caps,  boolean capsChanged,
                                                AccessPoint map,  boolean mapChanged) {
        RuntimeTracer.logMessage("updateSpecificKnowledge("+dsa+", "+targetDseDn+", ...)");
        String exceptionString = null;

        if (dsa == null) {
            errorDialog( "Update of Subordinate Reference attributes failed",
                 "Please select a server from the tree window for this operation");
            return false;
        }

        // Nothing changed means no server call and false, which lets doDseDialog call this every
        // time.
        if (!(capsChanged || mapChanged))
            return false;

        try {
            // A changed master set to null asks for the reference to be deleted, whatever the
            // shadow list says.
            if (mapChanged && (map == null)) {
                // User requested deletion
                dsa.modifySubordinateReference( targetDseDn, null );
                return true;
            }

            // Existing knowledge decides whether to build from scratch or merge with what is
            // there.
            MasterAndShadowAccessPoints sas = dsa.getSpecificKnowledge( targetDseDn );
            MasterAndShadowAccessPoints newSas;

            // With no existing knowledge, the master comes straight from map and shadows are added
            // only if the list changed.
            if (sas == null) {
                // create new subordinate reference from scratch
                newSas = new MasterAndShadowAccessPoints(map);
                if (capsChanged && (caps != null)) {
                    for (int i = 0; i < caps.length; i++)
                        newSas.addShadowAccessPoint( caps[i] );
                }
            } else {
                // update existing subordinate reference
                int index = 0;
                // reset Master options if one is newly supplied
                if (mapChanged) {
                    // A changed master replaces the old one; otherwise the old master is copied
                    // from its index in sas.
                    newSas = new MasterAndShadowAccessPoints(map);
                } else {
                    // Example: existing points X, Y, Z with master index 1 and no change to
                    // either: Y stays master and X and Z are kept as shadows.
                    index = sas.getMasterIndex();
                    AccessPoint m = sas.getAccessPoint(index);
                    newSas = new MasterAndShadowAccessPoints(m);
                }
                // reset Shadow options if new lists are supplied
                if (!capsChanged) {
                    // Shadows unchanged means every existing point except the master is carried
                    // over.
                    for (int i = 0; i <  sas.getAccessPointCount(); i++) {
                        if (sas.getMasterIndex() != i) {
                            newSas.addShadowAccessPoint( sas.getAccessPoint(i) );
                        }
                    }
                } else if (caps != null) {
                    // A changed shadow list replaces the old shadows completely; a null list
                    // leaves only the master.
                    for (int i = 0; i < caps.length; i++) {
                        newSas.addShadowAccessPoint( caps[i] );
                    }
                }
            }

            // The whole set is written in one modify call, so the server gets master and shadows
            // together.
            dsa.modifySubordinateReference( targetDseDn, newSas );
            return true;

        } catch (NoSuchFieldException e) {

            handleException(e);

        } catch (NoPermissionException e) {
            exceptionString = "Insufficient privilege for this operation";
        } catch (DSAUnwillingException e) {
            handleException(e);
        } catch (OperationNotSupportedException e) {
            handleException(e);
        } catch (DSANotBoundException e) {
            handleException(e);
        } catch (UnexpectedDSAResultException e) {
            exceptionString = e.getMessage();
        } catch (NameNotFoundException e) {
            exceptionString = "No such entry : "+targetDseDn;
        }

        // Only some failures set exceptionString; the rest have already gone through
        // handleException, so no second dialog is shown for them.
        if (exceptionString != null) {

           errorDialog(
                  "Update of Subordinate Reference attributes failed",
                    exceptionString
           );

        }

        // Every failure path returns false, so callers do not refresh the model for this change.
        return false;
    }
}
