/*
 * Builds and drives the Swing editor for a Modbus server module: a settings tab (slave address,
 * port, frame format, timeouts, check boxes) and a tab with two sortable point tables, data points
 * above and commands below. The constructor creates the widgets, installs cell editors, key
 * handling, sorters and column widths, then calls refresh, which copies the inherited
 * serverInformation and the pointListData and pointListCommands lists into the widgets. User
 * changes travel the other way as ENodeModuleEvents fired through eNodeModuleEventHandler, asking
 * the module to update server or link information or to modify, remove or add rows. Listeners are
 * detached whenever the panel writes values itself, so a refresh does not echo back as a user
 * edit. The two tables' selections are kept mutually exclusive by one shared listener.
 */
package modbus.server;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventType;
import enode.common.generic.AutoWideningComboBox;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeTableAdapter;
import enode.common.generic.TableColumnHeaderToolTips;
import enode.common.interfac.IENodeModule;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import modbus.ENodeModuleModbus;
import modbus.ENodeModuleModbusDataType;
import modbus.ENodeModuleModbusEventType;
import modbus.ENodeModuleModbusFrameFormat;
import modbus.ENodeModuleModbusFunction;
import modbus.ENodeModuleModbusInformationHolder;
import modbus.ENodeModuleModbusTableRowInformation;
import modbus.ModbusColumnEnum;

/**
 *
 * The panel for the module
 */
public class ENodeModuleModbusServerPanel extends ENodeModuleModbusInformationHolder {

    /**
     * Creates new form ENodeModuleModbusServerPanel
     * @param ownerModule The module that owns this panel
     */
    public ENodeModuleModbusServerPanel(IENodeModule ownerModule) {
        super(ownerModule, false);
        // initComponents creates every widget the rest of this constructor configures, so it has
        // to run first; initialise is not declared in this class, so it is the inherited setup
        // step and runs once the widgets exist.
        initComponents();
        initialise();
        // The response timeout spinner and its label are hidden, yet refresh still loads its value
        // and serverInformationChanged still reads it back, so the stored response timeout passes
        // through unchanged.
        jSpinnerResponseTimeout.setVisible(false);
        jLabelResponseTimeout.setVisible(false);
        
        // Row height follows the table font, five pixels more than its size; a 12 point font gives
        // rows 17 pixels high.
        jTableInputs.setRowHeight(jTableInputs.getFont().getSize()+5);
        jTableOutputs.setRowHeight(jTableOutputs.getFont().getSize()+5);

        // The slave address in the server information starts at 1, the bottom of the slave address
        // spinner's 1 to 255 range, so the first refresh puts a legal value into that spinner.
        serverInformation.setSlaveAddress(1);

        // The frame format listener is attached only after initComponents has loaded the
        // placeholder item, so that setup sends no link update.
        jComboBoxFrameFormat.addItemListener(frameFormatItemListener);

        // These editors stay for the whole life of the panel; refresh_setupTableEditing replaces
        // the exclusive mode and map offset editors, and adds the data swap editor, on every
        // refresh.
        setupTableEditing(jTableInputs);
        setupTableEditing(jTableOutputs);

        // One listener serves both tables; it tells them apart by comparing the event source with
        // each table's selection model.
        jTableInputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
        jTableOutputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);

        // Paste
        new ENodeTableAdapter(jTableInputs).setAllowPaste(true).install();  
        new ENodeTableAdapter(jTableOutputs).setAllowPaste(true).install();
        
        // Backspace is bound to the table's standard startEditing action, so on a selected cell it
        // opens that cell's editor instead of doing nothing.
        jTableInputs.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "startEditing");  
        jTableOutputs.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "startEditing");

        // Spinner limits come from the module's resource bundle as text; a missing key throws
        // MissingResourceException and a non-numeric value throws NumberFormatException, either of
        // which stops the panel from being built.
        ResourceBundle bundle = ResourceBundle.getBundle("modbus/resources/BundleModbus");
        int jSpinnerServerInformationCommandTimeoutMaxValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerCommandTimeout.maxValue"));
        int jSpinnerServerInformationCommandTimeoutMinValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerCommandTimeout.minValue"));
        int jSpinnerServerInformationResponseTimeoutMaxValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerResponseTimeout.maxValue"));
        int jSpinnerServerInformationResponseTimeoutMinValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerResponseTimeout.minValue"));
        int jSpinnerServerInformationSlaveAddressMaxValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerServerInformationSlaveAddress.maxValue"));
        int jSpinnerServerInformationSlaveAddressMinValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerServerInformationSlaveAddress.minValue"));
        int jSpinnerEthernetPortMaxValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerEthernetPort.maxValue"));
        int jSpinnerEthernetPortMinValue = Integer.valueOf(bundle.getString("ENodeModuleModbusServerPanel.jSpinnerEthernetPort.minValue"));
        
        // Only the command timeout spinner gets a new model from the bundle limits; the slave
        // address and port spinners keep the models from initComponents (1 to 255 and 1 to 65535),
        // and their bundle limits reach only the key listeners below.
        ENodeHelper.setSpinnerModelValues(jSpinnerCommandTimeout,jSpinnerServerInformationCommandTimeoutMinValue,
                jSpinnerServerInformationCommandTimeoutMaxValue,1000,true,true);
        
        // All four key listeners share one try block, so if installing one throws IOException it
        // is logged and the spinners after it get no key listener.
        try {
            ENodeHelper.JSpinnerKeyListener(jSpinnerCommandTimeout,jSpinnerServerInformationCommandTimeoutMinValue,
                    jSpinnerServerInformationCommandTimeoutMaxValue);
            ENodeHelper.JSpinnerKeyListener(jSpinnerResponseTimeout,jSpinnerServerInformationResponseTimeoutMinValue,
                    jSpinnerServerInformationResponseTimeoutMaxValue);
            ENodeHelper.JSpinnerKeyListener(jSpinnerServerInformationSlaveAddress,jSpinnerServerInformationSlaveAddressMinValue,
                    jSpinnerServerInformationSlaveAddressMaxValue);
            ENodeHelper.JSpinnerKeyListener(jSpinnerEthernetPort,jSpinnerEthernetPortMinValue,
                    jSpinnerEthernetPortMaxValue);
        } catch (IOException ex) {
            Logger.getLogger(ENodeModuleModbusServerPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Button listeners
        jButtonAddDataPoint.addActionListener(addReferenceListener);
        // The listener fields used here are instance field initialisers, which run before the
        // constructor body, so none of them is null at this point.
        jButtonRemoveDataPoints.addActionListener(removeDataPointsListener);
        jButtonModify.addActionListener(renameListener);
        jButtonMoveDown.addActionListener(moveDownListener);
        jButtonMoveUp.addActionListener(moveUpListener);
        
        // The map action starts disabled; the table selection listener turns it on only when
        // exactly one row is selected.
        mapPointAction.setEnabled(false);
        
        // With a sorter installed, view row numbers and model row numbers can differ, which is why
        // every lookup into the point lists below first converts the view index with
        // convertRowIndexToModel.
        TableRowSorter<TableModel> jTableInputsSorter = new TableRowSorter<>(jTableInputs.getModel());  
        TableRowSorter<TableModel> jTableOutputsSorter = new TableRowSorter<>(jTableOutputs.getModel());  
        jTableInputs.setRowSorter(jTableInputsSorter);
        jTableOutputs.setRowSorter(jTableOutputsSorter);

        // Poll time is hidden in both tables.
        HideColumn_InputTable(ModbusColumnEnum.POLL_TIME.ordinal());
        HideColumn_OutputTable(ModbusColumnEnum.POLL_TIME.ordinal());
        // The two byte order columns are hidden because setTableData derives them from each row's
        // data swap before the row is written, so the user sets them through the data swap column.
        HideColumn_InputTable(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal());
        HideColumn_OutputTable(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal());
        HideColumn_InputTable(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal());
        HideColumn_OutputTable(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal());
        // Hide the Exclusive mode and Description
        HideColumn_InputTable(ModbusColumnEnum.exclusiveMode.ordinal());
        // We want to allow the exclusive mode just on the Commands tab
        HideColumn_InputTable(ModbusColumnEnum.DESCRIPTION.ordinal());
        HideColumn_OutputTable(ModbusColumnEnum.DESCRIPTION.ordinal());
        // A column is hidden by shrinking it to zero width, not by removing it, so column indices
        // keep matching the ModbusColumnEnum ordinals; the key handlers from tableInputHandle skip
        // zero-width columns.
        HideColumn_InputTable(ModbusColumnEnum.DEADBAND.ordinal());
        HideColumn_OutputTable(ModbusColumnEnum.DEADBAND.ordinal());
        // The preset widths and the 50 pixel minimum are applied after the hide calls and to every
        // column; the zero maximum width set by the hide calls is not touched by them.
        ShowColumn_InputTable();
        ShowColumn_OutputTable();
        
        // Besides filling the widgets, the first refresh is where the server information listeners
        // get attached, since refresh removes and re-adds them each time it runs.
        refresh();
        // Tooltips are placed by column index, so they need the full 13-column model that
        // initComponents has set up.
        resetVisibleTableColumnsToolTip(jTableInputs);
        resetVisibleTableColumnsToolTip(jTableOutputs);

        // Reordering is turned off because the code addresses columns by enum ordinal through the
        // column model, which uses view positions; a dragged column would make those lookups hit
        // the wrong column.
        disableTableDrag();

        // Tab, Enter and the left and right arrows are wrapped so that keyboard navigation never
        // rests on a hidden, zero-width column.
        tableInputHandle(jTableInputs);
        tableInputHandle(jTableOutputs);

  
    }

    /**
    方便JTable录入值
    
     */
    private void tableInputHandle(final JTable jTable) {
        // JTable's cell navigation keys are bound in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input
        // map, so their action keys are looked up there and the matching entries in the action map
        // are replaced.
        InputMap im = jTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);  
        KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);

        // The standard actions are captured before replacement; each wrapper runs the standard
        // move first and then only corrects the result when it lands on a hidden column.
        final Action oldTabAction = jTable.getActionMap().get(im.get(tab));
        final Action oldEnterAction = jTable.getActionMap().get(im.get(enter));
        final Action oldRightAction = jTable.getActionMap().get(im.get(right));
        final Action oldLeftAction = jTable.getActionMap().get(im.get(left));
        jTable.getActionMap().put(im.get(tab), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {

                // The standard Tab step moves one cell to the right, wrapping to the next row.
                oldTabAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();

                // While the selected column has zero width, the selection steps one column right;
                // past the last column it wraps to column 0 of the next row, and past the last row
                // back to row 0. In a 13-column table, landing on hidden column 12 of row 3 moves
                // to column 0 of row 4, or to row 0 if row 3 was the last.
                while (jTable.getColumnModel().getColumn(selectColumn).getWidth() == 0) {
                    int nextColumn = selectColumn + 1;
                    int nextRow = selectRow;
                    if (nextColumn > jTable.getColumnCount() - 1) {
                        nextColumn = 0;
                        nextRow = selectRow + 1;
                    }

                    if (nextRow > jTable.getRowCount() - 1) {
                        nextRow = 0;
                    }
                    jTable.changeSelection(nextRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                    selectRow = jTable.getSelectedRow();
                }
            }
        });
        jTable.getActionMap().put(im.get(enter), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The standard Enter step moves one row down, wrapping to the top of the next
                // column.
                oldEnterAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();
                // Width is a property of the column, so stepping down rows never leaves a hidden
                // column; the loop keeps going until it wraps. In a 5-row table, landing on hidden
                // column 6 at row 2 visits rows 3 and 4, then moves to row 0 of column 7, and past
                // the last column back to column 0.
                while (jTable.getColumnModel().getColumn(selectColumn).getWidth() == 0) {
                    int nextRow = selectRow + 1;
                    int nextColumn = selectColumn;
                    if (nextRow > jTable.getRowCount() - 1) {
                        nextRow = 0;
                        nextColumn = selectColumn + 1;
                    }

                    if (nextColumn > jTable.getColumnCount() - 1) {
                        nextColumn = 0;
                    }
                    jTable.changeSelection(nextRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                    selectRow = jTable.getSelectedRow();
                }
            }
        });
        jTable.getActionMap().put(im.get(right), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {

                // The standard Right step moves one column right without wrapping.
                oldRightAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();
                // preColumn is the column the caret came from, worked out once before the loop so
                // it can serve as the fallback.
                int preColumn = selectColumn-1;

                // The selection walks right over zero-width columns; if that would pass the last
                // column, it returns to preColumn. Moving right from column 11 onto a hidden
                // column 12 finds no column 13 and goes back to 11.
                while (jTable.getColumnModel().getColumn(selectColumn).getWidth() == 0) {
                    int nextColumn = selectColumn + 1;

                    if (nextColumn > jTable.getColumnCount() - 1) {
                        nextColumn = preColumn;
                    }
                    jTable.changeSelection(selectRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                }
            }
        });
        jTable.getActionMap().put(im.get(left), new AbstractAction() {
            public void actionPerformed(ActionEvent e) {

                // The standard Left step moves one column left without wrapping.
                oldLeftAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();
                // Mirrors the Right handler: preColumn is the column to the right of the landing
                // column, and walking left past column 0 returns the selection there.
                int preColumn = selectColumn+1;

                while (jTable.getColumnModel().getColumn(selectColumn).getWidth() == 0) {
                    int nextColumn = selectColumn - 1;

                    if (nextColumn < 0) {
                        nextColumn = preColumn;
                    }
                    jTable.changeSelection(selectRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                }
            }
        });
    }
    
    /**
     * Do not allow JTable columns to be dragged
     *
     */
    private void disableTableDrag() {
        jTableInputs.getTableHeader().setReorderingAllowed(false);
        jTableOutputs.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Set the header tool tips of the table columns
     */
    private void resetVisibleTableColumnsToolTip(JTable jTable) {
        // Tooltips are paired with columns by position, so the enum's declaration order must match
        // the table's column order; an enum value whose tooltip is empty leaves that column's
        // header without a tooltip.
        TableColumnHeaderToolTips tableColumnHeaderToolTips = new TableColumnHeaderToolTips(jTable);
        ModbusColumnEnum[] values = ModbusColumnEnum.values();
        for (int iEnum = values.length - 1; iEnum >= 0; iEnum--) {
            ModbusColumnEnum enumTableColumn = values[iEnum];
            TableColumn tableColumn = jTable.getColumnModel().getColumn(iEnum);
            if (!enumTableColumn.getToolTip(false).equals("")) {
                tableColumnHeaderToolTips.setToolTip(tableColumn, enumTableColumn.getToolTip(false));
            }
        }
    }

    /**
     * Get a map points menu item
     *
     * @return The menu item
     */
    private JMenuItem getNewMapPointsMenuItem() {
        // The menu item is built on the shared action, so its label and enabled state follow
        // mapPointAction, including the single-row rule set by the selection listener.
        return new JMenuItem(mapPointAction);
    }

    /**
     * The action listener for the map points menu item
     */
    private final AbstractAction mapPointAction = new AbstractAction(bundleModbus.getString("MAP SELECTED POINT")) {

        @Override
        public void actionPerformed(ActionEvent ae) {
            doMapSelectedPoint();
        }
    };

    /**
     * Map a point
     */
    private void doMapSelectedPoint() {
        // getSelectedRows reads the input table first and falls back to the command table; only
        // the first selected row's point is mapped, and nothing happens when no row is selected.
        ArrayList<ENodeModuleModbusTableRowInformation> selectedRows = getSelectedRows();

        if (selectedRows.size() > 0) {
            requestMapPoint(selectedRows.get(0).getAssociatedPoint());
        }
    }

    @Override
    public void refresh() {
        // The server information listeners are removed before any widget is written, because each
        // setValue, setText or setSelected below would otherwise call serverInformationChanged and
        // send the just-loaded values back as a user change.
        super.refresh();
        jTextFieldServerInformationDescription.getDocument().removeDocumentListener(serverInformationChangedDocumentListener);
        jSpinnerServerInformationSlaveAddress.removeChangeListener(serverInformationChangedChangeListener);
        jSpinnerCommandTimeout.removeChangeListener(serverInformationChangedChangeListener);
        jSpinnerResponseTimeout.removeChangeListener(serverInformationChangedChangeListener);
        jSpinnerEthernetPort.removeChangeListener(serverInformationChangedChangeListener);
        jCheckBoxRespExceptionWithPointQuality.removeChangeListener(serverInformationChangedChangeListener);
        jCheckBoxModbusDPto1Bit.removeChangeListener(serverInformationChangedChangeListener);
        //Update description
        if (!Objects.equals(jTextFieldServerInformationDescription.getText(), serverInformation.getDescription())) {
            jTextFieldServerInformationDescription.setText(serverInformation.getDescription());
        }

        // Every setting widget is overwritten from the server information, so edits not yet sent
        // by serverInformationChanged are lost on refresh.
        jSpinnerCommandTimeout.setValue(serverInformation.getCommandTimeout());
        jSpinnerServerInformationSlaveAddress.setValue(serverInformation.getSlaveAddress());
        jSpinnerResponseTimeout.setValue(serverInformation.getResponseTimeout());
        jSpinnerEthernetPort.setValue(serverInformation.getEthernetPort());
        jCheckBoxRespExceptionWithPointQuality.setSelected(serverInformation.getRespExceptionWithPointQuality());
        jCheckBoxModbusDPto1Bit.setSelected(serverInformation.getModbusDPto1Bit());

        //Update table
        setTableData(jTableInputs, pointListData);
        setTableData(jTableOutputs, pointListCommands);
        refresh_setupTableEditing(jTableInputs);
        refresh_setupTableEditing(jTableOutputs);

        showTableErrors(jTableInputs, jTableOutputs);
        
        // The listeners go back on only after all widgets and tables hold the refreshed values, so
        // the next event each one sees is a real user change.
        jSpinnerCommandTimeout.addChangeListener(serverInformationChangedChangeListener);
        jTextFieldServerInformationDescription.getDocument().addDocumentListener(serverInformationChangedDocumentListener);
        jSpinnerServerInformationSlaveAddress.addChangeListener(serverInformationChangedChangeListener);
        jSpinnerResponseTimeout.addChangeListener(serverInformationChangedChangeListener);
        jSpinnerEthernetPort.addChangeListener(serverInformationChangedChangeListener);
        jCheckBoxRespExceptionWithPointQuality.addChangeListener(serverInformationChangedChangeListener);
        jCheckBoxModbusDPto1Bit.addChangeListener(serverInformationChangedChangeListener);
    }
    /**
     * Set up the table cell editing options to that as specified by the post data selection
     * @param table The table whose cells we need to adjust the editors for
     */
    private void refresh_setupTableEditing(JTable table) {
        //Combobox for data swap
        DefaultCellEditor dataSwapCellEditor = new DefaultCellEditor(new AutoWideningComboBox()) {

            @Override
            public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
                
                // The superclass call returns the shared combo box already set to the cell value;
                // its model is then replaced, so the selection shown comes from the row
                // information rather than from the cell.
                JComboBox c = (JComboBox) super.getTableCellEditorComponent(jTable, value, isSelected, row, column);

                // The editor receives a view row; it is converted to a model row because the point
                // lists are in model order and the table may be sorted.
                row = getSelectedRowInteger(row ,jTable);
                DefaultComboBoxModel newModel = new DefaultComboBoxModel();

                ENodeModuleModbusTableRowInformation rowInfo = getPointListForTable(table.getModel()).get(row);
                ENodeModuleModbusDataType dataType = rowInfo.getModbusDataType();
                // The allowed data swap choices depend on the row's data type; they are copied one
                // by one into a new model so that the combo box returned by the data type is not
                // handed to the table.
                JComboBox jComboBoxDataSwap = dataType.getSupportDataSwap();

                for (int i =0;i< jComboBoxDataSwap.getItemCount(); i++) {
                    newModel.addElement(jComboBoxDataSwap.getItemAt(i));
                }

                // Set the selected item
                if (rowInfo.getDataSwap() != null) {
                    newModel.setSelectedItem(rowInfo.getDataSwap());
                }
                c.setModel(newModel);
                    return c;
            }
        };

        //Combobox for ExclusiveMode
        DefaultCellEditor exclusiveModeCellEditor = new DefaultCellEditor(new AutoWideningComboBox()) {
            @Override
            public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
                JComboBox c = (JComboBox) super.getTableCellEditorComponent(jTable, value, isSelected, row, column);
                row = getSelectedRowInteger(row ,jTable);

                DefaultComboBoxModel newModel = new DefaultComboBoxModel();
                // The stored row is read when editing starts, so a change to the row's data type
                // or function only alters the choices offered at the next edit.
                ENodeModuleModbusTableRowInformation rowInfo = getPointListForTable(table.getModel()).get(row);

                // Can only select Enable if the function is 8 bits and the data type is single or double point
                if ((rowInfo.getModbusDataType() == ENodeModuleModbusDataType.SINGLE_POINT && rowInfo.getFunction().getSizeInBits() == 8) ||
                        rowInfo.getModbusDataType() == ENodeModuleModbusDataType.DOUBLE_POINT && rowInfo.getFunction().getSizeInBits() == 8 ) {
                    newModel.addElement("Enable");
                    newModel.addElement("Disable");
                } else {
                    newModel.addElement("Disable");
                }

                // Set the selected item
                if (rowInfo.getExclusiveMode() != null) {
                    newModel.setSelectedItem(rowInfo.getExclusiveMode());
                }                
                // The model is installed before the editable check, but a null return makes JTable
                // refuse to start editing, so for example a single point with a 16 bit function
                // shows no exclusive mode editor at all.
                c.setModel(newModel);

                // Only editable for single or double points with an 8 bit function
                if ((rowInfo.getModbusDataType() == ENodeModuleModbusDataType.SINGLE_POINT && rowInfo.getFunction().getSizeInBits() == 8) ||
                        rowInfo.getModbusDataType() == ENodeModuleModbusDataType.DOUBLE_POINT && rowInfo.getFunction().getSizeInBits() == 8) {
                    return c;
                } else {
                    return null;
                }
            }
        };

        //Combobox for MapOffset
        DefaultCellEditor mapOffsetCellEditor = new DefaultCellEditor(new AutoWideningComboBox()) {
            @Override
            public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {

                JComboBox c = (JComboBox) super.getTableCellEditorComponent(jTable, value, isSelected, row, column);
                row = getSelectedRowInteger(row ,jTable);

                DefaultComboBoxModel newModel = new DefaultComboBoxModel();

                // Same conversion and lookup as the other editors: the converted model row indexes
                // the point list that belongs to this table's model.
                ENodeModuleModbusTableRowInformation rowInfo = getPointListForTable(table.getModel()).get(row);

                // Offsets 1 to 15 are only available if the function is 8 bits and the data type is single or double point
                if ((rowInfo.getModbusDataType() == ENodeModuleModbusDataType.SINGLE_POINT && rowInfo.getFunction().getSizeInBits() == 8) ||
                        rowInfo.getModbusDataType() == ENodeModuleModbusDataType.DOUBLE_POINT && rowInfo.getFunction().getSizeInBits() == 8 ) {
                    // For a qualifying row the list holds 16 entries, 0 followed by 1 to 15; any
                    // other row is offered only 0.
                    newModel.addElement("0");
                    for (int i = 1; i <= 15; i++) {
                        newModel.addElement(i);
                    }
                } else {
                    newModel.addElement("0");
                }
                
                // Set the selected item
                if (rowInfo.getMapOffset() != null) {
                    newModel.setSelectedItem(rowInfo.getMapOffset());
                }
                // As with exclusive mode, the null return below prevents editing of the map offset
                // cell unless the row is a single or double point on an 8 bit function.
                c.setModel(newModel);

                // Only editable for single or double points with an 8 bit function
                if ((rowInfo.getModbusDataType() == ENodeModuleModbusDataType.SINGLE_POINT && rowInfo.getFunction().getSizeInBits() == 8) ||
                        rowInfo.getModbusDataType() == ENodeModuleModbusDataType.DOUBLE_POINT && rowInfo.getFunction().getSizeInBits() == 8) {
                    return c;
                } else {
                    return null;
                }
            }
        };
        // We are about to start setting a load of new editors so remove the selection listener else we will get some odd behaviour!
        table.getSelectionModel().removeListSelectionListener(ioTableListSelectionListener);

        // Set the editors for each column
        table.getColumnModel().getColumn(ModbusColumnEnum.exclusiveMode.ordinal()).setCellEditor(exclusiveModeCellEditor);
        table.getColumnModel().getColumn(ModbusColumnEnum.mapOffset.ordinal()).setCellEditor(mapOffsetCellEditor);
        table.getColumnModel().getColumn(ModbusColumnEnum.DATA_SWAP.ordinal()).setCellEditor(dataSwapCellEditor);

        // Attach the listener again
        table.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
    }
    
    
    
    /**
     * Inform the panel that a list of frame formats are valid for use.
     *
     * @param validFrameFormats A list of valid frame formats
     * @param frameFormat The currently set frame format
     */
    @Override
    public void informFrameFormats(ArrayList<ENodeModuleModbusFrameFormat> validFrameFormats, ENodeModuleModbusFrameFormat frameFormat) {
        // The item listener is detached while the list is rebuilt, because adding the first item
        // to an empty model selects it and setSelectedItem changes the selection; with the
        // listener attached, each would send a link update back to the module.
        jComboBoxFrameFormat.removeItemListener(frameFormatItemListener);
        jComboBoxFrameFormat.setModel(new DefaultComboBoxModel());
        for (ENodeModuleModbusFrameFormat validFrameFormat : validFrameFormats) {
            jComboBoxFrameFormat.addItem(validFrameFormat);
        }
        // JComboBox only selects an item that is in its list, so a frame format missing from
        // validFrameFormats leaves the first valid format selected.
        jComboBoxFrameFormat.setSelectedItem(frameFormat);
        jComboBoxFrameFormat.addItemListener(frameFormatItemListener);

        // With TCP the frame format cannot be changed and the Ethernet port is shown; with any
        // other format the combo box is enabled and the port spinner and label are hidden.
        jComboBoxFrameFormat.setEnabled(frameFormat != ENodeModuleModbusFrameFormat.TCP);
        jLabelPort.setVisible(frameFormat == ENodeModuleModbusFrameFormat.TCP);
        jSpinnerEthernetPort.setVisible(frameFormat == ENodeModuleModbusFrameFormat.TCP);
    }

    
    /**
     * Listener for any changes to the editable server information
     */
    private final DocumentListener serverInformationChangedDocumentListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent de) {
            serverInformationChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent de) {
            serverInformationChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent de) {
            serverInformationChanged();
        }
    };

    /**
     * The action listener to add a reference
     */
    private final ActionListener addReferenceListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            requestAddReferences();
        }
    };

    /**
     * The action listener to remove data points
     */
    private final ActionListener removeDataPointsListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            removeSelectedDataPoints();
        }
    };

    /**
     * The action listener to rename selected data points
     */
    private final ActionListener renameListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            doRename();
        }
    };

    /**
     * The action listener to move the selected rows down
     */
    private final ActionListener moveDownListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            doMoveUpDown(false);
        }
    };

    /**
     * The action listener to move the selected rows up
     */
    private final ActionListener moveUpListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            doMoveUpDown(true);
        }
    };
    /**
     * Listener for if the frame format changes
     */
    private final ItemListener frameFormatItemListener = new ItemListener() {
        // JComboBox raises one event for the item deselected and another for the item selected,
        // and both arrive after the new selection is set, so a single change can send the same new
        // frame format twice.
        @Override
        public void itemStateChanged(ItemEvent ie) {
            linkInformationChanged();
        }
    };
    /**
     * Listener for if any change states of the spinners change
     */
    private final ChangeListener serverInformationChangedChangeListener = new ChangeListener() {
        // Shared by the spinners and the check boxes; on a check box a change event also fires for
        // pressing and rollover, so serverInformationChanged can run several times for one click,
        // sending the same values each time.
        @Override
        public void stateChanged(ChangeEvent ce) {
            serverInformationChanged();
        }
    };
    /**
     * List selection listener for the input/output tables. Selecting a row in one will disable selections in the other table
     */
    private ListSelectionListener ioTableListSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent lse) {
            //Remove the listener from the tables
            jTableInputs.getSelectionModel().removeListSelectionListener(ioTableListSelectionListener);
            jTableOutputs.getSelectionModel().removeListSelectionListener(ioTableListSelectionListener);

            //Check new selection
            if (lse.getValueIsAdjusting() || !((ListSelectionModel) lse.getSource()).isSelectionEmpty()) {
                //Deselect the other table
                JTable otherTable = lse.getSource() == jTableInputs.getSelectionModel() ? jTableOutputs : jTableInputs;
                // This runs while a mouse selection is adjusting and whenever rows stay selected,
                // as after a keyboard selection. Other changes leave the other table and the map
                // action as they are.
                otherTable.getSelectionModel().clearSelection();
                // The map action counts the rows of whichever table getSelectedTable picks, after
                // the other table has just been cleared, so it is enabled only for exactly one
                // row.
                mapPointAction.setEnabled(getSelectedRows().size() == 1);
            }

            //Re-attach listeners
            jTableInputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
            jTableOutputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
        }
    };
    /**
     * Listeners to the changes made to the JTable model to react to them
     */
    private TableModelListener ioTableModelListener = new TableModelListener() {
        // Attached to both table models; setTableData detaches it while rewriting a model, so only
        // changes from editing or pasting reach tableModelChanged.
        @Override
        public void tableChanged(TableModelEvent tme) {
            // Forwards the raw event; the rows it names are model rows, not view rows.
            tableModelChanged(tme);
        }
    };
    /**
     * Widgets below are all created in initComponents; the constructor and refresh configure and
     * fill them afterwards.
     */
    private JButton jButtonAddDataPoint;
    private JButton jButtonModify;
    private JButton jButtonMoveDown;
    private JButton jButtonMoveUp;
    private JButton jButtonRemoveDataPoints;
    private JCheckBox jCheckBoxModbusDPto1Bit;
    private JCheckBox jCheckBoxRespExceptionWithPointQuality;
    private JComboBox jComboBoxFrameFormat;
    private JLabel jLabelCommandTimeout;
    private JLabel jLabelCommands;
    private JLabel jLabelData;
    private JLabel jLabelDescription;
    private JLabel jLabelFrameFormat;
    private JLabel jLabelModbusDPto1Bit;
    private JLabel jLabelPort;
    private JLabel jLabelRespExceptionWithPointQuality;
    private JLabel jLabelResponseTimeout;
    private JLabel jLabelSlaveAddress;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JSpinner jSpinnerCommandTimeout;
    private JSpinner jSpinnerEthernetPort;
    private JSpinner jSpinnerResponseTimeout;
    private JSpinner jSpinnerServerInformationSlaveAddress;
    private JTabbedPane jTabbedPane1;
    private JTable jTableInputs;
    private JTable jTableOutputs;
    private JTextField jTextFieldServerInformationDescription;
    // End of variables declaration                   

    /**
     * Request modification of the selected rows
     */
    private void doRename() {
        // Each selected row is converted from view to model order and then looked up in the point
        // list of the selected table; nothing is fired when no row is selected in either table.
        ArrayList<ENodeModuleModbusTableRowInformation> renameRowList = new ArrayList();
        JTable table = getSelectedTable();

        if (table != null) {
            final ArrayList<ENodeModuleModbusTableRowInformation> tableRowList = getPointListForTable(table.getModel());
            ArrayList<Integer> selectedRowsInteger = getSelectedRowsInteger();
            for (int selectedRow : selectedRowsInteger) {
                renameRowList.add(tableRowList.get(selectedRow));
            }

            //fire event
            ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this);
            // Unlike tableModelChanged, this modify request carries only the list of current row
            // objects, with no modified copies, so the module receives the rows as they are
            // stored.
            event.setAdditionalObjects(ENodeModuleModbusEventType.REQUEST_MODIFY_ROWS, renameRowList);
            eNodeModuleEventHandler.fireENodeModuleEvent(event);
        }
    }

    /**
     * Get the currently selected table
     *
     * @return The table
     */
    private JTable getSelectedTable() {
        //Get correct table data and row
        if (jTableInputs.getSelectedRow() != -1) {
            // The input table is checked first; the selection listener normally leaves only one
            // table with a selection, but if both had one the input table would win.
            return jTableInputs;
        } else if (jTableOutputs.getSelectedRow() != -1) {
            return jTableOutputs;
        }

        return null;
    }

    /**
     * Get the point list for the selected table
     *
     * @return The table data point list, null for invalid table
     */
    public ArrayList<ENodeModuleModbusTableRowInformation> getPointListForTable(TableModel table) {
        // The match is by identity against the models created in initComponents; any other model
        // yields null, which callers check before indexing.
        if (table == jTableInputs.getModel()) {
            return pointListData;
        } else if (table == jTableOutputs.getModel()) {
            return pointListCommands;
        }
        return null;
    }

    /**
     * Move the selected row(s) up or down a row
     *
     * @param moveUp True to move up, false to move down
     */
    private void doMoveUpDown(boolean moveUp) {
        JTable table = getSelectedTable();
        // With no row selected in either table, table is null and the method does nothing.
        ArrayList<ENodeModuleModbusTableRowInformation> pointList = table != null ? getPointListForTable(table.getModel()) : null;

        if (table != null && pointList != null) {
            //Get selected rows and convert to a list of integers
            int[] selectedRowsArray = table.getSelectedRows();
            ArrayList<Integer> selectedRows = new ArrayList();
            for (int i : selectedRowsArray) {
                // Selected view rows are converted to model rows and sorted, so the moves run in
                // point list order whatever order the table is sorted in.
                selectedRows.add(table.convertRowIndexToModel(i));
            }
            Collections.sort(selectedRows);

            // Moving up processes selected rows from the top down, and moving down from the bottom
            // up. This way a contiguous selected block moves as a unit instead of rows swapping
            // with each other. The rows are those of the point list, so in a sorted table the
            // selected points move within the stored order.
            int selectionIndex = moveUp ? 0 : selectedRows.size() - 1;
            int selectionIndexChange = moveUp ? 1 : -1;

            // Worked example moving up with model rows 2 and 3 selected: row 2 goes to 1 because
            // row 1 is not selected, leaving rows 1 and 3 selected; row 3 then goes to 2, since
            // row 2 is now free. Rows 0 and 1 moving up stay put: row 0 has nowhere to go and row
            // 1's target is selected.
            for (; selectionIndex >= 0 && selectionIndex < selectedRows.size(); selectionIndex += selectionIndexChange) {
                int selectedRow = selectedRows.get(selectionIndex);
                int newRowOffset = moveUp ? -1 : 1;
                int newRowLocation = selectedRow + newRowOffset;

                // The bounds test stops the first row moving up and the last row moving down; the
                // selected test keeps a row from passing another selected row.
                if (isWithinListBounds(newRowLocation, pointList) && !table.getSelectionModel().isSelectedIndex(table.convertRowIndexToView(newRowLocation))) {
                    ENodeModuleModbusTableRowInformation rowInfo = pointList.get(selectedRow);
                    // Removing the element and reinserting it one place away swaps two neighbours:
                    // in A, B, C, moving C up removes it and inserts it at index 1, giving A, C,
                    // B.
                    pointList.remove(selectedRow);
                    pointList.add(newRowLocation, rowInfo);
                    // The table model is not changed until refresh, so the sorter still converts
                    // indices against the old table contents, and the selection follows each moved
                    // row to its new place.
                    int selectedViewRow = table.convertRowIndexToView(selectedRow);
                    int newViewRow = table.convertRowIndexToView(newRowLocation);
                    table.getSelectionModel().removeSelectionInterval(selectedViewRow, selectedViewRow);
                    table.getSelectionModel().addSelectionInterval(newViewRow, newViewRow);
                }
            }

            //Refresh the tables
            refresh();
        }
    }

    /**
     * Check to see if a index is within the list bounds
     *
     * @param index The index to test
     * @param list The list to test against
     * @return True if it is in bounds, false if not
     */
    private boolean isWithinListBounds(int index, ArrayList list) {
        // Valid indices run from 0 to size minus 1; an empty list accepts none.
        return index >= 0 && index < list.size();
    }

    /**
     * Get the currently selected rows
     *
     * @return The list of selected rows
     */
    private ArrayList<ENodeModuleModbusTableRowInformation> getSelectedRows() {
        // Always returns a list, empty when neither table has a selection; rows come back in the
        // table's view order, each converted to its model row before the point list lookup.
        JTable table = getSelectedTable();
        ArrayList<ENodeModuleModbusTableRowInformation> selectedRowList = new ArrayList();

        if (table != null) {
            ArrayList<ENodeModuleModbusTableRowInformation> pointList = getPointListForTable(table.getModel());

            if (table != null && pointList != null) {
                //Get selected rows and convert to rows to model rows
                int[] selectedRows = table.getSelectedRows();

                for (int selectIndex = 0; selectIndex < selectedRows.length; selectIndex++) {
                    int selectedRow = table.convertRowIndexToModel(selectedRows[selectIndex]);
                    selectedRowList.add(pointList.get(selectedRow));
                }
            }
        }

        return selectedRowList;
    }

    /**
     * Convert a view row index to a model row index
     *
     * @return The model row index, -1 for an invalid table
     */
    private int getSelectedRowInteger(int rowIndex , JTable table) {
        // Returns -1 when the table is null or its model is not one of the two point tables;
        // otherwise the model row for the given view row.
        int selectedRowInteger = -1;

        if (table != null) {
            ArrayList<ENodeModuleModbusTableRowInformation> pointList = getPointListForTable(table.getModel());

            if (table != null && pointList != null) {
                //Convert the row to a model row
                selectedRowInteger = table.convertRowIndexToModel(rowIndex);
            }
        }

        return selectedRowInteger;
    }

    /**
     * Get the currently selected rows
     *
     * @return The list of selected rows
     */
    private ArrayList<Integer> getSelectedRowsInteger() {
        // Returns model row numbers in the selection's view order, which may not be ascending when
        // the table is sorted; the list is empty when nothing is selected.
        JTable table = getSelectedTable();
        ArrayList<Integer> selectedRowList = new ArrayList();

        if (table != null) {
            ArrayList<ENodeModuleModbusTableRowInformation> pointList = getPointListForTable(table.getModel());

            if (table != null && pointList != null) {
                //Get selected rows and convert to rows to model rows
                int[] selectedRows = table.getSelectedRows();

                for (int selectIndex = 0; selectIndex < selectedRows.length; selectIndex++) {
                    int selectedRow = table.convertRowIndexToModel(selectedRows[selectIndex]);
                    selectedRowList.add(selectedRow);
                }
            }
        }

        return selectedRowList;
    }

    /**
     * Remove the currently selected data points (from either the input or output table)
     */
    private void removeSelectedDataPoints() {
        // The row objects themselves are sent, not their indices, so the module can find them
        // whatever order the table is in; an empty selection sends nothing.
        ArrayList<ENodeModuleModbusTableRowInformation> rowsToDelete = getSelectedRows();

        if (rowsToDelete.size() > 0) {
            ENodeModuleEvent newEvent = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this);
            newEvent.setAdditionalObjects(ENodeModuleModbusEventType.REQUEST_REMOVE_ROWS, rowsToDelete);
            eNodeModuleEventHandler.fireENodeModuleEvent(newEvent);
        }
    }

    /**
     * The server information has changed so fire a module event to reflect these changes
     */
    private void serverInformationChanged() {
        // Every setting is copied from its widget on each call, whichever widget changed, so the
        // server information always matches the whole form before the update event goes out.
        getServerInformation().setCommandTimeout((Integer) jSpinnerCommandTimeout.getValue());
        getServerInformation().setDescription(jTextFieldServerInformationDescription.getText());
        getServerInformation().setSlaveAddress((Integer) jSpinnerServerInformationSlaveAddress.getValue());
        getServerInformation().setResponseTimeout((Integer) jSpinnerResponseTimeout.getValue());
        getServerInformation().setEthernetPort((Integer) jSpinnerEthernetPort.getValue());
        getServerInformation().setRespExceptionWithPointQuality(jCheckBoxRespExceptionWithPointQuality.isSelected());
        getServerInformation().setModbusDPto1Bit(jCheckBoxModbusDPto1Bit.isSelected());

        // The update type is passed to the event constructor here, where other requests in this
        // class attach it with setAdditionalObjects.
        ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, ENodeModuleModbusEventType.SERVER_INFORMATION_UPDATE);
        eNodeModuleEventHandler.fireENodeModuleEvent(event);
    }

    /**
     * The link information has changed so fire a module event with the new frame format
     */
    private void linkInformationChanged() {
        // An empty combo box returns null and no event is sent.
        ENodeModuleModbusFrameFormat newFrameFormat = (ENodeModuleModbusFrameFormat) jComboBoxFrameFormat.getSelectedItem();
        if (newFrameFormat != null) {
            ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this);
            event.setAdditionalObjects(ENodeModuleModbusEventType.LINK_INFORMATION_UPDATE, newFrameFormat);
            eNodeModuleEventHandler.fireENodeModuleEvent(event);
        }
    }

    /**
     * Set the link information
     *
     * @param frameFormat The frame format
     */
    public void setLinkInformation(ENodeModuleModbusFrameFormat frameFormat) {
        Object oldFrameFormat = jComboBoxFrameFormat.getSelectedItem();
        // When the format differs by reference, setSelectedItem runs with the item listener
        // attached, so this call also sends a link update to the module.
        if (frameFormat != oldFrameFormat) {
            jComboBoxFrameFormat.setSelectedItem(frameFormat);
        }
    }
    
    /**
     * Change the server data if the model has had changes made to it
     *
     * @param event The event
     */
    private void tableModelChanged(TableModelEvent event) {
        // The event comes from one of the two DefaultTableModels, which selects the point list
        // whose rows are being edited.
        DefaultTableModel tableModel = (DefaultTableModel) event.getSource();
        ArrayList<ENodeModuleModbusTableRowInformation> rowInfoList = getPointListForTable(tableModel);
        ArrayList<ENodeModuleModbusTableRowInformation> originalRows = new ArrayList();
        ArrayList<ENodeModuleModbusTableRowInformation> modifiedRows = new ArrayList();

        // For each model row in the event's range the stored row is paired with a fresh copy built
        // from the table cells; editing the start address of row 3 gives first and last row 3 and
        // one pair.
        for (int row = event.getFirstRow(); row <= event.getLastRow(); row++) {
            ENodeModuleModbusTableRowInformation originalRowInfo = rowInfoList.get(row);
            // The copy keeps the original's isClient flag, since that is not read from the table.
            ENodeModuleModbusTableRowInformation modifiedRowInfo = new ENodeModuleModbusTableRowInformation(originalRowInfo.isClient);
            modifiedRowInfo.fromDefaultRow(tableModel, row);//copy the values from the table model
            
            originalRows.add(originalRowInfo);
            modifiedRows.add(modifiedRowInfo);
        }

        if (modifiedRows.size() > 0) {
            ENodeModuleEvent newEvent = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this);
            newEvent.setAdditionalObjects(ENodeModuleModbusEventType.REQUEST_MODIFY_ROWS, originalRows, modifiedRows);
            eNodeModuleEventHandler.fireENodeModuleEvent(newEvent);
        }

        // After the request, the table is rebuilt from the point list as it stands when refresh
        // runs, so the cells show the stored values rather than the typed ones unless the list has
        // been updated by then.
        refresh();
    }

    /**
     * Add in the table point data to the model
     *
     * @param table The table to populate
     * @param tableRows The list of rows to set the data for
     */
    private void setTableData(JTable table, ArrayList<ENodeModuleModbusTableRowInformation> tableRows) {
        // The model listener is removed first, because setRowCount and the cell writes below fire
        // model events that tableModelChanged would treat as user edits.
        table.getModel().removeTableModelListener(ioTableModelListener);
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        // The row count is made to match the list, adding or dropping rows as needed; an empty
        // list leaves an empty table.
        tableModel.setRowCount(tableRows.size());
        
        for (int row = 0; row < tableRows.size(); row++) {
            ENodeModuleModbusTableRowInformation rowInfo = tableRows.get(row);
                // The function and data type byte orders are recomputed from the data swap before
                // the row is written, so the hidden byte order columns always follow the data
                // swap.
                rowInfo.setDataTypeOrder(rowInfo.getDataSwap().getDataTypeOrder());
                rowInfo.setFunctionOrder(rowInfo.getDataSwap().getFunctionOrder());
            rowInfo.intoDefaultRow(tableModel, row);
        }
        table.getModel().addTableModelListener(ioTableModelListener);
    }

    /**
     * Set up the table cell editing options to that as specified by the post data selection
     *
     * @param table The table whose cells we need to adjust the editors for
     */
    private void setupTableEditing(JTable table) {

        // If a row is selected then we need to lose focus of the combo box without pressing
        // enter for this to take effect!
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Set up a combobox to display modbus functions
        DefaultCellEditor functionCellEditor = new DefaultCellEditor(new JComboBox()) {

            @Override
            public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {

                JComboBox c = (JComboBox) super.getTableCellEditorComponent(jTable, value, isSelected, row, column);
                // The view row is converted to a model row before the point list lookup, the same
                // way the refresh editors do it.
                row = getSelectedRowInteger(row ,jTable);
                DefaultComboBoxModel newModel = new DefaultComboBoxModel();
                //Work out what functions are available based on point type (data read vs command write)
                ENodeModuleModbusTableRowInformation rowInfo = getPointListForTable(table.getModel()).get(row);
                AENodeDataPoint dataPoint = rowInfo.getAssociatedPoint();

                // Data points are offered every read function; command points are offered write
                // functions except those whose display name starts with Write Multiple.
                for (ENodeModuleModbusFunction function : ENodeModuleModbusFunction.values()) {
                    if (dataPoint.isData()) {
                        if (function.isRead()) {
                            newModel.addElement(function);
                        }
                    } else {
                        if (function.isWrite() && !function.toString().startsWith("Write Multiple")) {
                            newModel.addElement(function);
                        }
                    }
                }
                // Set the selected item
                if (rowInfo.getFunction() != null) {
                    newModel.setSelectedItem(rowInfo.getFunction());
                }
                c.setModel(newModel);
                return c;
            }
        };

        // The reference field is not editable in the table
        DefaultCellEditor referenceCellEditor = new DefaultCellEditor(new JTextField()) {
            @Override
            public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
                // Returning null makes JTable refuse to start editing, so the first column stays
                // read only even though the table model marks it editable.
                return null;
            }
        };

        //Set up column editors
        table.getColumnModel().getColumn(ModbusColumnEnum.TAG.ordinal()).setCellEditor(referenceCellEditor);
        table.getColumnModel().getColumn(ModbusColumnEnum.FUNCTION.ordinal()).setCellEditor(functionCellEditor);
        // Data type, exclusive mode, map offset and both byte order columns get fixed combo boxes
        // from ENodeModuleModbus; the exclusive mode and map offset ones are later replaced in
        // refresh_setupTableEditing.
        table.getColumnModel().getColumn(ModbusColumnEnum.MODBUSDATATYPE.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getNewModbusDataTypeComboBox()));
        table.getColumnModel().getColumn(ModbusColumnEnum.exclusiveMode.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getExclusiveModeComboBox()));
        table.getColumnModel().getColumn(ModbusColumnEnum.mapOffset.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getMapOffsetComboBox()));
        table.getColumnModel().getColumn(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));
        table.getColumnModel().getColumn(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));
    }
    
    
    
    
    //Hide a column of the input or output table by setting its width to zero
    private void HideColumn_InputTable(int index) {
            // The minimum must drop to 0 before the maximum is set, because TableColumn keeps the
            // maximum at no less than the minimum; in the other order the column would keep its
            // old minimum width.
            jTableInputs.getColumnModel().getColumn(index).setMinWidth(0);
            jTableInputs.getColumnModel().getColumn(index).setMaxWidth(0);
            jTableInputs.getColumnModel().getColumn(index).setWidth(0);
            jTableInputs.getColumnModel().getColumn(index).setPreferredWidth(0);
            // doLayout here is the panel's own layout pass, not the table's.
            doLayout();
    }
    private void HideColumn_OutputTable(int index) {
            jTableOutputs.getColumnModel().getColumn(index).setMinWidth(0);
            jTableOutputs.getColumnModel().getColumn(index).setMaxWidth(0);
            jTableOutputs.getColumnModel().getColumn(index).setWidth(0);
            jTableOutputs.getColumnModel().getColumn(index).setPreferredWidth(0);
            doLayout();
    }

    //This function is used to manually set the width of the columns 
    private void ShowColumn_InputTable() {
        
        for (ModbusColumnEnum column : ModbusColumnEnum.values()) {
            int index =  column.intColumn();
            // The width array has 13 entries indexed by each column's intColumn value, so every
            // enum column needs an entry; the command table's array differs only at indices 1 and
            // 2.
            int[] column_width = new int[]{280, 210, 200, 160, 85, 50, 80, 70, 70, 160, 120, 50,120};
            jTableInputs.getColumnModel().getColumn(index).setMinWidth(50);
            // setMinWidth runs before setWidth and setPreferredWidth so the 50 pixel floor applies
            // to every column that is not capped by a zero maximum.
            jTableInputs.getColumnModel().getColumn(index).setWidth(column_width[index]);
            jTableInputs.getColumnModel().getColumn(index).setPreferredWidth(column_width[index]);
        }
        doLayout();
    }

    private void ShowColumn_OutputTable() {
        
        for (ModbusColumnEnum column : ModbusColumnEnum.values()) {
            int index =  column.intColumn();
            int[] column_width = new int[]{280, 180, 230, 160, 85, 50, 80, 70, 70, 160, 120, 50,120};
            jTableOutputs.getColumnModel().getColumn(index).setMinWidth(50);
            jTableOutputs.getColumnModel().getColumn(index).setWidth(column_width[index]);
            jTableOutputs.getColumnModel().getColumn(index).setPreferredWidth(column_width[index]);
        }
        doLayout();
    }
    
    //Stop any cell editing in both tables
    public void stopCellEditing(){
        // Any editor still open in either table is committed, which fires a table model change and
        // so a modify request through tableModelChanged; anything thrown while committing is
        // ignored.
        try {
            if (jTableInputs.getCellEditor() != null) {
                jTableInputs.getCellEditor().stopCellEditing();
            }
            if (jTableOutputs.getCellEditor() != null) {
                jTableOutputs.getCellEditor().stopCellEditing();
            }
        } catch (Exception e) {
        }
       
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">      
    private void initComponents() {

        // Creates every widget before any of them is configured, since later settings and layouts
        // refer to one another.
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        jLabelFrameFormat = new JLabel();
        jSpinnerEthernetPort = new JSpinner();
        jLabelPort = new JLabel();
        jSpinnerServerInformationSlaveAddress = new JSpinner();
        jLabelResponseTimeout = new JLabel();
        jSpinnerResponseTimeout = new JSpinner();
        jLabelRespExceptionWithPointQuality = new JLabel();
        jCheckBoxRespExceptionWithPointQuality = new JCheckBox();
        jLabelCommandTimeout = new JLabel();
        jSpinnerCommandTimeout = new JSpinner();
        jComboBoxFrameFormat = new JComboBox<>();
        jLabelDescription = new JLabel();
        jTextFieldServerInformationDescription = new JTextField();
        jLabelSlaveAddress = new JLabel();
        jLabelModbusDPto1Bit = new JLabel();
        jCheckBoxModbusDPto1Bit = new JCheckBox();
        jPanel3 = new JPanel();
        jLabelCommands = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTableOutputs = new JTable();
        jButtonAddDataPoint = new JButton();
        jButtonRemoveDataPoints = new JButton();
        jButtonModify = new JButton();
        jButtonMoveUp = new JButton();
        jButtonMoveDown = new JButton();
        jLabelData = new JLabel();
        jScrollPane4 = new JScrollPane();
        jTableInputs = new JTable();
        
        
        jLabelFrameFormat.setText(bundleModbus.getString("ENodeModuleModbusServerPanel.jLabelFrameFormat.text")); // NOI18N
        
        // Port spinner: starts at 1 and steps by 1 between 1 and 65535.
        jSpinnerEthernetPort.setModel(new SpinnerNumberModel(1, 1, 65535, 1));
        jSpinnerEthernetPort.setMinimumSize(new java.awt.Dimension(56, 26));
        jSpinnerEthernetPort.setPreferredSize(new java.awt.Dimension(56, 26));
        
        jLabelPort.setText(bundleModbus.getString("ENodeModuleModbusServerPanel.jLabelPort.text")); // NOI18N
        jLabelPort.setHorizontalTextPosition(SwingConstants.LEFT);
        // Slave address spinner: starts at 1 and steps by 1 between 1 and 255.
        jSpinnerServerInformationSlaveAddress.setModel(new SpinnerNumberModel(1, 1, 255, 1));
        
        jLabelResponseTimeout.setText(bundleModbus.getString("ENodeModuleModbusServerPanel.jLabelResponseTimeout.text")); // NOI18N
        
        jSpinnerResponseTimeout.setMinimumSize(new Dimension(56, 26));
        jSpinnerResponseTimeout.setName(""); // NOI18N
        jSpinnerResponseTimeout.setPreferredSize(new Dimension(56, 26));
          // A second handle on the same bundle; some texts below come from it and some from the
          // inherited bundleModbus.
          ResourceBundle bundle = ResourceBundle.getBundle("modbus/resources/BundleModbus");
        jLabelRespExceptionWithPointQuality.setText(bundle.getString("ENodeModuleModbusServerPanel.jLabelRespExceptionWithPointQuality.text")); // NOI18N
        jLabelRespExceptionWithPointQuality.setToolTipText(bundle.getString("ENodeModuleModbusServerPanel.jLabelRespExceptionWithPointQuality.toolTipText")); // NOI18N

        // The check box starts selected, but the first refresh overwrites it from the server
        // information.
        jCheckBoxRespExceptionWithPointQuality.setSelected(true);
        jCheckBoxRespExceptionWithPointQuality.setText(bundle.getString("ENodeModuleModbusServerPanel.jCheckBoxRespExceptionWithPointQuality.text")); // NOI18N
        jCheckBoxRespExceptionWithPointQuality.setToolTipText(bundle.getString("ENodeModuleModbusServerPanel.jCheckBoxRespExceptionWithPointQuality.toolTipText")); // NOI18N

        jLabelCommandTimeout.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelCommandTimeout.setText(bundleModbus.getString("ENodeModuleModbusServerPanel.jLabelCommandTimeout.text")); // NOI18N
        jLabelCommandTimeout.setToolTipText(bundle.getString("ENodeModuleModbusServerPanel.jLabelCommandTimeout.toolTipText")); // NOI18N
        jLabelCommandTimeout.setHorizontalTextPosition(SwingConstants.LEFT);

        // This 1 to 255 model is temporary; the constructor replaces it with bundle limits through
        // setSpinnerModelValues.
        jSpinnerCommandTimeout.setModel(new SpinnerNumberModel(1, 1, 255, 1));

        // The placeholder item is replaced as soon as informFrameFormats supplies the real list.
        jComboBoxFrameFormat.setModel(new DefaultComboBoxModel<>(new String[]{"RTU-----"}));
        
        jLabelDescription.setText(bundleModbus.getString("ENodeModuleModbusServerPanel.jLabelDescription.text")); // NOI18N
        
        jLabelSlaveAddress.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelSlaveAddress.setText(bundleModbus.getString("ENodeModuleModbusServerPanel.jLabelSlaveAddress.text")); // NOI18N
        jLabelSlaveAddress.setHorizontalTextPosition(SwingConstants.CENTER);

        jLabelModbusDPto1Bit.setText(bundle.getString("ENodeModuleModbusServerPanel.jLabelModbusDPto1Bit.text")); // NOI18N
        
        jCheckBoxModbusDPto1Bit.setText(bundle.getString("ENodeModuleModbusServerPanel.jCheckBoxModbusDPto1Bit.text")); // NOI18N
        jCheckBoxModbusDPto1Bit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxModbusDPto1BitActionPerformed(evt);
            }
        });

        // Labels sit in a leading column and controls in a second column 24 pixels further right,
        // with fixed 112 pixel control widths; the check box, response timeout and description
        // rows are laid out separately.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabelRespExceptionWithPointQuality)
                        .addGap(18, 18, 18)
                        .addComponent(jCheckBoxRespExceptionWithPointQuality, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabelSlaveAddress, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelFrameFormat, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelCommandTimeout, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelPort, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(24, 24, 24)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSpinnerServerInformationSlaveAddress, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerEthernetPort, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxFrameFormat, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerCommandTimeout, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabelDescription)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldServerInformationDescription, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                            .addComponent(jLabelResponseTimeout, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSpinnerResponseTimeout, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                        .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                            .addComponent(jLabelModbusDPto1Bit)
                            .addGap(18, 18, 18)
                            .addComponent(jCheckBoxModbusDPto1Bit))))
                .addContainerGap(843, Short.MAX_VALUE))
        );
        // Rows run top to bottom as slave address, port, frame format, command timeout, both check
        // boxes, response timeout and description.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSlaveAddress)
                    .addComponent(jSpinnerServerInformationSlaveAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPort)
                    .addComponent(jSpinnerEthernetPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelFrameFormat)
                    .addComponent(jComboBoxFrameFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelCommandTimeout)
                    .addComponent(jSpinnerCommandTimeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelRespExceptionWithPointQuality)
                    .addComponent(jCheckBoxRespExceptionWithPointQuality))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelModbusDPto1Bit)
                    .addComponent(jCheckBoxModbusDPto1Bit))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelResponseTimeout)
                    .addComponent(jSpinnerResponseTimeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDescription)
                    .addComponent(jTextFieldServerInformationDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(405, Short.MAX_VALUE))
        );

        // The description row is hidden, yet refresh still writes the field and
        // serverInformationChanged still reads it.
        jLabelDescription.setVisible(false);
        jTextFieldServerInformationDescription.setVisible(false);

        // The settings panel becomes the first tab.
        jTabbedPane1.addTab(bundle.getString("ENodeModuleModbusServerPanel.jPanel2.TabConstraints.tabTitle"), jPanel2);

        jPanel3.setPreferredSize(new Dimension(1221, 661));
        jPanel3.setVerifyInputWhenFocusTarget(false);

        jLabelCommands.setText("Commands");
        
        jScrollPane2.setPreferredSize(new Dimension(800, 150));

        // The four empty rows are placeholders; setTableData sets the real row count on the first
        // refresh.
        jTableOutputs.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null, null, null, null, null, null, null, null, null,null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Reference Command","Description", "Function", "Server Data Type", "Start Address", "Count", "Poll Time (ms)", "Exclusive Mode", "Map Offset", "Data Swap / Invert", "Function Byte Order", "Data Type Byte Order", "AI Deadband"
            }
        ) {
            // Column classes and editability are per model column, matching the 13 headers above,
            // and apply whatever the view order.
            Class[] types = new Class [] {
                String.class, String.class, Object.class, Object.class, String.class, String.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class
            };
            // Columns 1, 3 and 12 are never editable; editing a cell in any other column still
            // depends on the cell editor also returning a component.
            boolean[] canEdit = new boolean [] {
                true, false, true, false, true, true, true, true, true, true, true, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableOutputs.setFillsViewportHeight(true);
        jScrollPane2.setViewportView(jTableOutputs);
        // Headers are overwritten from the bundle; the keys are not in column order, with column 3
        // taking title8 and column 10 title5.
        if (jTableOutputs.getColumnModel().getColumnCount() > 0) {
            jTableOutputs.getColumnModel().getColumn(0).setPreferredWidth(250);
            jTableOutputs.getColumnModel().getColumn(0).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title0")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(1).setPreferredWidth(250);
            jTableOutputs.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title1")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(2).setPreferredWidth(250);
            jTableOutputs.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title2")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(3).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title8")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(4).setPreferredWidth(125);
            jTableOutputs.getColumnModel().getColumn(4).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title3")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(5).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title4")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(6).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title7")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(7).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title9")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(8).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title10")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(9).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title11")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(10).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title5")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(11).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title6")); // NOI18N
            jTableOutputs.getColumnModel().getColumn(12).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title12")); // NOI18N
        }

        jButtonAddDataPoint.setText("Add Reference");
        jButtonRemoveDataPoints.setText("Delete");
        jButtonModify.setText("Modify Selected Points");
        jButtonMoveUp.setText("Move Up");
        jButtonMoveDown.setText("Move Down");
        jLabelData.setText("Data Point");

        jScrollPane4.setPreferredSize(new Dimension(800, 150));

        // Same 13-column layout as the command table; the first header differs here but is
        // replaced below by the same bundle key.
        jTableInputs.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null, null, null, null, null, null, null, null, null,null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Tag", "Description", "Function", "Server Data Type", "Start Address", "Count", "Poll Time (ms)", "Exclusive Mode", "Map Offset", "Data Swap / Invert", "Function Byte Order", "Data Type Byte Order", "AI Deadband"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, Object.class, Object.class, String.class, String.class, Object.class, Object.class, Object.class,Object.class, Object.class, Object.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                true, false, true, false, true, true, true, true, true, true, true, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableInputs.setFillsViewportHeight(true);
        jScrollPane4.setViewportView(jTableInputs);
        if (jTableInputs.getColumnModel().getColumnCount() > 0) {
            // The data table reads the command table's header keys, so both tables show identical
            // headers.
            jTableInputs.getColumnModel().getColumn(0).setPreferredWidth(250);
            jTableInputs.getColumnModel().getColumn(0).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title0")); // NOI18N
            jTableInputs.getColumnModel().getColumn(1).setPreferredWidth(250);
            jTableInputs.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title1")); // NOI18N
            jTableInputs.getColumnModel().getColumn(2).setPreferredWidth(250);
            jTableInputs.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title2")); // NOI18N
            jTableInputs.getColumnModel().getColumn(3).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title8")); // NOI18N
            jTableInputs.getColumnModel().getColumn(4).setPreferredWidth(125);
            jTableInputs.getColumnModel().getColumn(4).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title3")); // NOI18N
            jTableInputs.getColumnModel().getColumn(5).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title4")); // NOI18N
            jTableInputs.getColumnModel().getColumn(6).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title7")); // NOI18N
            jTableInputs.getColumnModel().getColumn(7).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title9")); // NOI18N
            jTableInputs.getColumnModel().getColumn(8).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title10")); // NOI18N
            jTableInputs.getColumnModel().getColumn(9).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title11")); // NOI18N
            jTableInputs.getColumnModel().getColumn(10).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title5")); // NOI18N
            jTableInputs.getColumnModel().getColumn(11).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title6")); // NOI18N
            jTableInputs.getColumnModel().getColumn(12).setHeaderValue(bundle.getString("ENodeModuleModbusServerPanel.jTableOutputs.columnModel.title12")); // NOI18N
        }
        // The points tab stacks the data table label and table, then the command label and table,
        // then one row of buttons that acts on whichever table has a selection.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabelData)
                                    .addComponent(jLabelCommands))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 1199, Short.MAX_VALUE)))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(jButtonAddDataPoint)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonRemoveDataPoints)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonModify)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonMoveUp)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonMoveDown)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelData, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCommands)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonRemoveDataPoints)
                    .addComponent(jButtonModify)
                    .addComponent(jButtonMoveUp)
                    .addComponent(jButtonMoveDown)
                    .addComponent(jButtonAddDataPoint))
                .addContainerGap())
        );

        // The points panel becomes the second tab.
        jTabbedPane1.addTab(bundle.getString("ENodeModuleModbusServerPanel.jPanel3.TabConstraints.tabTitle"), jPanel3);

        // The tabbed pane fills the whole panel in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1)
        );

        // The tab pane's accessible name is the points tab title.
        jTabbedPane1.getAccessibleContext().setAccessibleName(bundle.getString("ENodeModuleModbusServerPanel.jPanel3.TabConstraints.tabTitle")); // NOI18N
    }// </editor-fold>                        

    private void jCheckBoxModbusDPto1BitActionPerformed(ActionEvent evt) {                                                        
    }

    @Override
    protected JSpinner getSpinnerSlaveAddress() {
        // Lets the superclass reach the slave address spinner.
        return jSpinnerServerInformationSlaveAddress;
    }

    @Override
    protected JSpinner getSpinnerResponseTimeout() {
        return jSpinnerResponseTimeout;
    }

    protected JSpinner getSpinnerCommandTimeout() {
        return jSpinnerCommandTimeout;
    }

    @Override
    protected JSpinner getSpinnerPort() {
        return jSpinnerEthernetPort;
    }

    @Override
    public JLabel getLabelCommands(){
        return jLabelCommands; 
    }
    
    @Override
    public JLabel getLabelData(){
        return jLabelData;
    }

    @Override
    public JTextField getTextFieldDescription() {
        return jTextFieldServerInformationDescription;
    }

    @Override
    public JButton getButtonAdd() {
        return jButtonAddDataPoint; 
    }

    @Override
    public JButton getButtonMoveDown(){
        return jButtonMoveDown;
    }
    @Override
    public JButton getButtonMoveUp(){
        return jButtonMoveUp;
    }
    /**
     * This panel has no such button, so callers receive null and must allow for it.
     */
    @Override
    public JButton getButtonPlusOne(){
        return null;
    }

    @Override
    public JButton getButtonDelete() {
        return jButtonRemoveDataPoints;
    }

    @Override
    public JButton getButtonModify() {
        return jButtonModify;
    }
}
