/*
 * Edits several Modbus table rows at once in a modal dialog. Each
 * ENodeModuleModbusTableRowInformation writes itself into one row of a DefaultTableModel with
 * intoDefaultRow, and on OK a new one of the same client or server kind reads that row back with
 * fromDefaultRow. The columns are addressed by ModbusColumnEnum ordinals for titles, editors and
 * hiding, with combo box editors taken from ENodeModuleModbus. A caller builds the dialog and
 * shows it, which blocks because it is modal, then reads getNewRows.
 */
package modbus;

import enode.common.generic.AutoWideningComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import modbus.resources.ABundleLocator;

/**
 * A modal dialog that shows the selected rows, one table row each, for editing. OK reads every
 * row back into new row information, in the same order, and returns it through getNewRows; a row
 * that is not sufficiently complete is refused with its missing values and the dialog stays open.
 * Cancel leaves getNewRows empty, so nothing is changed.
 */
public class ENodeModuleModbusRenameRows extends JDialog 
{
    /**
     * Every title, button text and message comes from this bundle.
     */
    private final ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();
    /**
     * Stays null until OK has read every row successfully.
     */
    private ArrayList<ENodeModuleModbusTableRowInformation> savedRowInformation;
    private final boolean isClient;
    private final JTable jTableRows = new JTable();

    public ENodeModuleModbusRenameRows(java.awt.Window parentWindow, boolean isClient, ArrayList<ENodeModuleModbusTableRowInformation> rowsToRename) 
    {
        super(parentWindow);
        this.isClient = isClient;
        // Only the first row decides data or command, so every row should be of the same kind; an
        // empty list counts as data.
        boolean isData = rowsToRename.isEmpty() || rowsToRename.get(0).isData();

        // The column titles are those of the panel that the rows come from.
        String titleKey = isClient ? "ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title" : "ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title";
        // Thirteen suffixes, one per table column, in the order of the ModbusColumnEnum ordinals
        // that editors and hiding use; the client and server lists order the same bundle suffixes
        // differently.
        String[] titleSuffixes = isClient ? new String[] {"0", "1", "2", "6", "3", "5", "4", "9", "10", "11", "7_1", "8", "12"}
                                          : new String[] {"0", "1", "2", "8", "3", "4", "7", "9", "10", "11", "5", "6", "12"};
        String[] titles = new String[titleSuffixes.length];
        for (int column = 0; column < titles.length; column++)
        {
            titles[column] = bundleModbus.getString(titleKey + titleSuffixes[column]);
        }
        // A server row's reference is not edited here, as in the server panel.
        DefaultTableModel tableModel = new DefaultTableModel(titles, rowsToRename.size())
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Clients may edit every cell.
                return isClient || column != ModbusColumnEnum.TAG.ordinal();
            }
        };
        // The model is created with one empty row per input row, so each row index exists before
        // intoDefaultRow fills it.
        for (int row = 0; row < rowsToRename.size(); row++)
        {
            rowsToRename.get(row).intoDefaultRow(tableModel, row);
        }
        jTableRows.setModel(tableModel);
        jTableRows.setRowHeight(jTableRows.getFont().getSize() + 5);
        // An edit is committed when the table loses focus, as when a button is clicked.
        jTableRows.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // A server's data rows keep read functions and its command rows write functions.
        setEditor(ModbusColumnEnum.FUNCTION, new DefaultCellEditor(isClient ? ENodeModuleModbus.getNewFunctionComboBox() : ENodeModuleModbus.getNewFunctionComboBox(isData)));
        setEditor(ModbusColumnEnum.MODBUSDATATYPE, new DefaultCellEditor(ENodeModuleModbus.getNewModbusDataTypeComboBox()));
        setEditor(ModbusColumnEnum.exclusiveMode, new DefaultCellEditor(ENodeModuleModbus.getExclusiveModeComboBox()));
        setEditor(ModbusColumnEnum.mapOffset, new DefaultCellEditor(ENodeModuleModbus.getMapOffsetComboBox()));
        // Each byte order column gets its own combo box, since a cell editor shows one component
        // at a time.
        setEditor(ModbusColumnEnum.FUNCTION_BYTE_ORDER, new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));
        setEditor(ModbusColumnEnum.DATATYPE_BYTE_ORDER, new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));
        // The data swap choices are those of the row's data type as it stands in the dialog.
        setEditor(ModbusColumnEnum.DATA_SWAP, new DefaultCellEditor(new AutoWideningComboBox()) 
        {
            @Override
            public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column)
            {
                // The component is the editor's own combo box, reused for every cell of the
                // column.
                JComboBox c = (JComboBox) super.getTableCellEditorComponent(jTable, value, isSelected, row, column);
                // The data type is read from the same row of the table, so a type changed earlier
                // in the dialog changes the swap choices offered.
                ENodeModuleModbusDataType dataType = (ENodeModuleModbusDataType) jTable.getValueAt(row, ModbusColumnEnum.MODBUSDATATYPE.ordinal());
                // The model is replaced each time editing starts, so choices never carry over from
                // another row.
                c.setModel(dataType.getSupportDataSwap().getModel());
                // The cell's text is looked up among that data type's swap entries and selected.
                c.setSelectedItem(ENodeModuleModbusDataSwap.loadToLookupDataType(dataType, String.valueOf(value)));
                return c;
            }
        });

        // The columns are hidden as the client and server panels hide them for these rows.
        hideColumn(ModbusColumnEnum.DESCRIPTION);
        hideColumn(ModbusColumnEnum.FUNCTION_BYTE_ORDER);
        hideColumn(ModbusColumnEnum.DATATYPE_BYTE_ORDER);
        // Clients hide exclusive mode and map offset; poll time and deadband show only for client
        // data rows; server data rows also hide exclusive mode.
        if (isClient)
        {
            hideColumn(ModbusColumnEnum.exclusiveMode);
            hideColumn(ModbusColumnEnum.mapOffset);
        }
        if (!isClient || !isData)
        {
            hideColumn(ModbusColumnEnum.POLL_TIME);
            hideColumn(ModbusColumnEnum.DEADBAND);
        }
        if (!isClient && isData)
        {
            hideColumn(ModbusColumnEnum.exclusiveMode);
        }
        // getValueAt in the data swap editor uses view columns, so reordering would make it read
        // the wrong column.
        jTableRows.getTableHeader().setReorderingAllowed(false);

        JButton jButtonOK = new JButton(bundleModbus.getString("ENodeModuleModbusRenameRows.jButtonOK.text"));
        JButton jButtonCancel = new JButton(bundleModbus.getString("ENodeModuleModbusRenameRows.jButtonCancel.text"));
        jButtonOK.addActionListener(ae -> actionOK());
        // Closing without OK leaves savedRowInformation null, so getNewRows returns an empty list.
        jButtonCancel.addActionListener(ae -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)));
        JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanelButtons.add(jButtonOK);
        jPanelButtons.add(jButtonCancel);
        JScrollPane jScrollPane = new JScrollPane(jTableRows);
        jScrollPane.setPreferredSize(new Dimension(1000, 200));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundleModbus.getString("ENodeModuleModbusRenameRows.title"));
        // Being modal, setVisible(true) returns only once the dialog is disposed, after OK or
        // Cancel.
        setModal(true);
        setType(java.awt.Window.Type.POPUP);
        getContentPane().add(new JLabel(bundleModbus.getString("ENodeModuleModbusRenameRows.jLabel1.text")), BorderLayout.NORTH);
        getContentPane().add(jScrollPane, BorderLayout.CENTER);
        getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parentWindow);
    }

    private void setEditor(ModbusColumnEnum column, TableCellEditor editor)
    {
        // The enum ordinal is used as the column index, so the enum order must match the title
        // order.
        jTableRows.getColumnModel().getColumn(column.ordinal()).setCellEditor(editor);
    }

    private void hideColumn(ModbusColumnEnum column)
    {
        // A hidden column keeps its width-zero place in the model, so its value is still written
        // and read back.
        TableColumn tableColumn = jTableRows.getColumnModel().getColumn(column.ordinal());
        tableColumn.setMinWidth(0);
        tableColumn.setMaxWidth(0);
        tableColumn.setPreferredWidth(0);
    }

    private void actionOK()
    {
        // A cell still being edited is committed first, so its value is read back.
        TableCellEditor editor = jTableRows.getCellEditor();
        if (editor != null) editor.stopCellEditing();

        ArrayList<ENodeModuleModbusTableRowInformation> newRows = new ArrayList<ENodeModuleModbusTableRowInformation>();
        DefaultTableModel tableModel = (DefaultTableModel) jTableRows.getModel();
        for (int row = 0; row < tableModel.getRowCount(); row++)
        {
            // Each row gets a fresh object of the dialog's client or server kind.
            ENodeModuleModbusTableRowInformation rowInfo = new ENodeModuleModbusTableRowInformation(isClient);
            rowInfo.fromDefaultRow(tableModel, row);
            // The first incomplete row ends the check: rows already read are dropped, the saved
            // rows are not touched and the dialog stays open.
            if (!rowInfo.isSufficientlyComplete())
            {
                String incompleteRowMessage = bundleModbus.getString("INCOMPLETE ROW INFORMATION") + "\n" + rowInfo.getInsufficientlyCompleteValuesString();
                JOptionPane.showMessageDialog(this, incompleteRowMessage, bundleModbus.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            newRows.add(rowInfo);
        }
        // Set only once every row has passed, then the dialog closes.
        savedRowInformation = newRows;
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    public ArrayList<ENodeModuleModbusTableRowInformation> getNewRows()
    {
        // Null until OK succeeds, so Cancel gives an empty list.
        if (savedRowInformation != null)
        {
            // The list that OK built, in table order.
            return savedRowInformation;
        }
        // A new empty list on each call.
        return new ArrayList<ENodeModuleModbusTableRowInformation>();
    }
}
