/*
 * A modal Swing dialog for managing a server's schema files through a daemon connection, reached
 * over a socket from SecureConnection and authenticated with a password and the DSA port.
 * editSchema is the entry point: it connects, fills the file table, shows the dialog, waits for
 * any worker thread, then always disconnects and reports whether the DSA was restarted. New and
 * Edit read and write schema files directly through the DaemonClient. Recompile and Apply run on a
 * separate worker thread, and syncObject makes sure only one such thread runs at a time. After
 * each action, makeUIConsistent rebuilds the centre panel and the enabled state of every button
 * from two things: whether daemonClient is null and what is in the table.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.asn.CompileSchemaResponse;
import com.evnolia.iosg.ceda.asn.DaemonResult;
import com.evnolia.iosg.ceda.asn.GetSchemaFileResult;
import com.evnolia.iosg.ceda.asn.ListSchemaFilesResult;
import com.evnolia.iosg.ceda.daemon.DaemonClient;
import com.evnolia.iosg.ceda.daemon.SecureConnection;
import com.evnolia.iosg.ceda.exceptions.InvalidDaemonMessageException;
import com.evnolia.iosg.ceda.ui.Globals;
import com.evnolia.iosg.ceda.util.ExceptionHandler;
import com.evnolia.iosg.ceda.util.HelpUtility;
import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The widget fields are null until their getter first builds them. After that, the getters always
 * return the same instance, so code reaches the widgets through the getters rather than through
 * the fields.
 */
public class DSABean extends javax.swing.JDialog {
	private javax.swing.JPanel ivjcontentMain = null;
	private javax.swing.JButton ivjhelpButton = null;
	private javax.swing.JPanel ivjJDialogContentPane = null;
	private javax.swing.JButton ivjokButton = null;
	private javax.swing.JButton ivjrecompileButton = null;
	private javax.swing.JButton ivjeditButton = null;
	private javax.swing.JButton ivjnewButton = null;
	private javax.swing.JTable ivjfileList = null;
	private javax.swing.JPanel ivjresultsPanel = null;
	private javax.swing.JLabel ivjstatusLabel = null;
	/**
	 * A null value means there is no live connection. Every action checks it first, and disconnect
	 * sets it back to null after closing the client.
	 */
	protected DaemonClient daemonClient = null;
	private javax.swing.JScrollPane ivjscrollableTable = null;
	private DefaultTableModel tableModel = null;

	/**
	 * A single instance is registered on all six buttons by initConnections. It matches the event
	 * source against each getter by identity and calls the matching private wrapper, which catches
	 * any Throwable so a failing handler cannot escape into the event thread.
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == DSABean.this.getrecompileButton())
				recompileConnection(e);
			if (e.getSource() == DSABean.this.getnewButton())
				newConnection(e);
			if (e.getSource() == DSABean.this.geteditButton())
				editConnection(e);
			if(e.getSource() == DSABean.this.getapplySchemaButton())
				applyConnection(e);
			if (e.getSource() == DSABean.this.getokButton())
				okConnection(e);
			if (e.getSource() == DSABean.this.gethelpButton())
				helpConnection(e);
		};
	};

	private javax.swing.JLabel ivjcompilationTimeLabel = null;
	/**
	 * Built on the first New or Edit, then reused for every later file.
	 */
	protected EditSchemaFileDialog editDialog = null;
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * This border frames the main content. updateTitle rewrites its text to show the current
	 * state, such as the file list, recompiling, restarting or no connection.
	 */
	protected javax.swing.border.TitledBorder contentTitle = null;
	private javax.swing.JButton ivjapplySchemaButton = null;
	/**
	 * Can be null, as it is when main runs. The dialog is then not positioned relative to an
	 * owner, and the edit dialog is built with a null owner.
	 */
	protected java.awt.Frame ownerFrame = null;
	protected String servicePassword;
	protected int dsaPort;
	protected Socket socket = null;
	protected InetAddress serverNode = null;
	/**
	 * Stays -1 when the no-argument constructor is used, because only the full constructor sets
	 * the connection fields.
	 */
	protected int daemonPort = -1;
	/**
	 * Reset by editSchema before the dialog is shown and returned once the dialog closes. doApply
	 * sets it to true as soon as the stop step has succeeded.
	 */
	protected boolean restarted;
	private javax.swing.JProgressBar ivjJProgressBar1 = null;
	private javax.swing.JPanel ivjprogressPanel = null;
	private javax.swing.JPanel ivjprogressNorthSubPanel = null;
	/**
	 * Guarded by syncObject. waitForWorker sets it back to null once the thread has ended.
	 */
	private Thread workerThread = null;
	private Object syncObject = new Object();
	private javax.swing.JPanel ivjfileListPanel = null;
	private javax.swing.JPanel ivjschemaPanel = null;
	private javax.swing.JPanel ivjgenericButtonPanel = null;
	private java.awt.FlowLayout ivjgenericButtonPanelFlowLayout = null;
	private javax.swing.JPanel ivjschemaButtonPanel = null;
	private java.awt.FlowLayout ivjschemaButtonPanelFlowLayout = null;
	/**
	 * Protocol number handed to the DaemonClient constructor on every connect.
	 */
	public static final int daemonProtocol = 1;
	/**
	 * Set only by setCompilationTime. It is true when the daemon reported a non-zero compilation
	 * time, and it decides whether Apply Schema can be enabled.
	 */
	private boolean compiledSchemaAvailable = false;

/**
 * Builds the whole UI but leaves the server, password and ports at their defaults.
 */
public DSABean() {
	super();
	initialize();
}
/**
 * The dialog is modal because true is passed to super. A null server or password throws before any
 * UI is built. The connection fields are set after initialize, which only builds widgets and does
 * not connect.
 */
public DSABean(InetAddress server, int dsaPort, int daemonPort, String daemonPassword, Frame owner) {
	super(owner, true);
	if (server == null || daemonPassword == null) {
		throw new java.lang.NullPointerException();
	}
	initialize();
	ownerFrame = owner;
	serverNode = server;
	this.daemonPort = daemonPort;
	servicePassword = daemonPassword;
	this.dsaPort = dsaPort;
}
/**
 * Moves the bar forward 10 points from its current value. For example, doApply starts at 10, the
 * two steps of stopDSA take it to 20 and then 30, it is set to 50, and the two steps of startDSA
 * bring it to 60 and then 70.
 */
protected void advanceProgress() {
	setProgress(null, getJProgressBar1().getValue() + 10);
}
private void applyConnection(java.awt.event.ActionEvent e) {
	try {
		applySchemaButtonPressed(e);
	} catch (Throwable ex) {
		handleException(ex);
	}
}
/**
 * Without a connection, it only shows the status label. Otherwise it asks for confirmation and
 * then hands the stop and restart work to a new DSABeanApplyThread.
 */
public void applySchemaButtonPressed(java.awt.event.ActionEvent e) {
	if (daemonClient == null) {
		getstatusLabel().setText("No connection to CAED management utility");
		makeUIConsistent();
		return;
	}
	// The dialog offers OK and Cancel, but the answer is compared with YES_OPTION. This works
	// because JOptionPane gives OK_OPTION and YES_OPTION the same value, so choosing OK continues.
	if (JOptionPane.showConfirmDialog(this, "This will cause the DSA to be stopped and restarted", "Apply new schema", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
		return;
	}
	RuntimeTracer.logMessage("User requested DSA restart");
	updateTitle("The DSA is being restarted with the most recent schema");
	// Waiting for the old worker and starting the new one happen under one lock. Another caller
	// cannot start a second worker in between.
	synchronized (syncObject) {
		waitForWorker();
		workerThread = new DSABeanApplyThread(this);
		workerThread.start();
	}
}
/**
 * Any earlier connection is dropped first, so calling this twice leaves only one client open. It
 * returns the daemon's authentication result. It returns null when the socket or client cannot be
 * set up, and in that case the partial connection is closed.
 */
public DaemonResult connect() {
	disconnect();
	java.net.Socket sock = null;
	DaemonResult res = null;
	try {
		sock = SecureConnection.getSocket(serverNode, daemonPort);
		daemonClient = new DaemonClient(sock, daemonProtocol);
		res = daemonClient.simpleAuthenticate(servicePassword, dsaPort);
	} catch (java.io.IOException e) {
		RuntimeTracer.logMessage("Unable to set up connection : " + e);
		disconnect(); // clean up
		return null;
	} catch (InvalidDaemonMessageException de) {
		com.evnolia.iosg.ceda.util.ExceptionHandler.handleException(de);
	} catch (NoClassDefFoundError e) {
		RuntimeTracer.logMessage("Unable to set up connection : " + e);
		disconnect(); // clean up
		return null;
	}
	return res;
}
/**
 * Requires an open connection and throws IOException without one. A non-success result is logged
 * and returned, not thrown. An I/O failure closes the connection before the exception is rethrown,
 * so afterwards daemonClient is null. The three other single-step DSA methods follow the same
 * pattern.
 */
public DaemonResult createDSA(boolean snapshot) throws IOException {
	if (daemonClient == null) {
		throw new IOException("No connection to CAED management utility");
	}
	DaemonResult result = null;
	try {
		RuntimeTracer.logMessage("Creating DSA " + serverNode + " from " + (snapshot ? "snapshot" : "memory"));
		result = daemonClient.createDsa(snapshot);
		advanceProgress();
		if (result.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("Create DSA failed with #" + result.getResultCode() + " : " + result.getErrorMessage());
		}
	} catch (IOException e) {
		disconnect();
		throw e;
	}
	return result;
}
/**
 * Same contract as createDSA, for the delete call. The snapshot flag is passed straight to the
 * daemon.
 */
public DaemonResult deleteDSA(boolean snapshot) throws IOException {
	if (daemonClient == null) {
		throw new IOException("No connection to CAED management utility");
	}
	DaemonResult result = null;
	try {
		RuntimeTracer.logMessage("Delete DSA " + serverNode + " to " + (snapshot ? "snapshot" : "memory"));
		result = daemonClient.deleteDsa(snapshot);
		advanceProgress();
		if (result.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("Delete DSA failed with #" + result.getResultCode() + " : " + result.getErrorMessage());
		}
	} catch (IOException e) {
		disconnect();
		throw e;
	}
	return result;
}
/**
 * disable all the buttons in the button panel
 */
private void disableButtons() {

	// Only the buttons in the generic panel are disabled: OK, Recompile, Apply and Help. New and
	// Edit sit in the schema panel, which the progress panel replaces while work runs.
	// makeUIConsistent enables them again afterwards.
	java.awt.Component[] comps = getgenericButtonPanel().getComponents();

	for (int idx = 0; idx < comps.length; idx++) {
		if (comps[idx] instanceof javax.swing.JButton) {
			((javax.swing.JButton) comps[idx]).setEnabled(false);
		}
	}
}
/**
 * Same contract as createDSA, for a single disable call.
 */
public DaemonResult disableDSA() throws IOException {
	if (daemonClient == null) {
		throw new IOException("No connection to CAED management utility");
	}
	DaemonResult result = null;
	try {
		RuntimeTracer.logMessage("Disabling DSA " + serverNode);
		result = daemonClient.disableDsa();
		advanceProgress();
		if (result.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("Disable DSA failed with #" + result.getResultCode() + " : " + result.getErrorMessage());
		}
	} catch (IOException e) {
		disconnect();
		throw e;
	}
	return result;
}
/**
 * Safe to call repeatedly. When there is no client, it only makes sure the field is null.
 */
public void disconnect() {
	if (daemonClient != null) {
		daemonClient.close();
	}
	daemonClient = null;
}
/**
 * Runs the apply sequence and shows progress in the results panel. The finally block restores the
 * cursor and calls makeUIConsistent on every path, including the early returns. That call also
 * swaps the progress panel back out.
 */
final void doApply() {
	// Empty the result panel
	emptyResultsPanel();
	getresultsPanel().add( getprogressPanel(), BorderLayout.CENTER);
	setProgress("Stopping DSA", 10);
	DaemonResult result = null;
	Cursor saved = getCursor();
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	disableButtons();
	try {
		// The true argument selects the snapshot variant for both the stop and the start, so the
		// DSA is recreated from what the delete saved.
		result = stopDSA(true);
		if (result.getResultCode() != DaemonResult.success) {
			errorDialog("Apply new schema", "Failed to shutdown DSA : " + result.getErrorMessage());
			restarted = false;
			return;
		}
		setProgress("Restarting DSA", 50);
		// Set before the restart attempt. editSchema therefore reports a restart once the DSA has
		// been stopped, even if bringing it back fails.
		restarted = true;
		result = startDSA(true);
		if (result.getResultCode() != DaemonResult.success) {
			errorDialog("Apply new schema", "Failed to restart DSA : " + result.getErrorMessage());
			return;
		}
		setProgress("DSA restarted", 100);
		infoDialog("Apply new schema", "DSA restarted with latest schema");
		return;
	} catch (java.io.IOException e) {
		// startDSA and stopDSA have already disconnected before rethrowing. The extra disconnect
		// here only covers the case where no client was left.
		errorDialog("Apply new schema", "Connection to server lost : " + e);
		getstatusLabel().setText("No connection to CAED management utility");
		disconnect();
		return;
	} finally {
		if (saved != null) {
			setCursor(saved);
		}
		makeUIConsistent();
	}
}
/**
 * Runs the compile on the daemon and shows progress in the results panel. The bar moves in fixed
 * steps of 10, 40, 80 and 100 around the single compile call. It does not measure real progress.
 */
final void doCompile() {
	// Empty the result panel
	emptyResultsPanel();
	getresultsPanel().add( getprogressPanel(), BorderLayout.CENTER);
	setProgress("Recompiling schema", 10);
	DaemonResult result = null;
	Cursor saved = getCursor();
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	disableButtons();
	try {
		setProgress(null, 40);
		CompileSchemaResponse csr = daemonClient.compileSchema();
		setProgress(null, 80);
		result = csr.getDaemonResult();
		setProgress(null, 100);
		if (result.getResultCode() == DaemonResult.success) {
			infoDialog("Schema compilation", "Schema compilation successful");
		} else {
			errorDialog("Schema compilation", "Schema compilation failed : " + result.getErrorMessage());
		}
		// The list is reloaded after both success and failure. This refreshes the compilation-time
		// label and compiledSchemaAvailable, which decide whether Apply can be enabled.
		populateList();
	} catch (java.io.IOException e) {
		errorDialog("Schema compilation", "Connection to server lost : " + e);
		getstatusLabel().setText("No connection to CAED management utility");
		disconnect();
	} finally {
		if (saved != null) {
			setCursor(saved);
		}
		makeUIConsistent();
	}
}
/**
 * Edits the selected file. It reads the file from the daemon, lets the user change it in
 * EditSchemaFileDialog, and writes it back only when the dialog returns new contents. If reading
 * fails, the connection is dropped.
 */
public void editButtonPressed(java.awt.event.ActionEvent event) {
	if (daemonClient == null) {
		getstatusLabel().setText("No connection to CAED management utility");
		makeUIConsistent();
		return;
	}
	int row = getfileList().getSelectedRow();
		// With no row selected, it only beeps. Single-selection mode means getSelectedRow
		// identifies the one selected file.
		if (row == -1) {
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
		// Column 0 holds the filename and column 1 the formatted modification time, matching the
		// order in which populateList fills the table.
		String filename = (String) getfileList().getValueAt(row, 0);
		RuntimeTracer.logMessage("User requested edit of " + filename);
		String newContents = null;
		String oldContents = "";
	try {
		GetSchemaFileResult s = daemonClient.getSchemaFile(filename);
		DaemonResult res = s.getDaemonResult();
		if (res.getResultCode() != DaemonResult.success) {
			errorDialog(
				"Edit schema file ",
				"Error reading " + filename + " : " + res.getErrorMessage());
			getstatusLabel().setText(
				"Unable to connect to server "+
				". " + " Error reading "
					+ filename
					+ ": "     + res.getErrorMessage());
			disconnect();
			makeUIConsistent();
			return;
		}
		if (editDialog == null) {
			editDialog = new EditSchemaFileDialog(ownerFrame);
		}
		// The name reported by the daemon replaces the one from the table. That name is then used
		// for the dialog, the update call and the messages.
		filename  = s.getFilename();
		oldContents = s.getFileContents();
		String modtime = (String) getfileList().getValueAt(row, 1);
		newContents = editDialog.doDialog(filename,oldContents,modtime);
	} catch (java.io.IOException e) {
		errorDialog(
			"Edit schema file ",
			"Error editing "
				+ filename
				+ ".  "
				+ "Connection to server lost : "
				+ e);
		getstatusLabel().setText("Connection to server lost : " + e);
		disconnect();
		makeUIConsistent();
	} catch (InvalidDaemonMessageException de) {
		com.evnolia.iosg.ceda.util.ExceptionHandler.handleException(de);
	}
	// A null value from doDialog means the user made no change or cancelled, so nothing is sent to
	// the daemon.
	if (newContents == null) {
		infoDialog("Edit schema file ",	"No changes made to " + filename);
		RuntimeTracer.logMessage("No changes made to " + filename);
		return;
	}
	RuntimeTracer.logMessage("Attempting to update " + filename);
	try {
		DaemonResult res =
			daemonClient.updateSchemaFile(filename, newContents).getDaemonResult();
		if (res.getResultCode() == DaemonResult.success) {
			infoDialog(
				"Edit schema file ",
				filename + " has been updated");
			RuntimeTracer.logMessage( filename + " has been updated");
			// Reloading the list shows the file's new modification time.
			populateList();
			return;
		}
		RuntimeTracer.logMessage(
			"Error #"
				+ res.getResultCode()
				+ ", "
				+ res.getErrorMessage()
				+ " from daemon");
		errorDialog(
			"Edit schema file ",
			"Error updating "
				+ filename
				+ " : "
				+ res.getErrorMessage());
		getstatusLabel().setText(
			"Error updating "
				+ filename 	+ ": " + res.getErrorMessage());
		disconnect();
		makeUIConsistent();
		return;
	} catch (java.io.IOException e) {
		errorDialog(
			"Edit schema file ",
			"Error updating "
				+ filename
				+ ".  "
				+ "Connection to server lost : "
				+ e);
		getstatusLabel().setText(
			"Connection to server lost : " + filename + "may not have been updated");
		disconnect();
		makeUIConsistent();
	} catch (InvalidDaemonMessageException de) {
		com.evnolia.iosg.ceda.util.ExceptionHandler.handleException(de);
	}
}
private void editConnection(java.awt.event.ActionEvent e) {
	try {
		editButtonPressed(e);
	} catch (Throwable ex) {
		handleException(ex);
	}
}
/**
 * Blocks until the user closes the dialog. setVisible(true) does not return until the modal dialog
 * is hidden. A null result from connect means the connection failed, while a non-success code
 * means the daemon refused the password. The finally block closes the connection on every exit.
 */
public boolean editSchema() {
	try {
		DaemonResult res = connect();
		if (res == null) {
			errorDialog(
				"Manage DSA schema",
				"Unable to connect to server "
					+ serverNode.getHostName());
			return false;
		}
		if (res.getResultCode() != DaemonResult.success) {
			errorDialog(
				"Manage DSA schema",
				"Unable to authenticate to server "
					+ serverNode.getHostName());
			return false;
		}
		populateList();
		if (ownerFrame != null) {
			setLocationRelativeTo(ownerFrame);
		}
		makeUIConsistent();
		// Cleared just before showing, so only a restart made in this session is reported.
		restarted = false;
		setVisible(true);
		// Wait for worker to finish
		waitForWorker();
		return restarted;
	} finally {
		disconnect();
	}
}
/**
 * Empty the results panel
 */
private void emptyResultsPanel() {
	// getComponents returns an array, so removing each child while looping over it is fine.
	Container c = getresultsPanel();
	java.awt.Component[] comps = c.getComponents();

	for (int idx = 0; idx < comps.length; idx++) {
		c.remove(comps[idx]);
	}
}
/**
 * Same contract as createDSA, for a single enable call.
 */
public DaemonResult enableDSA() throws IOException {
	if (daemonClient == null) {
		throw new IOException("No connection to CAED management utility");
	}
	DaemonResult result = null;
	try {
		RuntimeTracer.logMessage("Enabling DSA " + serverNode);
		result = daemonClient.enableDsa();
		advanceProgress();
		if (result.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("Enable DSA failed with #" + result.getResultCode() + " : " + result.getErrorMessage());
		}
	} catch (IOException e) {
		disconnect();
		throw e;
	}
	return result;
}
/**
 * Logs the message through RuntimeTracer, then shows a modal error box owned by this dialog.
 */
protected void errorDialog(String title, String s) {
	RuntimeTracer.logMessage("Error dialog(" + title + "," + s + ")");
	JOptionPane.showMessageDialog(this, s, title, JOptionPane.ERROR_MESSAGE);
}
/**
 * Closes any connection still open when the dialog is garbage collected.
 */
protected void finalize() throws Throwable {
	disconnect();
	super.finalize();
}
/**
 * Turn the date format used by the daemon into something
 * humans can understand.  Returns null for a zero timestamp
 * and "??????" if the argument cannot be parsed.
 */
public static final String formatDaemonDate(String td) {
	String ret = null;
	try {
		// The text is read as decimal milliseconds since the epoch, because it is passed straight
		// to new Date(long). A null argument also ends up in the catch block and gives "??????".
		long time = Long.parseLong(td);
		if (time != 0)
			ret = Globals.dateFormat.format(new Date(time));
	} catch (Exception ex) {
		ret = "??????";
	}
	return ret;
}
/**
 * Return the applySchemaButton property value.
 * @return JButton
 */
private javax.swing.JButton getapplySchemaButton() {
	// Every lazy getter in this class follows the same shape. It builds the widget once and sends
	// any failure to handleException. In that case it returns whatever the field holds, which may
	// still be null.
	if (ivjapplySchemaButton == null) {
		try {
			ivjapplySchemaButton = new javax.swing.JButton();
			ivjapplySchemaButton.setName("applySchemaButton");
			ivjapplySchemaButton.setText("Apply Schema");
			// The fixed bounds do not last, because the FlowLayout of the generic button panel
			// sets each button's position and size when it lays them out.
			ivjapplySchemaButton.setBounds(135, 469, 115, 25);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjapplySchemaButton;
}
@SuppressWarnings("unused")
private static void getBuilderData() {
}
/**
 * Return the contentMain property value.
 * @return JPanel
 */
private javax.swing.JPanel getcontentMain() {
	if (ivjcontentMain == null) {
		try {
			ivjcontentMain = new javax.swing.JPanel();
			ivjcontentMain.setName("contentMain");
			ivjcontentMain.setLayout(new java.awt.BorderLayout());
			// The nested getter call returns the field assigned two lines above, so no second
			// panel is built.
			getcontentMain().add(getresultsPanel(), "Center");
			ivjcontentMain.setBorder(getContentTitle());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcontentMain;
}
/**
 * Created with a blank title. updateTitle fills it in once the dialog knows its state.
 */
protected javax.swing.border.TitledBorder getContentTitle() {
	if (contentTitle == null) {
		javax.swing.border.EtchedBorder b = new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.RAISED);
		contentTitle = new javax.swing.border.TitledBorder(b,"  ");
		contentTitle.setTitleColor(Color.black);
		contentTitle.setTitleJustification(TitledBorder.CENTER);
	}
	return contentTitle;
}
/**
 * Return the editButton property value.
 * @return JButton
 */
private javax.swing.JButton geteditButton() {
	if (ivjeditButton == null) {
		try {
			ivjeditButton = new javax.swing.JButton();
			ivjeditButton.setName("editButton");
			ivjeditButton.setToolTipText("Edit the selected schema file");
			ivjeditButton.setText("Edit...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjeditButton;
}
/**
 * Return the fileList property value.
 * @return JTable
 */
private javax.swing.JTable getfileList() {
	if (ivjfileList == null) {
		try {
			// The field is assigned before getscrollableTable is called. When getscrollableTable
			// calls back into this getter to set its viewport, it gets this table, and the
			// recursion stops.
			ivjfileList = new javax.swing.JTable();
			ivjfileList.setName("fileList");
			getscrollableTable().setColumnHeaderView(ivjfileList.getTableHeader());
			getscrollableTable().getViewport().setBackingStoreEnabled(true);
			ivjfileList.setShowVerticalLines(false);
			ivjfileList.setShowHorizontalLines(false);
			ivjfileList.setBounds(0, 0, 200, 139);
			// The table shares the model from getTableModel, so populateList can resize rows
			// through the model and fill cells through the table.
			getfileList().setModel(getTableModel());
			getfileList().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			getfileList().getTableHeader().setResizingAllowed(false);
			getfileList().getTableHeader().setReorderingAllowed(false);
			java.awt.Color bg = getresultsPanel().getBackground();
			ivjfileList.setBackground(bg);
			getscrollableTable().getViewport().setBackground(bg);
			// Every selection event enables Edit, including one that clears the selection.
			// makeUIConsistent later sets the button again from the actual selected row.
			getfileList().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent ev) {
						geteditButton().setEnabled(true);
					}
				});
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfileList;
}
/**
 * Return the fileListPanel property value.
 * @return JPanel
 */
private javax.swing.JPanel getfileListPanel() {
	if (ivjfileListPanel == null) {
		try {
			ivjfileListPanel = new javax.swing.JPanel();
			ivjfileListPanel.setName("fileListPanel");
			ivjfileListPanel.setLayout(new java.awt.BorderLayout());
			getfileListPanel().add(getscrollableTable(), "Center");
			getfileListPanel().add(getcompilationTimeLabel(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjfileListPanel;
}
/**
 * Return the genericButtonPanel property value.
 * @return JPanel
 */
private javax.swing.JPanel getgenericButtonPanel() {
	if (ivjgenericButtonPanel == null) {
		try {
			ivjgenericButtonPanel = new javax.swing.JPanel();
			ivjgenericButtonPanel.setName("genericButtonPanel");
			ivjgenericButtonPanel.setLayout(getgenericButtonPanelFlowLayout());
			// The order of the add calls sets the left-to-right order: OK, Recompile Schema, Apply
			// Schema, Help.
			getgenericButtonPanel().add(getokButton(), getokButton().getName());
			getgenericButtonPanel().add(getrecompileButton(), getrecompileButton().getName());
			getgenericButtonPanel().add(getapplySchemaButton(), getapplySchemaButton().getName());
			getgenericButtonPanel().add(gethelpButton(), gethelpButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjgenericButtonPanel;
}
/**
 * Return the genericButtonPanelFlowLayout property value.
 * @return java.awt.FlowLayout
 */
private java.awt.FlowLayout getgenericButtonPanelFlowLayout() {
	// Builds a new FlowLayout with a 20-pixel gap each time it is called. The result is not
	// cached.
	java.awt.FlowLayout ivjgenericButtonPanelFlowLayout = null;
	try {
		/* Create part */
		ivjgenericButtonPanelFlowLayout = new java.awt.FlowLayout();
		ivjgenericButtonPanelFlowLayout.setHgap(20);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjgenericButtonPanelFlowLayout;
}
/**
 * Return the helpButton property value.
 * @return JButton
 */
private javax.swing.JButton gethelpButton() {
	if (ivjhelpButton == null) {
		try {
			ivjhelpButton = new javax.swing.JButton();
			ivjhelpButton.setName("helpButton");
			ivjhelpButton.setText("Help");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjhelpButton;
}
/**
 * Return the JDialogContentPane property value.
 * @return JPanel
 */
private javax.swing.JPanel getJDialogContentPane() {
	if (ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new javax.swing.JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
			getJDialogContentPane().add(getcontentMain(), "Center");
			getJDialogContentPane().add(getgenericButtonPanel(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
/**
 * Return the JProgressBar1 property value.
 * @return JProgressBar
 */
private javax.swing.JProgressBar getJProgressBar1() {
	if (ivjJProgressBar1 == null) {
		try {
			ivjJProgressBar1 = new javax.swing.JProgressBar();
			ivjJProgressBar1.setName("JProgressBar1");
			// Style 0 is Font.PLAIN.
			ivjJProgressBar1.setFont(new Font("dialog",0,14));
			// Painting the string lets the status text passed to setProgress appear inside the
			// bar.
			ivjJProgressBar1.setStringPainted(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJProgressBar1;
}
/**
 * Return the newButton property value.
 * @return JButton
 */
private javax.swing.JButton getnewButton() {
	if (ivjnewButton == null) {
		try {
			ivjnewButton = new javax.swing.JButton();
			ivjnewButton.setName("newButton");
			ivjnewButton.setToolTipText("Create a new schema file");
			ivjnewButton.setText("New...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjnewButton;
}
/**
 * Return the okButton property value.
 * @return JButton
 */
private javax.swing.JButton getokButton() {
	if (ivjokButton == null) {
		try {
			ivjokButton = new javax.swing.JButton();
			ivjokButton.setName("okButton");
			ivjokButton.setText("OK");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjokButton;
}
/**
 * Return the progressNorthSubPanel property value.
 * @return JPanel
 */
private javax.swing.JPanel getprogressNorthSubPanel() {
	if (ivjprogressNorthSubPanel == null) {
		try {
			ivjprogressNorthSubPanel = new javax.swing.JPanel();
			ivjprogressNorthSubPanel.setName("progressNorthSubPanel");
			ivjprogressNorthSubPanel.setLayout(new java.awt.BorderLayout());
			getprogressNorthSubPanel().add(getJProgressBar1(), "North");
			javax.swing.border.EtchedBorder b = new javax.swing.border.EtchedBorder();
			javax.swing.border.TitledBorder t = new javax.swing.border.TitledBorder(b,"Working...");
			t.setTitleColor(Color.black);
			ivjprogressNorthSubPanel.setBorder(t);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjprogressNorthSubPanel;
}
/**
 * Return the progressPanel property value.
 * @return JPanel
 */
private javax.swing.JPanel getprogressPanel() {
	if (ivjprogressPanel == null) {
		try {
			ivjprogressPanel = new javax.swing.JPanel();
			ivjprogressPanel.setName("progressPanel");
			// The default GridLayout has one cell, so the titled sub-panel fills the progress
			// panel.
			ivjprogressPanel.setLayout(new java.awt.GridLayout());
			ivjprogressPanel.setBounds(91, 625, 160, 120);
			getprogressPanel().add(getprogressNorthSubPanel(), getprogressNorthSubPanel().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjprogressPanel;
}
/**
 * Return the recompileButton property value.
 * @return JButton
 */
private javax.swing.JButton getrecompileButton() {
	if (ivjrecompileButton == null) {
		try {
			ivjrecompileButton = new javax.swing.JButton();
			ivjrecompileButton.setName("recompileButton");
			ivjrecompileButton.setText("Recompile Schema");
		} catch (java.lang.Throwable e) {
			handleException(e);
		}
	}
	return ivjrecompileButton;
}
/**
 * Return the resultsPanel property value.
 * @return JPanel
 */
private javax.swing.JPanel getresultsPanel() {
	if (ivjresultsPanel == null) {
		try {
			ivjresultsPanel = new javax.swing.JPanel();
			ivjresultsPanel.setName("resultsPanel");
			ivjresultsPanel.setLayout(new java.awt.BorderLayout());
			javax.swing.border.EmptyBorder b = new javax.swing.border.EmptyBorder(20,20,20,20);
			ivjresultsPanel.setBorder(b);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjresultsPanel;
}
/**
 * Return the schemaButtonPanel property value.
 * @return JPanel
 */
private javax.swing.JPanel getschemaButtonPanel() {
	if (ivjschemaButtonPanel == null) {
		try {
			ivjschemaButtonPanel = new javax.swing.JPanel();
			ivjschemaButtonPanel.setName("schemaButtonPanel");
			ivjschemaButtonPanel.setLayout(getschemaButtonPanelFlowLayout());
			// New and Edit sit under the file list, separate from the generic buttons that
			// disableButtons switches off during work.
			getschemaButtonPanel().add(getnewButton(), getnewButton().getName());
			getschemaButtonPanel().add(geteditButton(), geteditButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjschemaButtonPanel;
}
/**
 * Return the schemaButtonPanelFlowLayout property value.
 * @return java.awt.FlowLayout
 */
private java.awt.FlowLayout getschemaButtonPanelFlowLayout() {
	java.awt.FlowLayout ivjschemaButtonPanelFlowLayout = null;
	try {
		/* Create part */
		ivjschemaButtonPanelFlowLayout = new java.awt.FlowLayout();
		// Same shape as getgenericButtonPanelFlowLayout. A new layout is built on every call.
		ivjschemaButtonPanelFlowLayout.setHgap(20);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjschemaButtonPanelFlowLayout;
}
/**
 * Return the schemaPanel property value.
 * @return JPanel
 */
private javax.swing.JPanel getschemaPanel() {
	if (ivjschemaPanel == null) {
		try {
			ivjschemaPanel = new javax.swing.JPanel();
			ivjschemaPanel.setName("schemaPanel");
			ivjschemaPanel.setLayout(new java.awt.BorderLayout());
			ivjschemaPanel.setBounds(307, 450, 266, 219);
			getschemaPanel().add(getfileListPanel(), "Center");
			getschemaPanel().add(getschemaButtonPanel(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjschemaPanel;
}
/**
 * Return the scrollableTable property value.
 * @return JScrollPane
 */
private javax.swing.JScrollPane getscrollableTable() {
	if (ivjscrollableTable == null) {
		try {
			ivjscrollableTable = new javax.swing.JScrollPane();
			ivjscrollableTable.setName("scrollableTable");
			ivjscrollableTable.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			ivjscrollableTable.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// This is the other half of the mutual call with getfileList. Whichever getter runs
			// first, both fields end up set and linked.
			getscrollableTable().setViewportView(getfileList());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjscrollableTable;
}
/**
 * Return the compilationTimeLabel property value.
 * @return JLabel
 */
private javax.swing.JLabel getcompilationTimeLabel() {
	if (ivjcompilationTimeLabel == null) {
		try {
			ivjcompilationTimeLabel = new javax.swing.JLabel();
			ivjcompilationTimeLabel.setName("compilationTimeLabel");
			ivjcompilationTimeLabel.setFont(new Font("Arial",java.awt.Font.BOLD,12));
			ivjcompilationTimeLabel.setText("time of last schema compilation goes here");
			ivjcompilationTimeLabel.setForeground(Color.black);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcompilationTimeLabel;
}
/**
 * Return the statusLabel property value.
 * @return JLabel
 */
private javax.swing.JLabel getstatusLabel() {
	if (ivjstatusLabel == null) {
		try {
			ivjstatusLabel = new javax.swing.JLabel();
			ivjstatusLabel.setName("statusLabel");
			ivjstatusLabel.setText("status text goes here");
			ivjstatusLabel.setBounds(444, 771, 314, 14);
			ivjstatusLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjstatusLabel;
}
/**
 * @return javax.swing.table.DefaultTableModel
 */
protected DefaultTableModel getTableModel() {
	if (tableModel == null) {
		// Starts with two columns and zero rows. populateList sets the row count from the daemon's
		// file list.
		tableModel = new DSABeanFileTableModel(new String[] { "Filename", "Modification Time" }, 0);
	}
	return tableModel;
}
/**
 * Log an exception and pass it on to the exception handler.
 */
private void handleException(Throwable ivjExc) {
	// Logs through RuntimeTracer first, so the trace keeps the exception even if the shared
	// handler does something else with it.
	RuntimeTracer.logMessage("Exception in DSABean : " + ivjExc);
	ExceptionHandler.handleException(ivjExc);
}
public void helpButtonPressed(java.awt.event.ActionEvent event) {
    // Opens help under a fixed topic key, anchored to the dialog's content pane.
    HelpUtility.displayHelp(getJDialogContentPane(), "ceda-help-dlgbx-dsabean");
}
private void helpConnection(java.awt.event.ActionEvent e) {
	try {
		helpButtonPressed(e);
	} catch (Throwable ex) {
		handleException(ex);
	}
}
protected void infoDialog(String title, String s) {
	javax.swing.JOptionPane.showMessageDialog(this, s, title, JOptionPane.INFORMATION_MESSAGE);
}
private void initConnections() throws java.lang.Exception {
	// All six buttons share ivjEventHandler. It tells them apart by identity, so each button must
	// be one of the instances returned by these getters.
	getrecompileButton().addActionListener(ivjEventHandler);
	getnewButton().addActionListener(ivjEventHandler);
	geteditButton().addActionListener(ivjEventHandler);
	getapplySchemaButton().addActionListener(ivjEventHandler);
	getokButton().addActionListener(ivjEventHandler);
	gethelpButton().addActionListener(ivjEventHandler);
}
/**
 * Initialize the class.
 */
private void initialize() {
	// Any failure while building the UI is logged and handled, and the dialog is still created.
	try {
		setName("EditSchemaDialog");
		// Window-close requests do nothing by default. Only the DSABeanWindowListener added below
		// reacts to them.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(589, 366);
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	// Added outside the try block, so the listener is attached even if building the UI failed.
	addWindowListener(new DSABeanWindowListener(this));
}
/**
 * Probe to see if worker thread is running
 */
final boolean isWorkerRunning() {
	// Uses the same lock as waitForWorker. Java monitors are reentrant, so the call from inside
	// waitForWorker does not block on itself.
	synchronized (syncObject) {
		if (workerThread == null) {
			return false;
		}
		return (workerThread.isAlive());
	}
}
/**
 * Starts the application.
 * @param args an array of command-line arguments
 */
public static void main(java.lang.String[] args) {
	System.out.println("DSABean v1.4");
	if (args.length < 4) {
		System.out.println("usage: java <prog> [server-name] [dsa-port] [daemon-port] [password] <trace>");
		return;
	}
	if (args.length > 4) {
		RuntimeTracer.setLogFile(System.out);
	}
	int dsaPort = 0;
	int daemonPort = 0;
	InetAddress server = null;
	String password = null;
	try {
		// The port numbers are parsed before the host name is resolved. A bad number or an unknown
		// host ends the run with the same message.
		dsaPort = Integer.parseInt(args[1]);
		daemonPort = Integer.parseInt(args[2]);
		server = InetAddress.getByName(args[0]);
		password = args[3];
	} catch (Exception e) {
		System.out.println("Unable to run tests : " + e);
		return;
	}
	// A null owner means the dialog is not positioned against any frame.
	DSABean sf = new DSABean(server, dsaPort, daemonPort, password, null);
	boolean res = sf.editSchema();
	System.out.println("The DSA was " + (res ? "" : "not ") + "restarted");
	// The explicit exit is needed because the AWT event thread is still running after the dialog
	// closes and would keep the JVM alive.
	System.exit(0);
}
/**
 * Derives every button's state and the centre panel from the connection and the table. For
 * example, when connected with 3 rows, no compiled schema and no selection, New and Recompile are
 * enabled while Apply and Edit are disabled. Without a connection, only OK and Help stay enabled
 * and the status label replaces the file list.
 */
protected void makeUIConsistent() {
	int rows = getTableModel().getRowCount();
	boolean conn = daemonClient != null;
	getnewButton().setEnabled(conn);
	// Recompiling needs at least one schema file listed.
	getrecompileButton().setEnabled(conn && rows != 0);
	getapplySchemaButton().setEnabled(conn && compiledSchemaAvailable);
	geteditButton().setEnabled(conn && getfileList().getSelectedRow() != -1);
	getokButton().setEnabled(true);
	gethelpButton().setEnabled(true);
	// Removes whatever was shown before, such as the progress panel after a worker finishes,
	// before adding the panel for the current state.
	emptyResultsPanel();
	if (conn) {
		getresultsPanel().add(getschemaPanel(), BorderLayout.CENTER);
		updateTitle("The following schema files are available");
	} else {
		getresultsPanel().add(getstatusLabel(), BorderLayout.CENTER);
		updateTitle("No connection to CAED management utility");
	}
	refresh();
}
/**
 * Creates a file by writing new contents under a name that does not exist yet. A cancelled prompt
 * or an empty name ends it silently.
 */
public void newButtonPressed(java.awt.event.ActionEvent event) {
	if (daemonClient == null) {
		getstatusLabel().setText("No connection to CAED management utility");
		makeUIConsistent();
		return;
	}
	String filename =
		JOptionPane.showInputDialog(this, "Name of new file to create", "Create new schema file", JOptionPane.QUESTION_MESSAGE);
	if (filename == null) {
		return;
	}
	if (filename.length() == 0) {
		return;
	}
	RuntimeTracer.logMessage("User wants to create new schema file " + filename);
	String newContents;
	try {
		// Check to see that filename doesn't already exist
		GetSchemaFileResult s = daemonClient.getSchemaFile(filename);
		DaemonResult res = s.getDaemonResult();
		// Existence is tested by trying to read the file. Only a success code counts as "already
		// exists", so any other result lets creation go ahead.
		if (res.getResultCode() == DaemonResult.success) {
			errorDialog("Create new schema file", filename + " already exists");
			return;
		}
		if (editDialog == null) {
			editDialog = new EditSchemaFileDialog(ownerFrame);
		}
		// Starts from empty contents. The null modification time marks the file as new to the
		// editor dialog.
		newContents = editDialog.doDialog(filename, "", null);
		if (newContents == null) {
			infoDialog("Create new schema file", "No new file created");
			RuntimeTracer.logMessage("User cancelled request to to create " + filename);
			return;
		}
		// The same update call used for edits also creates the file on the daemon.
		res = daemonClient.updateSchemaFile(filename, newContents).getDaemonResult();
		if (res.getResultCode() == DaemonResult.success) {
			RuntimeTracer.logMessage("Schema file created successfully : " + filename);
			infoDialog("Create new schema file", filename + " has been created");
			populateList();
			return;
		}
		errorDialog("Create new schema file", "Error creating " + filename + " : " + res.getErrorMessage());
		return;
	} catch (IOException e) {
		errorDialog(
			"Create new schema file", "Error creating "
				+ filename
				+ "Connection to server lost : "
				+ e);
		getstatusLabel().setText("Connection to server lost : " + filename + "may not have been updated");
		disconnect();
		makeUIConsistent();
		return;
	} catch (InvalidDaemonMessageException ex) {
		com.evnolia.iosg.ceda.util.ExceptionHandler.handleException(ex);
	}
}
private void newConnection(java.awt.event.ActionEvent e) {
	try {
		newButtonPressed(e);
	} catch (Throwable ex) {
		handleException(ex);
	}
}
public void okButtonPressed(java.awt.event.ActionEvent event) {
	// Closing is refused with a beep while a worker runs, so a compile or apply is not left
	// half-finished behind a closed dialog.
	if (isWorkerRunning()) {
		java.awt.Toolkit.getDefaultToolkit().beep();
		return;
	}
	// Hiding the modal dialog lets the setVisible call in editSchema return.
	setVisible(false);
}
private void okConnection(java.awt.event.ActionEvent e) {
	try {
		okButtonPressed(e);
	} catch (Throwable ex) {
		handleException(ex);
	}
}
/**
 * Reloads the table and the compilation time from the daemon, showing a wait cursor while it
 * works. The finally block calls makeUIConsistent on every path. After an I/O failure, that call
 * shows the status label because daemonClient is then null.
 */
private void populateList() {
	if (daemonClient == null) {
		getstatusLabel().setText("Unable to connect to server ");
		makeUIConsistent();
		return;
	}
	DaemonResult res;
	Cursor saved = getCursor();
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	ListSchemaFilesResult s = null;
	// Fetch the details
	try {
		s = daemonClient.getSchemaDetails();
		res = s.getDaemonResult();
		// Stays 0 when the daemon reports an error, so the table is emptied rather than left with
		// stale rows.
		int len = 0;
		if (res.getResultCode() != DaemonResult.success) {
			errorDialog("Manage DSA schema", "Initialization failed: " + res.getErrorMessage());
			RuntimeTracer.logMessage(
				"Error #" + res.getResultCode() + " - \"" + res.getErrorMessage() + "\" trying to read schema details");
			// formatDaemonDate("0") returns null, which marks the compiled schema as unavailable
			// and disables Apply.
			setCompilationTime(formatDaemonDate("0"));
		} else {
			len = s.getNumberOfFiles();
			setCompilationTime(formatDaemonDate(s.getSchemaCompilationTime()));
		}
		getTableModel().setNumRows(len);
		for (int idx = 0; idx < len; idx++) {
			// The table has no sorter, so view row indices equal model row indices here.
			getfileList().setValueAt(s.getFilename(idx), idx, 0);
			getfileList().setValueAt(formatDaemonDate(s.getFiletime(idx)), idx, 1);
		}
	} catch (IOException e) {
		getstatusLabel().setText("Connection to server lost : " + e);
		disconnect();
		return;
	} finally {
		if (saved != null) {
			setCursor(saved);
		}
		makeUIConsistent();
	}
}
/**
 * Same flow as Apply: it checks the connection, asks for confirmation, then starts a
 * DSABeanCompileThread while holding the lock.
 */
public void recompileButtonPressed(java.awt.event.ActionEvent event) {
	if (daemonClient == null) {
		getstatusLabel().setText("No connection to CAED management utility");
		makeUIConsistent();
		return;
	}
	if (JOptionPane.showConfirmDialog(
		this,
		"This will cause the schema to be recompiled",
		"Schema compilation",
		JOptionPane.OK_CANCEL_OPTION,
		JOptionPane.WARNING_MESSAGE)
		!= JOptionPane.YES_OPTION) {
		return;
	}
	RuntimeTracer.logMessage("User requested schema recompile");
	updateTitle("The schema is being recompiled");
	synchronized (syncObject) {
		waitForWorker();
		workerThread = new DSABeanCompileThread(this);
		workerThread.start();
	}
}
private void recompileConnection(java.awt.event.ActionEvent e) {
	try {
		recompileButtonPressed(e);
	} catch (Throwable ex) {
		handleException(ex);
	}
}
/**
 * The results panel changes its children often. It has to be invalidated and validated again
 * before it lays out the new child, and the content pane is repainted so the old one disappears.
 */
protected void refresh() {
	Container c = getresultsPanel();
	c.invalidate();
	c.validate();
	getContentPane().repaint();
}
/**
 * A null time means the daemon has no compiled schema, either because it reported a zero timestamp
 * or because the details could not be read.
 */
protected void setCompilationTime(String time) {
	if (time == null) {
		getcompilationTimeLabel().setText("No compiled version of the schema currently available");
		compiledSchemaAvailable = false;
	} else {
		getcompilationTimeLabel().setText("Schema compiled at " + time);
		compiledSchemaAvailable = true;
	}
}
/**
 * A null status keeps the text the bar already shows, so callers can move the percentage without
 * repeating the label.
 */
protected void setProgress(String status, int percent) {
	getJProgressBar1().setValue(percent);
	if (status != null) {
		getJProgressBar1().setString(status);
	}
	getJProgressBar1().revalidate();
}
/**
 * Brings the DSA back in two steps: create, then enable. If enable fails, it deletes what it just
 * created so the DSA is not left created but disabled. The enable failure is returned when that
 * delete works. The delete failure is returned when it does not.
 */
public DaemonResult startDSA(boolean snapshot) throws IOException {
	if (daemonClient == null) {
		throw new IOException("No connection to CAED management utility");
	}
	DaemonResult result = null;
	try {
		RuntimeTracer.logMessage("Creating DSA from " + (snapshot ? "snapshot" : "memory"));
		result = daemonClient.createDsa(snapshot);
		advanceProgress();
		if (result.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("Create DSA failed with #" + result.getResultCode() + " : " + result.getErrorMessage());
			// Returns early, so enable is never tried on a DSA that was not created.
			return result;
		}
		//  Now enable the DSA
		RuntimeTracer.logMessage("Enabling DSA");
		result = daemonClient.enableDsa();
		advanceProgress();
		if (result.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("Enable DSA failed with #" + result.getResultCode() + " : " + result.getErrorMessage());
			// Try and tidy up
			RuntimeTracer.logMessage("Enable failed, attempting delete to " + (snapshot ? "snapshot" : "memory"));
			DaemonResult deleteResult = daemonClient.deleteDsa(snapshot);
			if (deleteResult.getResultCode() != DaemonResult.success) {
				RuntimeTracer.logMessage("Delete failed with #" + deleteResult.getResultCode() + " : " + deleteResult.getErrorMessage());
				return deleteResult;
			}
		}
		return result;
	} catch (IOException e) {
		disconnect();
		throw e;
	}
}
/**
 * Takes the DSA down in two steps: disable, then delete. If delete fails, it tries to enable the
 * DSA again. The delete failure is returned when re-enabling works. The enable failure is returned
 * when it does not. Either way, doApply stops before restarting.
 */
public DaemonResult stopDSA(boolean snapshot) throws IOException {
	if (daemonClient == null) {
		throw new IOException("No connection to CAED management utility");
	}
	DaemonResult result = null;
	try {
		RuntimeTracer.logMessage("Disabling DSA");
		result = daemonClient.disableDsa();
		advanceProgress();
		if (result.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("DisableDSA failed with #" + result.getResultCode() + " : " + result.getErrorMessage());
			return result;
		}
		// Now delete it
		RuntimeTracer.logMessage( "Delete to " + (snapshot ? "snapshot" : "memory"));
		DaemonResult deleteResult = daemonClient.deleteDsa(snapshot);
		// Progress only moves on the main path. The re-enable attempt adds nothing to the bar.
		advanceProgress();
		if (deleteResult.getResultCode() != DaemonResult.success) {
			RuntimeTracer.logMessage("Delete DSA failed with #" + deleteResult.getResultCode() + " : " + deleteResult.getErrorMessage());
			// Try and resuscitate
			RuntimeTracer.logMessage("Delete failed, attempting to re-enable");
			DaemonResult enableResult = daemonClient.enableDsa();
			if (enableResult.getResultCode() != DaemonResult.success) {
				RuntimeTracer.logMessage("Re-enable DSA failed with #" + enableResult.getResultCode() + " : " + enableResult.getErrorMessage());
				return enableResult;
			}
		}
		return deleteResult;
	} catch (IOException e) {
		disconnect();
		throw e;
	}
}
protected void updateTitle(String msg) {
	// Spaces on both sides keep the text off the line of the border.
	getContentTitle().setTitle( " " + msg + " ");
	refresh();
}
/**
 * Blocks until any running worker has ended, then clears workerThread. Interrupts are ignored and
 * the loop waits again. The lock stays held during join, so any other call to isWorkerRunning
 * waits until the worker ends.
 */
private void waitForWorker() {
	synchronized (syncObject) {
		while (isWorkerRunning()) {
			RuntimeTracer.logMessage("waiting for worker thread");
			try {
				workerThread.join();
			} catch (InterruptedException e) {
			}
		}
		// Clearing the field afterwards means isWorkerRunning returns false without checking a
		// thread that has already finished.
		workerThread = null;
	}
	RuntimeTracer.logMessage("waitForWorker exiting");
}
}
