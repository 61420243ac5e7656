/*
 * Runs a modal Swing dialog for editing the text of a schema file, with a caption at the top, a
 * scrollable monospaced text area in the centre and OK/Cancel buttons at the bottom. doDialog
 * fills the caption and text, remembers the starting text and shows the dialog, which blocks until
 * it is hidden. It then returns the edited text only if OK was pressed after the text changed, and
 * null otherwise. Each component is built lazily by its getter, and initialize pulls the whole
 * tree together through the content pane getter. Both buttons report to one shared listener, and
 * main uses the dialog to edit a file from the command line.
 */
package com.evnolia.iosg.ceda.dialogs;

import com.evnolia.iosg.ceda.ui.Globals;
import com.evnolia.iosg.ceda.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class EditSchemaFileDialog extends JDialog {
	private JButton ivjcancelButton = null;
	private JLabel ivjcaptionLabel = null;
	private JPanel ivjcentrePanel = null;
	private JPanel ivjJDialogContentPane = null;
	private JPanel ivjnorthPanel = null;
	private JButton ivjokButton = null;
	private JPanel ivjsouthPanel = null;
	private FlowLayout ivjsouthPanelFlowLayout = null;
	private JScrollPane ivjJScrollPane1 = null;
	/**
	 * Read by doDialog after the modal show returns. OK sets it only when the text differs from
	 * originalText; Cancel, and the start of each doDialog call, clear it.
	 */
	protected boolean updated = false;
	private JTextArea ivjtextArea = null;
	/**
	 * One listener serves both buttons and is attached in initConnections.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Baseline that okButton_ActionPerformed compares the edited text against.
	 */
	protected String originalText = null;
	/**
	 * Used only to centre the dialog; it stays null with the no-argument constructor.
	 */
	protected Frame ownerFrame=null;

/**
 * Routes each click by comparing the event source with the button instances. Identity comparison
 * works because the getters return the same cached objects every time.
 */
class IvjEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == EditSchemaFileDialog.this.getcancelButton()) 
				cancelClickedConnection(e);
			if (e.getSource() == EditSchemaFileDialog.this.getokButton()) 
				okClickedConnection(e);
		};
	};
/**
 * Without an owner, super() gives a modeless dialog, so modality comes from setModal(true) in
 * initialize.
 */
public EditSchemaFileDialog() {
	super();
	initialize();
}

public EditSchemaFileDialog(Frame owner) {
	super(owner,true);
	ownerFrame=owner;
	initialize();
}

/**
 * Clearing updated makes doDialog return null. Hiding the dialog lets the blocked setVisible call
 * in doDialog return.
 */
public void cancelButton_ActionPerformed(ActionEvent actionEvent) {
	updated=false;
	setVisible(false);
	return;
}

/**
 * Catches anything thrown by the handler and passes it to handleException, so it does not escape
 * into the event thread.
 */
private void cancelClickedConnection(ActionEvent arg1) {
	try
	{
		cancelButton_ActionPerformed(arg1);
	} catch (Throwable e) {
			handleException(e);
	}
}	
/**
 * Shows the dialog modally and returns the edited text, or null if nothing was changed.
 */
public String doDialog(String filename,String data,String lastmodified) {
	// Reset here so that an OK from an earlier call cannot leak into this one.
	updated=false;
	String mod="";
	// For example, filename "a.xsd" with lastmodified "x" gives the caption "a.xsd last updated
	// x", while a null lastmodified gives "a.xsd (new file)".
	if (lastmodified!=null)
	{
		mod=" last updated "+lastmodified;
	} else {
		mod=" (new file)";
	}
	getcaptionLabel().setText(filename+mod);
	gettextArea().setText(data);
	setTitle("Edit schema file "+filename);
	// If data is null, the text area shows empty text but originalText stays null. Pressing OK
	// then always counts as a change, and "" is returned.
	originalText=data;
	if (ownerFrame!=null) {
		setLocationRelativeTo(ownerFrame);
	}
	// This call blocks because the dialog is modal, and it returns after OK, Cancel, Escape or a
	// window close. A window close leaves updated false, so the result is null.
	setVisible(true);
	return ((updated==false) ? null : gettextArea().getText());
}	
private static void getBuilderData() {
}
/**
 * Every getter below works the same way: it creates the component once, caches it in its field and
 * returns it on later calls. If creation throws, the error goes to handleException, and the field
 * may stay null.
 */
private JButton getcancelButton() {
	if(ivjcancelButton == null) {
		try {
			ivjcancelButton = new JButton();
			ivjcancelButton.setName("cancelButton");
			ivjcancelButton.setToolTipText("Exit without making any changes");
			ivjcancelButton.setText("Cancel");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcancelButton;
}
private JLabel getcaptionLabel() {
	if(ivjcaptionLabel == null) {
		try {
			ivjcaptionLabel = new JLabel();
			ivjcaptionLabel.setName("captionLabel");
			ivjcaptionLabel.setText("JLabel1");
			ivjcaptionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcaptionLabel;
}
private JPanel getcentrePanel() {
	if(ivjcentrePanel == null) {
		try {
			ivjcentrePanel = new JPanel();
			ivjcentrePanel.setName("centrePanel");
			ivjcentrePanel.setLayout(new java.awt.BorderLayout());
			// Calling the getter here does not recurse, because the field is already assigned and
			// the cached panel is returned.
			getcentrePanel().add(getJScrollPane1(), "Center");
			// Leaves a 20-pixel margin around the scroll pane on every side.
			EmptyBorder border=new EmptyBorder(20,20,20,20);
			ivjcentrePanel.setBorder(border);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcentrePanel;
}
/**
 * Building the content pane builds the whole component tree, because it calls the centre, south
 * and north panel getters.
 */
private JPanel getJDialogContentPane() {
	if(ivjJDialogContentPane == null) {
		try {
			ivjJDialogContentPane = new JPanel();
			ivjJDialogContentPane.setName("JDialogContentPane");
			ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
			getJDialogContentPane().add(getcentrePanel(), "Center");
			getJDialogContentPane().add(getsouthPanel(), "South");
			getJDialogContentPane().add(getnorthPanel(), "North");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJDialogContentPane;
}
private JScrollPane getJScrollPane1() {
	if(ivjJScrollPane1 == null) {
		try {
			ivjJScrollPane1 = new JScrollPane();
			ivjJScrollPane1.setName("JScrollPane1");
			ivjJScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			getJScrollPane1().setViewportView(gettextArea());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjJScrollPane1;
}
private JPanel getnorthPanel() {
	if(ivjnorthPanel == null) {
		try {
			ivjnorthPanel = new JPanel();
			ivjnorthPanel.setName("northPanel");
			java.awt.FlowLayout layFlowLayout1 = new java.awt.FlowLayout();
			ivjnorthPanel.setLayout(layFlowLayout1);
			getnorthPanel().add(getcaptionLabel(), getcaptionLabel().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjnorthPanel;
}
private JButton getokButton() {
	if(ivjokButton == null) {
		try {
			ivjokButton = new JButton();
			ivjokButton.setName("okButton");
			ivjokButton.setToolTipText("Exit and apply changes");
			ivjokButton.setText("OK");
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjokButton;
}
private JPanel getsouthPanel() {
	if(ivjsouthPanel == null) {
		try {
			ivjsouthPanel = new JPanel();
			ivjsouthPanel.setName("southPanel");
			ivjsouthPanel.setLayout(getsouthPanelFlowLayout());
			getsouthPanel().add(getokButton(), getokButton().getName());
			getsouthPanel().add(getcancelButton(), getcancelButton().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjsouthPanel;
}
/**
 * Unlike the other getters, this one does not cache. Each call builds a new layout with a 20-pixel
 * gap between the buttons, and the local variable hides the field of the same name.
 */
private FlowLayout getsouthPanelFlowLayout() {
	java.awt.FlowLayout ivjsouthPanelFlowLayout = null;
	try {
		/* Create part */
		ivjsouthPanelFlowLayout = new java.awt.FlowLayout();
		ivjsouthPanelFlowLayout.setHgap(20);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	};
	return ivjsouthPanelFlowLayout;
}
private JTextArea gettextArea() {
	if(ivjtextArea == null) {
		try {
			ivjtextArea = new JTextArea();
			ivjtextArea.setName("textArea");
			ivjtextArea.setFont(new java.awt.Font("monospaced", java.awt.Font.PLAIN, 12));
			// Placeholder text that doDialog always replaces.
			ivjtextArea.setText("textarea");
			ivjtextArea.setBounds(0, 0, 426, 178);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjtextArea;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
	ExceptionHandler.handleException(exception);
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws Exception {
	getcancelButton().addActionListener(ivjEventHandler);
	getokButton().addActionListener(ivjEventHandler);
}
private void initialize() {
	try {
		setModal(true);
		setName("EditSchemaFileDialog");
		// Closing the window through its frame disposes the dialog without touching updated.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setSize(830, 387);
		setResizable(true);
		setContentPane(getJDialogContentPane());
		initConnections();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * main entrypoint - starts the part when it is run as an application
 * @param args java.lang.String[]
 */
public static void main(java.lang.String[] args) {
	System.out.println("EditSchemaFileDialog 1.0");
	// Expects exactly one argument, the path of the file to edit.
	if (args.length!=1)
	{
		System.out.println("Usage: java <prog> [filename]");
		return;
	}
	String data=null;
	String last=null;
	File f=new File(args[0]);
	// For a missing file, data and last stay null, so the caption reads "(new file)" and any OK
	// writes a new file.
	if (f.exists())
	{
		try {
			Date date=new Date(f.lastModified());
			last=Globals.dateFormat.format(date);
			FileInputStream in=new FileInputStream(f);
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			byte[] buff=new byte[8192];
			int len;
			// Reads in 8192-byte chunks until read returns -1. A zero-length read writes nothing
			// but does not end the loop.
			while (true) {
				 len=in.read(buff);
				 if (len>0) { out.write(buff,0,len); };
				 if (len==-1) { break; }
				}
			in.close();
			// Decodes with the platform default charset, and getBytes below encodes with the same
			// charset, so the text is written back with the encoding it was read with.
			data=out.toString();
		} catch(Exception ex) {
			System.out.println("Unable to read "+args[0]+" : "+ex);
			return;
		}
	}
	// The finally block exits the JVM on every path, including thrown exceptions, so that the
	// Swing threads left running after the dialog do not keep the process alive.
	try {
		/* Create part */
		EditSchemaFileDialog dialog=new EditSchemaFileDialog(null);
		data=dialog.doDialog(args[0],data,last);
		if (data==null)
		{
			System.out.println("No modifications made");
		} else {
			try {
				FileOutputStream out=new FileOutputStream(f);
				out.write(data.getBytes());
				out.close();
				System.out.println("File "+args[0]+" updated");
			} catch (Exception ex) {
				System.out.println("Unable to write "+args[0]+" : "+ex);
			}
			
		}
	} finally {
		System.exit(0);
	}
}

public void okButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
	// Pressing OK without editing leaves updated false, so doDialog still returns null.
	updated=!gettextArea().getText().equals(originalText);
	setVisible(false);
	return;
}

private void okClickedConnection(java.awt.event.ActionEvent arg1) {
	try {
		okButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable exception) {
		handleException(exception);
	}
}

/**
 * Only a released Escape key that the superclass did not consume triggers cancel. doClick sends it
 * through the same listener as a mouse click.
 */
protected void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);
    if (!e.isConsumed()) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE &&
        	e.getID() == KeyEvent.KEY_RELEASED) {
            getcancelButton().doClick();
        }
    }
}






public void show() {
	super.show();
	// invokeLater queues this work on the event thread, so it runs only after super.show() has
	// returned. It sets the scroll pane's viewport again and requests focus for the text area.
	SwingUtilities.invokeLater(new Runnable() {  
	    public void run() {
		    JViewport port=getJScrollPane1().getViewport();
		    getJScrollPane1().setViewport(port);
		  	gettextArea().requestFocus();
	    }  
	});
	
}







}
