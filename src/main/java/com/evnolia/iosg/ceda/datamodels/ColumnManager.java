package com.evnolia.iosg.ceda.datamodels;

import com.evnolia.iosg.ceda.util.RuntimeTracer;

import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Holds, for each table type, the mapping from view column to model column plus the view widths.
 * The column model, listeners and owner are transient and come back null after deserialization.
 */
public class ColumnManager
	implements TableColumnModelListener, Serializable {

	// constants which define the columns in a table

	// types of table constants
	public static final int CM_SERVER = 1;
	public static final int CM_ENTRY = 2;
	
	// column identifiers
	public static final int CM_ICON = 0;
	/**
	 * Server and entry ids overlap from 2 upward because each set indexes its own names and
	 * classes arrays.
	 */
	public static final int CM_ELEMENTNAME = 1; 
	public static final int CM_SERVER_NODENAME = 2;
	public static final int CM_SERVER_ADDRESS = 3;
	public static final int CM_SERVER_AETITLE = 4;
	public static final int CM_SERVER_LDAPPORT = 5;
	public static final int CM_SERVER_SUPERIOR= 6;
	public static final int CM_SERVER_STATE = 7;
	public static final int CM_SERVER_LASTCONNECTED = 8;
	public static final int CM_SERVER_SSLPORT = 9;
	public static final int CM_SERVER_PRESADDR = 10;
	public static final int CM_DSE_DN = 2;
	public static final int CM_DSE_DSETYPE = 3;
	public static final int CM_DSE_CLASS = 4;
	public static final int CM_DSE_CREATED = 5;
	public static final int CM_DSE_MODIFIED = 6;
	
	public static final String []
		entryColumnNames = {"",
							"Name",
							"Distinguished Name",
							"DSE type",
							"Object class",
							"Creation Time",
							"Modification Time"
		                   };

	public static final Class []
		entryColumnClasses = {ImageIcon.class,
							  String.class,
							  String.class,
							  String.class,
							  String.class,
							  String.class,
							  String.class
		                     };

	public static final String []
		serverColumnNames = {"",
							"Name",
							"Node Name",
							"IP Address",
							"AE Title",
							"LDAP Port",
							"Superior Reference",
							"Server State",
							"Last Connected",
							"SSL Port",
							"Presentation Address"
		                   };

	public static final Class []
		serverColumnClasses = {ImageIcon.class,
							   String.class,
							   String.class,
							   String.class,
							   String.class,
							   Number.class,
							   String.class,
							   String.class,
							   String.class,
							   Number.class,
							   String.class
		                      };
		                     
	// these hold the actual mapping between local view of columns and model column number
	protected int [] serverColumns = null;
	/**
	 * entryColumns[i] is the model column shown at view position i, and it indexes
	 * entryColumnNames and entryColumnClasses. The width arrays run parallel by view position, not
	 * by model column.
	 */
	protected int [] entryColumns = null;
	protected int [] serverColumnWidths = null;
	protected int [] entryColumnWidths = null;
	protected int tableType = 0;
	/**
	 * Set by the first columnAdded. Until then updateWidthsFromView does nothing.
	 */
	protected transient TableColumnModel currentTableColumnModel = null;
	protected transient EventListenerList listenerList = null;

	// reference back to the tree we pair up with
	protected transient ServerTree ownerModel = null;

	// empty constructor.
	public ColumnManager(){
		super();
	}

	/**
	 * invoked when a column is added to the tableColumnModel. We set the width
	 * of the column here
	 */
	public void columnAdded(TableColumnModelEvent ev){
		currentTableColumnModel = (TableColumnModel)ev.getSource();
		int columnIndex = ev.getToIndex();

		// we change the column size here
		TableColumn column = currentTableColumnModel.getColumn(columnIndex);

		// by default we set the column width to be 50 pixels
		int width = 50;
		// Widths are looked up by view position, so the current type's width array must be at
		// least as long as the column model. An unknown table type keeps 50.
		if (tableType == CM_SERVER){
			width = serverColumnWidths[columnIndex];
		}
		if (tableType == CM_ENTRY){
			width = entryColumnWidths[columnIndex];
		}
		column.setPreferredWidth(width);
		column.setWidth(width);
		// The first view column is pinned to its width so it cannot be resized.
		if (columnIndex == 0){
			column.setMaxWidth(width);
			column.setMinWidth(width);
		}

	}

	/**
	 * margin changes are ignored.
	 */
	public void columnMarginChanged (ChangeEvent ev){}


	public void columnMoved(TableColumnModelEvent ev) {}

	public void columnRemoved(TableColumnModelEvent ev) {}

	public void columnSelectionChanged(ListSelectionEvent ev) {}


	public Class getColumnClass(int column){
		if (tableType == CM_SERVER)
			return serverColumnClasses[serverColumns[column]];
		else if (tableType == CM_ENTRY)
			return entryColumnClasses[entryColumns[column]];
		else return Object.class;
	}

	public int getColumnCount() {
		if (tableType == CM_SERVER)
			return serverColumns.length;
		else if (tableType == CM_ENTRY)
			return entryColumns.length;
		else return 0;
	}


	/**
	 * this method returns the mapping of the selected column to the model column. So getColumnMapping(0)
	 * will return 5, if that is the index of the column in the table model.
	 * @param column column to return the model mapping for
	 * @return index of model column mapping to this column
	 */
	public int getColumnMapping(int column){
		// An unknown table type maps every column to model column 0.
		if (tableType == CM_SERVER)
			return serverColumns[column];
		else if (tableType == CM_ENTRY)
			return entryColumns[column];
		else
			return 0;
	}

	public String getColumnName(int column) {
		if (tableType == CM_SERVER)
			return serverColumnNames[serverColumns[column]];
		else if (tableType == CM_ENTRY)
			return entryColumnNames[entryColumns[column]];
		else return null;
	}

	public int [] getEntryColumns(){
		// A copy is returned, so callers cannot alter the stored mapping. The setters, however,
		// keep the very array they are given.
		int [] tmp = new int[entryColumns.length];
		System.arraycopy(entryColumns, 0, tmp, 0, entryColumns.length);
		return tmp;
	}

	public int [] getEntryColumnWidths(){
		int [] tmp = new int[entryColumnWidths.length];
		System.arraycopy(entryColumnWidths, 0, tmp, 0, entryColumnWidths.length);
		return tmp;
	}

	public int [] getServerColumns(){
		int [] tmp = new int[serverColumns.length];
		System.arraycopy(serverColumns, 0, tmp, 0, serverColumns.length);
		return tmp;
	}

	public int [] getServerColumnWidths(){
		int [] tmp = new int[serverColumnWidths.length];
		System.arraycopy(serverColumnWidths, 0, tmp, 0, serverColumnWidths.length);
		return tmp;
	}
	

	public int getTableType(){
		return tableType;
	}

	public void setEntryColumns(int []columns){
		// we need to copy over any exisiting widths
		updateWidthsFromView();
		// Widths follow their model column into its new position. Current {0,1,2} with widths
		// {20,80,150} and new {0,2,5} gives {20,150,100}. entryColumns must already be set, and
		// only the current type's widths were just refreshed.
		int [] tmp = new int[columns.length];
		// columns not found among the current ones get a width of 100
		for (int i = 0; i < tmp.length; i++)
			tmp[i] = 100;
		for (int i = 0; i < columns.length; i++){
			for (int j = 0; j < entryColumns.length; j++){
				if (columns[i] == entryColumns[j]){
					tmp[i] = entryColumnWidths[j];
				}
			}
		}
		entryColumns = columns;
		entryColumnWidths = tmp;
		if (ownerModel != null)
			ownerModel.fireTableTypeChanged();
	}

	public void setEntryColumns(int []columns, int [] columnWidths){
		// Both arrays are stored as given and unchecked. A width array shorter than the column
		// model makes columnAdded and updateWidthsFromView index past its end.
		entryColumns = columns;
		entryColumnWidths = columnWidths;
		if (ownerModel != null)
			ownerModel.fireTableTypeChanged();
	}

	/**
	 * set the owner model for this Column Model. This gets notified to fire table events
	 */
	public void setOwnerModel(ServerTree own){
		ownerModel = own;
	}

	public void setServerColumns(int []columns){
		// we need to copy over any exisiting widths
		updateWidthsFromView();
		int [] tmp = new int[columns.length];
		// columns not found among the current ones get a width of 100
		for (int i = 0; i < tmp.length; i++)
			tmp[i] = 100;
		for (int i = 0; i < columns.length; i++){
			for (int j = 0; j < serverColumns.length; j++){
				if (columns[i] == serverColumns[j]){
					tmp[i] = serverColumnWidths[j];
				}
			}
		}
		serverColumns = columns;
		serverColumnWidths = tmp;
		if (ownerModel != null)
			ownerModel.fireTableTypeChanged();
	}

	public void setServerColumns(int [] columns, int [] columnWidths){
		serverColumns = columns;
		serverColumnWidths = columnWidths;
		if (ownerModel != null)
			ownerModel.fireTableTypeChanged();
	}

	protected void setTableType(int ty){
		RuntimeTracer.logMessage("setTableType, from " + tableType + " to " + ty);
		// Saves the outgoing type's widths before switching, because updateWidthsFromView picks
		// its array by the current tableType.
		updateWidthsFromView();
		tableType = ty;
	}

	public void tableColumnMoved(TableColumnModelEvent ev){
	}

	public void updateWidthsFromView(){
		if (currentTableColumnModel == null)
			return;
		if (tableType == CM_SERVER){
			// Reads view column i into width i, assuming the column model has at least as many
			// columns as the width array.
			for (int i = 0; i < serverColumnWidths.length; i++){
				TableColumn tmp = currentTableColumnModel.getColumn(i);
				serverColumnWidths[i] = tmp.getWidth();
			}
		}
		else if(tableType == CM_ENTRY){
			for (int i = 0; i < entryColumnWidths.length; i++){
				TableColumn tmp = currentTableColumnModel.getColumn(i);
				entryColumnWidths[i] = tmp.getWidth();
			}
		}
	}
}
