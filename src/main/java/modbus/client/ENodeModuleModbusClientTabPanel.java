/*
 * Swing panel for configuring a Modbus client. A settings row holds the slave address, the
 * response timeout and the frame format, plus an IP address and port that appear only for TCP.
 * Below it sit two tables: data points backed by pointListData and commands backed by
 * pointListCommands. refresh() copies serverInformation and both point lists into the widgets with
 * their listeners detached. Widget edits flow back through those listeners into serverInformation,
 * or go out as custom module events asking to add, remove or modify points. Move up and down
 * instead reorder a point list in place and refresh. Selection is kept to one table, and
 * zero-width columns stay hidden and are skipped by keyboard moves.
 */
package modbus.client;

import enode.common.events.ENodeModuleEvent;
import enode.common.events.ENodeModuleEventType;
import enode.common.generic.AutoWideningComboBox;
import enode.common.generic.ENodeHelper;
import enode.common.generic.ENodeTableAdapter;
import enode.common.generic.ENodeTableCellRenderer;
import enode.common.generic.JIpTextField;
import enode.common.generic.TableColumnHeaderToolTips;
import enode.common.interfac.IENodeModule;

import java.awt.Color;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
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
import modbus.ENodeModuleModbusDataSwap;
import modbus.ENodeModuleModbusDataType;
import modbus.ENodeModuleModbusEventType;
import modbus.ENodeModuleModbusFrameFormat;
import modbus.ENodeModuleModbusFunction;
import modbus.ENodeModuleModbusInformationHolder;
import modbus.ENodeModuleModbusTableRowInformation;
import modbus.ModbusColumnEnum;

public class ENodeModuleModbusClientTabPanel extends ENodeModuleModbusInformationHolder {

  /**
   * Creates the Modbus client tab panel.
   *
   * @param ownerModule the module that owns this panel
   */
  public ENodeModuleModbusClientTabPanel(IENodeModule ownerModule) {
    super(ownerModule, true);

    // initComponents must run first, since every later step uses the components it creates.
    initComponents();

    initialise();
    // Row height is the font size plus 5, so a 12-point table font gives rows 17 pixels high.
    jTableInputs.setRowHeight(jTableInputs.getFont().getSize() + 5);
    jTableOutputs.setRowHeight(jTableOutputs.getFont().getSize() + 5);

    // Attached only after initComponents has filled the combo box with its placeholder, so
    // building the panel sends no link update; informFrameFormats later swaps the model with this
    // listener detached.
    jComboBoxFrameFormat.addItemListener(frameFormatItemListener);

    // The data swap and both byte-order editors set here are replaced by per-row editors when
    // refresh runs near the end of this constructor; the function and data type editors set here
    // stay.
    setupTableEditing(jTableInputs);
    setupTableEditing(jTableOutputs);

    jTableInputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
    jTableOutputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);

    // Backspace starts editing the focused cell through JTable's startEditing action, in the input
    // map used while the table itself has focus.
    jTableInputs.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),
            "startEditing");
    jTableOutputs.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),
            "startEditing");

    // Both tables accept pastes and get a context menu item bound to the shared mapPointAction, so
    // enabling that one action enables both items.
    new ENodeTableAdapter(jTableInputs).
            setAllowPaste(true).
            addMenu(getNewMapPointsMenuItem(), this).
            install();

    new ENodeTableAdapter(jTableOutputs).
            setAllowPaste(true).
            addMenu(getNewMapPointsMenuItem(), this).
            install();

    ENodeHelper.setSpinnerDefaultTextFormat(jSpinnerServerInformationResponseTimeout);
    ENodeHelper.setSpinnerDefaultTextFormat(jSpinnerServerInformationSlaveAddress);

    ENodeHelper.setSpinnerModelValues(jSpinnerEthernetPort, 1, 65535, 1, true, true);

    ResourceBundle bundle = ResourceBundle.getBundle("modbus/resources/BundleModbus");
    // Integer.valueOf throws an unchecked NumberFormatException if a bundle entry is not an
    // integer, and nothing here catches it, so construction would stop.
    int jSpinnerServerInformationResponseTimeoutMaxValue = Integer.valueOf(bundle.getString("ENodeModuleModbusClientTabPanel.jSpinnerServerInformationResponseTimeout.maxValue"));
    int jSpinnerServerInformationResponseTimeoutMinValue = Integer.valueOf(bundle.getString("ENodeModuleModbusClientTabPanel.jSpinnerServerInformationResponseTimeout.minValue"));
    int jSpinnerServerInformationSlaveAddressMaxValue = Integer.valueOf(bundle.getString("ENodeModuleModbusClientTabPanel.jSpinnerServerInformationSlaveAddress.maxValue"));
    int jSpinnerServerInformationSlaveAddressMinValue = Integer.valueOf(bundle.getString("ENodeModuleModbusClientTabPanel.jSpinnerServerInformationSlaveAddress.minValue"));
    int jSpinnerEthernetPortMaxValue = Integer.valueOf(bundle.getString("ENodeModuleModbusClientTabPanel.jSpinnerEthernetPort.maxValue"));
    int jSpinnerEthernetPortMinValue = Integer.valueOf(bundle.getString("ENodeModuleModbusClientTabPanel.jSpinnerEthernetPort.minValue"));

    // An IOException from any call is logged and construction goes on, but the spinners listed
    // after the failing call get no key listener.
    try {
      ENodeHelper.JSpinnerKeyListener(jSpinnerServerInformationResponseTimeout, jSpinnerServerInformationResponseTimeoutMinValue, jSpinnerServerInformationResponseTimeoutMaxValue);
      ENodeHelper.JSpinnerKeyListener(jSpinnerServerInformationSlaveAddress, jSpinnerServerInformationSlaveAddressMinValue, jSpinnerServerInformationSlaveAddressMaxValue);
      ENodeHelper.JSpinnerKeyListener(jSpinnerEthernetPort, jSpinnerEthernetPortMinValue, jSpinnerEthernetPortMaxValue);
    } catch (IOException ex) {
      Logger.getLogger(ENodeModuleModbusClientTabPanel.class.getName()).log(Level.SEVERE, null, ex);
    }

    //set up the button action
    jButtonAddDataPoint.addActionListener(addNewPointListener);
    jButtonPlusOne.addActionListener(plusOneListener);
    jButtonRemoveDataPoints.addActionListener(removeDataPointsListener);
    jButtonModify.addActionListener(renameListener);
    jButtonMoveDown.addActionListener(moveDownListener);
    jButtonMoveUp.addActionListener(moveUpListener);
    // The map action stays disabled until a selection leaves exactly one row selected.
    mapPointAction.setEnabled(false);

    // Sorting lets view rows differ from model rows, which is why every row lookup in this class
    // goes through convertRowIndexToModel or convertRowIndexToView.
    TableRowSorter<TableModel> jTableInputsSorter = new TableRowSorter<>(jTableInputs.getModel());
    jTableInputs.setRowSorter(jTableInputsSorter);

    TableRowSorter<TableModel> jTableOutputsSorter = new TableRowSorter<>(jTableOutputs.getModel());
    jTableOutputs.setRowSorter(jTableOutputsSorter);

    // Min width goes to 0 before max width because TableColumn keeps max width at least min width;
    // this hides the poll time column of the commands table only.
    jTableOutputs.getColumnModel().getColumn(ModbusColumnEnum.POLL_TIME.ordinal()).setMinWidth(0);
    jTableOutputs.getColumnModel().getColumn(ModbusColumnEnum.POLL_TIME.ordinal()).setMaxWidth(0);

    // Hidden columns end with max width 0. The ShowColumn calls below set min width 50 and larger
    // widths, but TableColumn clamps those to the max width, so these columns stay at 0; the hide
    // calls must come first.
    HideColumn_InputTable(ModbusColumnEnum.exclusiveMode.ordinal());
    HideColumn_OutputTable(ModbusColumnEnum.exclusiveMode.ordinal());
    HideColumn_InputTable(ModbusColumnEnum.mapOffset.ordinal());
    HideColumn_OutputTable(ModbusColumnEnum.mapOffset.ordinal());
    HideColumn_InputTable(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal());
    HideColumn_OutputTable(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal());
    HideColumn_InputTable(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal());
    HideColumn_OutputTable(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal());
    HideColumn_InputTable(ModbusColumnEnum.DESCRIPTION.ordinal());
    HideColumn_OutputTable(ModbusColumnEnum.DESCRIPTION.ordinal());
    HideColumn_OutputTable(ModbusColumnEnum.DEADBAND.ordinal());

    ShowColumn_InputTable();
    ShowColumn_OutputTable();

    // refresh fills both tables and installs the per-row editors; the header tool tips are set
    // after it.
    refresh();
    resetVisibleTableColumnsToolTip(jTableInputs);
    resetVisibleTableColumnsToolTip(jTableOutputs);
    disableTableDrag();

    // Installed last, so the Tab, Enter and arrow handling wraps the table's standard actions.
    tableInputHandle(jTableInputs);
    tableInputHandle(jTableOutputs);
  }

  /**
   * Wraps the table's Tab, Enter, Right and Left actions. After the original action moves the cell
   * selection, a move that lands on a zero-width column keeps moving until a visible column is
   * selected. The action map is shared by all of the table's input maps, so any other binding that
   * names the same actions gets the wrapper too.
   */
  private void tableInputHandle(final JTable jTable) {
    InputMap im = jTable.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    final KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
    KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);

    // Each original action is captured before its entry is replaced, so every wrapper runs the
    // standard move first.
    final Action oldTabAction = jTable.getActionMap().get(im.get(tab));
    final Action oldEnterAction = jTable.getActionMap().get(im.get(enter));
    final Action oldRightAction = jTable.getActionMap().get(im.get(right));
    final Action oldLeftAction = jTable.getActionMap().get(im.get(left));

    jTable.getActionMap().put(im.get(tab), new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        oldTabAction.actionPerformed(e);
        int selectColumn = jTable.getSelectedColumn();
        int selectRow = jTable.getSelectedRow();
        // Tab walks forward along the row, wraps to column 0 of the next row, and goes from the
        // last row back to row 0. In a 13-column table, landing on a hidden column 12 in row 4
        // moves on to row 5, column 0.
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
      @Override
      public void actionPerformed(ActionEvent e) {
        oldEnterAction.actionPerformed(e);
        int selectColumn = jTable.getSelectedColumn();
        int selectRow = jTable.getSelectedRow();
        // Enter walks down the column and wraps to row 0 of the next column, and from the last
        // column back to column 0; landing on a hidden column in the last row moves to row 0 of
        // the following column.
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
      @Override
      public void actionPerformed(ActionEvent e) {
        oldRightAction.actionPerformed(e);
        int selectColumn = jTable.getSelectedColumn();
        int selectRow = jTable.getSelectedRow();
        // preColumn is the column just before the one the original action landed on. When the
        // hidden column is the last one, the selection steps back there, so with column 12 hidden,
        // Right from column 11 lands on 12 and returns to 11.
        int preColumn = selectColumn - 1;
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
      @Override
      public void actionPerformed(ActionEvent e) {
        oldLeftAction.actionPerformed(e);
        int selectColumn = jTable.getSelectedColumn();
        int selectRow = jTable.getSelectedRow();
        // Mirror of Right: preColumn is the column just after the landing column, so with column 0
        // hidden, Left from column 1 lands on 0 and returns to 1.
        int preColumn = selectColumn + 1;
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
   * With header dragging off, getColumn(i) on the column model stays the column for enum ordinal
   * i, as the tool tip loop, setupTableEditing and the hide calls assume.
   */
  private void disableTableDrag() {
    jTableInputs.getTableHeader().setReorderingAllowed(false);
    jTableOutputs.getTableHeader().setReorderingAllowed(false);
  }

  /**
   * Pairs each enum value with the column at the same index, walking from the last value to the
   * first. Only columns whose enum gives non-empty tool tip text get a header tool tip. A new
   * TableColumnHeaderToolTips is installed on every call.
   */
  private void resetVisibleTableColumnsToolTip(JTable jTable) {
    TableColumnHeaderToolTips tableColumnHeaderToolTips = new TableColumnHeaderToolTips(jTable);
    ModbusColumnEnum[] values = ModbusColumnEnum.values();
    for (int iEnum = values.length - 1; iEnum >= 0; iEnum--) {
      ModbusColumnEnum enumTableColumn = values[iEnum];
      TableColumn tableColumn = jTable.getColumnModel().getColumn(iEnum);
      if (!enumTableColumn.getToolTip(true).equals("")) {
        tableColumnHeaderToolTips.setToolTip(tableColumn, enumTableColumn.getToolTip(true));
      }
    }
  }

  /**
   * Rebuilds the frame format choices and the selection with the item listener detached, so
   * filling and selecting do not send LINK_INFORMATION_UPDATE back. TCP disables the combo box and
   * shows the IP address and port; any other format enables the combo box and hides both.
   */
  @Override
  public void informFrameFormats(ArrayList<ENodeModuleModbusFrameFormat> validFrameFormats, ENodeModuleModbusFrameFormat frameFormat) {
    jComboBoxFrameFormat.removeItemListener(frameFormatItemListener);
    // A fresh empty model drops the previous choices, including the placeholder string from
    // initComponents.
    jComboBoxFrameFormat.setModel(new DefaultComboBoxModel<>());

    for (ENodeModuleModbusFrameFormat validFrameFormat : validFrameFormats) {
      jComboBoxFrameFormat.addItem(validFrameFormat);
    }

    jComboBoxFrameFormat.setSelectedItem(frameFormat);
    jComboBoxFrameFormat.addItemListener(frameFormatItemListener);
    jComboBoxFrameFormat.setEnabled(frameFormat != ENodeModuleModbusFrameFormat.TCP);
    jLabelPort.setVisible(frameFormat == ENodeModuleModbusFrameFormat.TCP);
    jSpinnerEthernetPort.setVisible(frameFormat == ENodeModuleModbusFrameFormat.TCP);
    jLabelIPAddress.setVisible(frameFormat == ENodeModuleModbusFrameFormat.TCP);
    jIpTextField.setVisible(frameFormat == ENodeModuleModbusFrameFormat.TCP);
  }


  /**
   * Returns a new menu item on each call; all of them share mapPointAction and its enabled state.
   */
  private JMenuItem getNewMapPointsMenuItem() {
    return new JMenuItem(mapPointAction);
  }

  /**
   * Disabled in the constructor; ioTableListSelectionListener enables it only when exactly one row
   * is selected.
   */
  private final AbstractAction mapPointAction
          = new AbstractAction(bundleModbus.getString("MAP SELECTED POINT")) {
    @Override
    public void actionPerformed(ActionEvent ae) {
      doMapSelectedPoint();
    }
  };

  /**
   * Only the first selected row is used, and nothing is requested when no row is selected.
   */
  private void doMapSelectedPoint() {
    ArrayList<ENodeModuleModbusTableRowInformation> selectedRows = getSelectedRows();
    if (selectedRows.size() > 0) {
      requestMapPoint(selectedRows.get(0).getAssociatedPoint());
    }
  }

  /**
   * Pushes serverInformation and both point lists into the widgets. The listeners are removed
   * around the writes; otherwise each setValue or setText would run serverInformationChanged and
   * store half-updated widget values back into serverInformation. The tables are filled before
   * their per-row editors are installed, and the IP warning runs last, which also sends
   * SERVER_INFORMATION_UPDATE.
   */
  @Override
  public void refresh() {
    super.refresh();
    jIpTextField.getDocument().removeDocumentListener(serverInformationChangedDocumentListener);

    jSpinnerServerInformationSlaveAddress.removeChangeListener(serverInformationChangedChangeListener);
    jSpinnerServerInformationResponseTimeout.removeChangeListener(serverInformationChangedChangeListener);
    jSpinnerEthernetPort.removeChangeListener(serverInformationChangedChangeListener);

    // The text is replaced only when it differs from the stored address, so a field that already
    // shows the address is not rewritten.
    if (!Objects.equals(jIpTextField.getText(), serverInformation.getRemoteIP())) {
      jIpTextField.setText(serverInformation.getRemoteIP());
    }

    jSpinnerServerInformationSlaveAddress.setValue(serverInformation.getSlaveAddress());
    jSpinnerServerInformationResponseTimeout.setValue(serverInformation.getResponseTimeout());
    jSpinnerEthernetPort.setValue(serverInformation.getEthernetPort());

    jIpTextField.getDocument().addDocumentListener(serverInformationChangedDocumentListener);

    jSpinnerServerInformationSlaveAddress.addChangeListener(serverInformationChangedChangeListener);
    jSpinnerServerInformationResponseTimeout.addChangeListener(serverInformationChangedChangeListener);
    jSpinnerEthernetPort.addChangeListener(serverInformationChangedChangeListener);

    setTableData(jTableInputs, pointListData);
    setTableData(jTableOutputs, pointListCommands);
    refresh_setupTableEditing(jTableInputs);
    refresh_setupTableEditing(jTableOutputs);
    showTableErrors(jTableInputs, jTableOutputs);
    refreshIPAddressWarning();
  }

  /**
   * The IP field turns white for a valid address and takes the conflicting-cell color otherwise.
   * The SERVER_INFORMATION_UPDATE type goes in the event's constructor array, not through
   * setAdditionalObjects as the request events do.
   */
  private void refreshIPAddressWarning() {
    if (ENodeHelper.isValidIP(serverInformation.getRemoteIP())) {
      jIpTextField.setBackground(Color.WHITE);
    } else {
      jIpTextField.setBackground(ENodeTableCellRenderer.CELL_CONFLICTING);
    }

    ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[]{ENodeModuleModbusEventType.SERVER_INFORMATION_UPDATE});
    eNodeModuleEventHandler.fireENodeModuleEvent(event);
  }

  /**
   * Any change to the IP text, including each typed character, stores all server settings again.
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
   * Shared by the three spinners; any one value change stores all four settings, not just the
   * changed one.
   */
  private final ChangeListener serverInformationChangedChangeListener = new ChangeListener() {
    @Override
    public void stateChanged(ChangeEvent ce) {
      serverInformationChanged();
    }
  };

  /**
   * A selection change is reported once for the deselected item and once for the selected one.
   * Both calls read getSelectedItem, so each sends the newly selected format.
   */
  private final ItemListener frameFormatItemListener = new ItemListener() {

    @Override
    public void itemStateChanged(ItemEvent ie) {
      linkInformationChanged();
    }
  };

  private final ActionListener addNewPointListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      doAddPoints();
    }
  };

  private final ActionListener plusOneListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      doSingleAddPoint();
    }
  };

  private final ActionListener removeDataPointsListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      removeSelectedDataPoints();
    }
  };

  private final ActionListener renameListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      doRename();
    }
  };

  private final ActionListener moveDownListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      doMoveUpDown(false);
    }
  };

  private final ActionListener moveUpListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      doMoveUpDown(true);
    }
  };

  /**
   * Sends REQUEST_ADD_NEW_POINTS with the flag false; the panel itself adds no point.
   */
  private void doAddPoints() {
    ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[0]);
    event.setAdditionalObjects(new Object[]{ENodeModuleModbusEventType.REQUEST_ADD_NEW_POINTS, false});

    eNodeModuleEventHandler.fireENodeModuleEvent(event);
  }

  /**
   * Sends REQUEST_ADD_SINGLE_NEW_POINTS with the selected points and both whole point lists. Then,
   * if a table still has a selection, that table's last view row is added to it. With rows 1 and 2
   * selected and 6 rows present after firing, rows 1, 2 and 5 end up selected.
   */
  private void doSingleAddPoint() {
    ArrayList<ENodeModuleModbusTableRowInformation> inputPointList
            = getPointListForTable(jTableInputs.getModel());
    ArrayList<ENodeModuleModbusTableRowInformation> outputPointList
            = getPointListForTable(jTableOutputs.getModel());

    ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[0]);
    event.setAdditionalObjects(new Object[]{ENodeModuleModbusEventType.REQUEST_ADD_SINGLE_NEW_POINTS, getSelectedRows(),
      inputPointList, outputPointList});

    eNodeModuleEventHandler.fireENodeModuleEvent(event);
    // Read after the event is fired, so any selection change made while firing is taken into
    // account.
    JTable table = getSelectedTable();
    if (table != null) {
      addSelectedRows(table.getRowCount() - 1);
    }
  }

  /**
   * Sends REQUEST_MODIFY_ROWS with the points at the selected rows, and nothing when neither table
   * has a selection. The selected view rows are converted to model rows, so a sorted table maps to
   * the right points.
   */
  private void doRename() {
    ArrayList<ENodeModuleModbusTableRowInformation> renameRowList = new ArrayList<>();
    JTable table = getSelectedTable();

    if (table != null) {
      ArrayList<ENodeModuleModbusTableRowInformation> tableRowList
              = getPointListForTable(table.getModel());

      int selectedRows[] = table.getSelectedRows();

      for (int selectedRow : selectedRows) {
        renameRowList.add(tableRowList.get(table.convertRowIndexToModel(selectedRow)));
      }

      ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[0]);
      event.setAdditionalObjects(new Object[]{ENodeModuleModbusEventType.REQUEST_MODIFY_ROWS, renameRowList});

      eNodeModuleEventHandler.fireENodeModuleEvent(event);
    }
  }

  /**
   * Adds the given view row to the current selection by clearing it and reselecting every row plus
   * the index. It returns at once when the chosen table has no selected row. With rows 2 and 5
   * selected and index 9, rows 2, 5 and 9 end up selected; an index already selected simply stays
   * selected. Each reselection fires ioTableListSelectionListener.
   */
  public void addSelectedRows(Integer index) {
    JTable table = getSelectedTable();
    int[] selectedRowNumbers = table.getSelectedRows();

    if (selectedRowNumbers.length == 0) {
      return;
    }

    ArrayList<Integer> rowNums = new ArrayList<>();
    for (int rowNumber : selectedRowNumbers) {
      rowNums.add(rowNumber);
    }

    rowNums.add(index);

    table.clearSelection();

    rowNums.forEach(rowNum -> {
      table.addRowSelectionInterval(rowNum, rowNum);
    });
  }

  /**
   * The input table wins when both have a selection, though ioTableListSelectionListener normally
   * keeps only one table selected. Returns null when neither table has a selected row.
   */
  private JTable getSelectedTable() {
    if (jTableInputs.getSelectedRow() != -1) {
      return jTableInputs;
    }
    if (jTableOutputs.getSelectedRow() != -1) {
      return jTableOutputs;
    }

    return null;
  }

  /**
   * Maps a table model to its backing list by identity; model row i holds list entry i, as
   * setTableData writes them. Any other model gives null.
   */
  private ArrayList<ENodeModuleModbusTableRowInformation> getPointListForTable(TableModel table) {
    if (table == jTableInputs.getModel()) {
      return pointListData;
    } else if (table == jTableOutputs.getModel()) {
      return pointListCommands;
    }

    return null;
  }

  /**
   * Moves each selected row one step in the backing point list, then refreshes. Moving up walks
   * the selection from the top and moving down walks it from the bottom, so a selected block moves
   * as one. For example, with rows 2 and 3 selected, moving up puts row 2 at 1, which frees row 2
   * for row 3, leaving rows 1 and 2 selected. A row stays put when its target is out of range or
   * still selected, so with rows 0 and 1 selected, moving up moves neither. The rows are those of
   * the point list, so in a sorted table the selected points move within the stored order.
   */
  private void doMoveUpDown(boolean moveUp) {
    JTable table = getSelectedTable();

    if (table != null) {
      ArrayList<ENodeModuleModbusTableRowInformation> pointList
              = getPointListForTable(table.getModel());
      int[] selectedRowsArray = table.getSelectedRows();
      ArrayList<Integer> selectedRows = new ArrayList<>();

      for (int i : selectedRowsArray) {
        selectedRows.add(table.convertRowIndexToModel(i));
      }
      // Sorting the model indexes fixes the walk order whatever the view sort is.
      Collections.sort(selectedRows);

      // Up starts at the lowest selected index and goes forward; down starts at the highest and
      // goes backward, so the row nearest the move direction frees its slot before the next row
      // needs it.
      int selectionIndex = moveUp ? 0 : selectedRows.size() - 1;
      int selectionIndexChange = moveUp ? 1 : -1;

      while (selectionIndex >= 0 && selectionIndex < selectedRows.size()) {
        int selectedRow = selectedRows.get(selectionIndex);
        int newRowOffset = moveUp ? -1 : 1;
        int newRowLocation = selectedRow + newRowOffset;

        // The target counts as taken while its view row is still selected; the selection model
        // holds view indexes, so the model index is converted before the check.
        if (isWithinListBounds(newRowLocation, pointList)
                && (!table.getSelectionModel().isSelectedIndex(table.convertRowIndexToView(newRowLocation)))) {
          ENodeModuleModbusTableRowInformation rowInfo = pointList.get(selectedRow);
          pointList.remove(selectedRow);
          pointList.add(newRowLocation, rowInfo);
          // The table model is not rebuilt until refresh, so the sorter still maps the old model
          // rows, and the selection moves from the old row's view position to the target's.
          int selectedViewRow = table.convertRowIndexToView(selectedRow);
          int newViewRow = table.convertRowIndexToView(newRowLocation);
          table.getSelectionModel().removeSelectionInterval(selectedViewRow, selectedViewRow);
          table.getSelectionModel().addSelectionInterval(newViewRow, newViewRow);
        }

        selectionIndex += selectionIndexChange;
      }

      // refresh rewrites both tables from the point lists with the model listener detached, so a
      // reorder sends no REQUEST_MODIFY_ROWS. It runs even when no row moved.
      refresh();
    }
  }

  /**
   * Takes a raw list so any ArrayList fits; both -1 and list.size() count as out of bounds.
   */
  private boolean isWithinListBounds(int index, ArrayList list) {
    return ((index >= 0) && (index < list.size()));
  }

  /**
   * Collects the points at the selected view rows, converted to model rows, in ascending view
   * order. It always returns a list, empty when no table has a selection.
   */
  private ArrayList<ENodeModuleModbusTableRowInformation> getSelectedRows() {
    JTable table = getSelectedTable();
    ArrayList<ENodeModuleModbusTableRowInformation> selectedRowList
            = new ArrayList<>();

    if (table != null) {
      ArrayList<ENodeModuleModbusTableRowInformation> pointList
              = getPointListForTable(table.getModel());
      int selectedRows[] = table.getSelectedRows();

      for (int selectIndex = 0; selectIndex < selectedRows.length; selectIndex++) {
        int selectedRow = table.convertRowIndexToModel(selectedRows[selectIndex]);
        selectedRowList.add(pointList.get(selectedRow));
      }
    }
    return selectedRowList;
  }

  /**
   * Sends REQUEST_REMOVE_ROWS with the selected points, and nothing for an empty selection; the
   * panel removes no row itself.
   */
  private void removeSelectedDataPoints() {
    ArrayList<ENodeModuleModbusTableRowInformation> rowsToDelete = getSelectedRows();

    if (rowsToDelete.size() > 0) {
      ENodeModuleEvent newEvent = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[0]);
      newEvent.setAdditionalObjects(new Object[]{ENodeModuleModbusEventType.REQUEST_REMOVE_ROWS, rowsToDelete});

      eNodeModuleEventHandler.fireENodeModuleEvent(newEvent);
    }
  }

  /**
   * Keeps the selection in one table only. The listener detaches itself from both selection models
   * while it works, since clearing the other table would otherwise call back into it. Events
   * with getValueIsAdjusting true, as sent while a mouse selection is in progress, and events that
   * leave rows selected, as keyboard selection does, clear the other table and update
   * mapPointAction.
   */
  private ListSelectionListener ioTableListSelectionListener = new ListSelectionListener() {
    @Override
    public void valueChanged(ListSelectionEvent lse) {
      jTableInputs.getSelectionModel().removeListSelectionListener(ioTableListSelectionListener);
      jTableOutputs.getSelectionModel().removeListSelectionListener(ioTableListSelectionListener);

      // A non-adjusting event that leaves the source table empty, such as clearSelection, skips
      // this block and leaves mapPointAction as it was.
      if (lse.getValueIsAdjusting() || !((ListSelectionModel) lse.getSource()).isSelectionEmpty()) {
        JTable otherTable = (lse.getSource() == jTableInputs.getSelectionModel()) ? jTableOutputs : jTableInputs;
        otherTable.getSelectionModel().clearSelection();
        // The other table has just been cleared, so getSelectedRows reads the source table.
        mapPointAction.setEnabled(getSelectedRows().size() == 1);
      }

      jTableInputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
      jTableOutputs.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
    }
  };

  /**
   * setTableData attaches this after filling each model, so only changes made after a refresh,
   * such as cell edits, reach tableModelChanged.
   */
  private TableModelListener ioTableModelListener = new TableModelListener() {
    @Override
    public void tableChanged(TableModelEvent tme) {
      tableModelChanged(tme);
    }
  };

  /**
   * Created by initComponents; several are handed out through the overridden getters below.
   */
  private JButton jButtonAddDataPoint;
  private JButton jButtonModify;
  private JButton jButtonMoveDown;
  private JButton jButtonMoveUp;
  private JButton jButtonPlusOne;
  private JButton jButtonRemoveDataPoints;
  private JComboBox jComboBoxFrameFormat;
  private JIpTextField jIpTextField;
  private JLabel jLabel1;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel7;
  private JLabel jLabelCommands;
  private JLabel jLabelData;
  private JLabel jLabelIPAddress;
  private JLabel jLabelPort;
  private JPanel jPanel1;
  private JPanel jPanelSettings;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSpinner jSpinnerEthernetPort;
  private JSpinner jSpinnerServerInformationResponseTimeout;
  private JSpinner jSpinnerServerInformationSlaveAddress;
  private JTable jTableInputs;
  private JTable jTableOutputs;

  /**
   * Copies all four widget values into serverInformation, whichever one changed. The casts rely on
   * the spinners holding Integer values. refreshIPAddressWarning sends its own
   * SERVER_INFORMATION_UPDATE before the one sent at the end here.
   */
  private void serverInformationChanged() {
    serverInformation.setSlaveAddress((Integer) jSpinnerServerInformationSlaveAddress.getValue());
    serverInformation.setResponseTimeout((Integer) jSpinnerServerInformationResponseTimeout.getValue());
    serverInformation.setEthernetPort((Integer) jSpinnerEthernetPort.getValue());
    serverInformation.setRemoteIP(jIpTextField.getText());

    refreshIPAddressWarning();

    ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[]{ENodeModuleModbusEventType.SERVER_INFORMATION_UPDATE});
    eNodeModuleEventHandler.fireENodeModuleEvent(event);
  }

  /**
   * Sends LINK_INFORMATION_UPDATE with the selected format, or nothing when the combo box has no
   * selection. The cast relies on the combo box holding frame formats, as informFrameFormats fills
   * it.
   */
  private void linkInformationChanged() {
    ENodeModuleModbusFrameFormat newFrameFormat = (ENodeModuleModbusFrameFormat) jComboBoxFrameFormat.getSelectedItem();
    if (newFrameFormat != null) {
      ENodeModuleEvent event = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[0]);
      event.setAdditionalObjects(new Object[]{ENodeModuleModbusEventType.LINK_INFORMATION_UPDATE, newFrameFormat});

      eNodeModuleEventHandler.fireENodeModuleEvent(event);
    }
  }

  /**
   * Pairs each changed model row with its stored point. The stored entry is the original, and a
   * new row object with the same isClient flag, read from the model row, is the modified one. A
   * single cell edit in model row 3 has first and last row 3, so one pair is sent. Model rows
   * match list indexes because setTableData writes entry i into row i.
   */
  private void tableModelChanged(TableModelEvent event) {
    // The cast holds because both tables use DefaultTableModel subclasses from initComponents.
    DefaultTableModel tableModel = (DefaultTableModel) event.getSource();
    ArrayList<ENodeModuleModbusTableRowInformation> rowInfoList = getPointListForTable(tableModel);
    ArrayList<ENodeModuleModbusTableRowInformation> originalRows = new ArrayList<>();
    ArrayList<ENodeModuleModbusTableRowInformation> modifiedRows = new ArrayList<>();

    for (int row = event.getFirstRow(); row <= event.getLastRow(); row++) {
      ENodeModuleModbusTableRowInformation originalRowInfo = rowInfoList.get(row);
      ENodeModuleModbusTableRowInformation modifiedRowInfo = new ENodeModuleModbusTableRowInformation(originalRowInfo.isClient);

      modifiedRowInfo.fromDefaultRow(tableModel, row);
      originalRows.add(originalRowInfo);
      modifiedRows.add(modifiedRowInfo);
    }

    if (modifiedRows.size() > 0) {
      ENodeModuleEvent newEvent = new ENodeModuleEvent(ENodeModuleEventType.CUSTOM_MODULE_EVENT, this, new Object[0]);
      newEvent.setAdditionalObjects(new Object[]{ENodeModuleModbusEventType.REQUEST_MODIFY_ROWS,
        originalRows, modifiedRows});

      // Sent once the table has handled this change, as the request may move rows to the other table.
      SwingUtilities.invokeLater(() -> eNodeModuleEventHandler.fireENodeModuleEvent(newEvent));
    }
  }

  /**
   * Resizes the model to the list length and writes entry i into row i; the four blank rows from
   * initComponents become as many rows as the list holds. The model listener is detached
   * meanwhile, so these writes are not taken as user edits and sent back as REQUEST_MODIFY_ROWS.
   */
  private void setTableData(JTable table, ArrayList<ENodeModuleModbusTableRowInformation> tableRows) {
    table.getModel().removeTableModelListener(ioTableModelListener);

    DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
    tableModel.setRowCount(tableRows.size());

    for (int row = 0; row < tableRows.size(); row++) {
      ENodeModuleModbusTableRowInformation rowInfo = tableRows.get(row);

      // Both byte orders are derived from the data swap before writing, so the byte-order columns
      // written match the row's data swap.
      rowInfo.setDataTypeOrder(rowInfo.getDataSwap().getDataTypeOrder());
      rowInfo.setFunctionOrder(rowInfo.getDataSwap().getFunctionOrder());

      rowInfo.intoDefaultRow(tableModel, row);
    }

    table.getModel().addTableModelListener(ioTableModelListener);
  }

  /**
   * Installs the initial column editors. terminateEditOnFocusLost makes JTable stop an edit when
   * focus leaves the table, so the edited value reaches the model and then tableModelChanged.
   */
  private void setupTableEditing(JTable table) {
    // Set up column editors
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

    table.getColumnModel().getColumn(ModbusColumnEnum.FUNCTION.ordinal())
            .setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getNewFunctionComboBox()));

    table.getColumnModel().getColumn(ModbusColumnEnum.MODBUSDATATYPE.ordinal())
            .setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getNewModbusDataTypeComboBox()));

    // The data swap choices come from whatever data type the fresh data type combo box has
    // selected at this point; refresh_setupTableEditing later replaces this editor with per-row
    // choices.
    ENodeModuleModbusDataType dataType = (ENodeModuleModbusDataType) table.getColumnModel().getColumn(ModbusColumnEnum.MODBUSDATATYPE.ordinal()).getCellEditor().getCellEditorValue();
    JComboBox jComboBoxDataSwap = dataType.getSupportDataSwap();

    table.getColumnModel().getColumn(ModbusColumnEnum.DATA_SWAP.ordinal())
            .setCellEditor(new DefaultCellEditor(jComboBoxDataSwap));

    table.getColumnModel().getColumn(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal())
            .setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));

    table.getColumnModel().getColumn(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal())
            .setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));


  }

  /**
   * Replaces the data swap, both byte-order and deadband editors with editors that build their
   * contents from the stored point of the edited row, found by converting the view row to a model
   * row. New editor instances are created on every refresh.
   */
  private void refresh_setupTableEditing(JTable table) {
    DefaultCellEditor dataSwapCellEditor = new DefaultCellEditor(new AutoWideningComboBox()) {
      @Override
      public Component getTableCellEditorComponent(JTable jTable, Object value,
              boolean isSelected, int row, int column) {
        JComboBox c = (JComboBox) super.getTableCellEditorComponent(
                jTable, value, isSelected, row, column);
        row = getSelectedRowInteger(row, jTable);

        // The list offers only the swaps the row's data type supports, with the row's current swap
        // preselected when it has one.
        DefaultComboBoxModel newModel = new DefaultComboBoxModel<>();
        ENodeModuleModbusTableRowInformation rowInfo
                = getPointListForTable(table.getModel()).get(row);

        ENodeModuleModbusDataType dataType = rowInfo.getModbusDataType();
        JComboBox jComboBoxDataSwap = dataType.getSupportDataSwap();

        for (int i = 0; i < jComboBoxDataSwap.getItemCount(); i++) {
          newModel.addElement(jComboBoxDataSwap.getItemAt(i));
        }

        if (rowInfo.getDataSwap() != null) {
          newModel.setSelectedItem(rowInfo.getDataSwap());
        }
        c.setModel(newModel);
        return c;
      }
    };

    DefaultCellEditor dataTypeByteOrderCellEditor = new DefaultCellEditor(new AutoWideningComboBox()) {
      @Override
      public Component getTableCellEditorComponent(JTable jTable, Object value,
              boolean isSelected, int row, int column) {
        JComboBox c = (JComboBox) super.getTableCellEditorComponent(
                jTable, value, isSelected, row, column);
        row = getSelectedRowInteger(row, jTable);

        // Each byte-order editor offers one entry, the order derived from the row's data swap, so
        // these columns can only show the swap's orders.
        DefaultComboBoxModel newModel = new DefaultComboBoxModel<>();
        ENodeModuleModbusTableRowInformation rowInfo
                = getPointListForTable(table.getModel()).get(row);

        ENodeModuleModbusDataSwap dataSwap = rowInfo.getDataSwap();

        newModel.addElement(dataSwap.getDataTypeOrder());
        newModel.setSelectedItem(dataSwap.getDataTypeOrder());

        c.setModel(newModel);
        return c;
      }
    };

    DefaultCellEditor functionByteOrderCellEditor = new DefaultCellEditor(new AutoWideningComboBox()) {
      @Override
      public Component getTableCellEditorComponent(JTable jTable, Object value,
              boolean isSelected, int row, int column) {
        JComboBox c = (JComboBox) super.getTableCellEditorComponent(
                jTable, value, isSelected, row, column);
        row = getSelectedRowInteger(row, jTable);

        DefaultComboBoxModel newModel = new DefaultComboBoxModel<>();
        ENodeModuleModbusTableRowInformation rowInfo
                = getPointListForTable(table.getModel()).get(row);

        ENodeModuleModbusDataSwap dataSwap = rowInfo.getDataSwap();

        newModel.addElement(dataSwap.getFunctionOrder());
        newModel.setSelectedItem(dataSwap.getFunctionOrder());

        c.setModel(newModel);
        return c;
      }
    };

    DefaultCellEditor deadbandCellEditor = new DefaultCellEditor(new JTextField()) {
      @Override
      public Component getTableCellEditorComponent(JTable jTable, Object value,
              boolean isSelected, int row, int column) {

        row = getSelectedRowInteger(row, jTable);
        ENodeModuleModbusTableRowInformation rowInfo
                = getPointListForTable(table.getModel()).get(row);

        // Deadband is editable only for READ_INPUT_REGISTER and READ_HOLDING_REGISTER rows; for
        // any other function the null component makes JTable refuse the edit.
        if ((rowInfo.getFunction() == ENodeModuleModbusFunction.READ_INPUT_REGISTER)
                || (rowInfo.getFunction() == ENodeModuleModbusFunction.READ_HOLDING_REGISTER)) {
          return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
        return null;
      }
    };




    // The selection listener is removed while the editors are swapped and added back afterward,
    // leaving it registered once on this table.
    table.getSelectionModel().removeListSelectionListener(ioTableListSelectionListener);

    table.getColumnModel().getColumn(ModbusColumnEnum.DATA_SWAP.ordinal())
            .setCellEditor(dataSwapCellEditor);
    
    table.getColumnModel().getColumn(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal())
            .setCellEditor(dataTypeByteOrderCellEditor);
    
    table.getColumnModel().getColumn(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal())
          .setCellEditor(functionByteOrderCellEditor);
    
    table.getSelectionModel().addListSelectionListener(ioTableListSelectionListener);
    table.getColumnModel().getColumn(ModbusColumnEnum.DEADBAND.ordinal()).setCellEditor(deadbandCellEditor);
  }

  /**
   * Converts a view row to a model row through the table's sorter. Returns -1 when the table is
   * null or its model backs neither point list.
   */
  private int getSelectedRowInteger(int rowIndex, JTable table) {
    int selectedRowInteger = -1;

    if (table != null) {
      ArrayList<ENodeModuleModbusTableRowInformation> pointList
              = getPointListForTable(table.getModel());
      if (pointList != null) {
        selectedRowInteger = table.convertRowIndexToModel(rowIndex);
      }
    }

    return selectedRowInteger;
  }

  /**
   * Commits any edit still open in either table, so its value reaches the model and is sent on by
   * tableModelChanged.
   */
  public void stopCellEditing() {
    try {
      if (jTableInputs.getCellEditor() != null) {
        jTableInputs.getCellEditor().stopCellEditing();
      }
      if (jTableOutputs.getCellEditor() != null) {
        jTableOutputs.getCellEditor().stopCellEditing();
      }
    } catch (Exception e) {
      // Failing to stop an edit is not a problem here
    }
  }

  /**
   * These overrides hand the panel's own components to the superclass, each returning the same
   * instance on every call.
   */
  @Override
  protected JSpinner getSpinnerSlaveAddress() {
    return jSpinnerServerInformationSlaveAddress;
  }

  @Override
  protected JSpinner getSpinnerResponseTimeout() {
    return jSpinnerServerInformationResponseTimeout;
  }

  @Override
  protected JSpinner getSpinnerPort() {
    return jSpinnerEthernetPort;
  }

  @Override
  public JLabel getLabelCommands() {
    return jLabelCommands;
  }

  @Override
  public JLabel getLabelData() {
    return jLabelData;
  }

  /**
   * Unlike the other getters, returns a new field on each call that is not part of this panel, so
   * nothing written to it is shown.
   */
  @Override
  public JTextField getTextFieldDescription() {
    return new JTextField();
  }

  @Override
  public JButton getButtonAdd() {
    return jButtonAddDataPoint;
  }

  @Override
  public JButton getButtonMoveDown() {
    return jButtonMoveDown;
  }

  @Override
  public JButton getButtonMoveUp() {
    return jButtonMoveUp;
  }

  @Override
  public JButton getButtonPlusOne() {
    return jButtonPlusOne;
  }

  @Override
  public JButton getButtonDelete() {
    return jButtonRemoveDataPoints;
  }

  @Override
  public JButton getButtonModify() {
    return jButtonModify;
  }

  /**
   * Builds the components and three GroupLayouts: the settings controls in one row, the data and
   * commands tables stacked below, and the buttons at the bottom. Both table models start with 13
   * columns and four blank placeholder rows, which setTableData replaces on refresh.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jLabelData = new JLabel();
    jScrollPane1 = new JScrollPane();
    jTableInputs = new JTable();
    jLabelCommands = new JLabel();
    jScrollPane2 = new JScrollPane();
    jTableOutputs = new JTable();
    jButtonAddDataPoint = new JButton();
    jButtonPlusOne = new JButton();
    jButtonRemoveDataPoints = new JButton();
    jButtonModify = new JButton();
    jButtonMoveUp = new JButton();
    jButtonMoveDown = new JButton();
    jPanel1 = new JPanel();
    jPanelSettings = new JPanel();
    jComboBoxFrameFormat = new JComboBox<>();
    jSpinnerServerInformationSlaveAddress = new JSpinner();
    jLabel7 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jSpinnerEthernetPort = new JSpinner();
    jLabelIPAddress = new JLabel();
    jSpinnerServerInformationResponseTimeout = new JSpinner();
    jLabelPort = new JLabel();
    jLabel1 = new JLabel();
    jIpTextField = new JIpTextField();

    jLabelData.setText("Data Point");

    jScrollPane1.setPreferredSize(new Dimension(800, 150));

    jTableInputs.setModel(new DefaultTableModel(
      new Object [][] {
        {null, null, null, null, null, null, null, null, null, null, null, null, null},
        {null, null, null, null, null, null, null, null, null, null, null, null, null},
        {null, null, null, null, null, null, null, null, null, null, null, null, null},
        {null, null, null, null, null, null, null, null, null, null, null, null, null}
      },
      new String [] {"Tag", "Description", "Function", "Data Type", "Start Address", "Count", "Poll Time", "Exclusive Mode", "Map Offset", "Data Swap", "Function Byte Order", "Data Type Byte Order", "AI Deadband"}
    ) {
      Class[] types = new Class [] {String.class, String.class, Object.class, Object.class, Object.class, String.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class};
      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    // The table fills the scroll pane's height even with few rows, so clicks below the last row
    // still land on the table.
    jTableInputs.setFillsViewportHeight(true);
    jScrollPane1.setViewportView(jTableInputs);
    ResourceBundle bundle = ResourceBundle.getBundle("modbus/resources/BundleModbus");
    
    // Header texts come from the bundle. The key numbers do not follow the column indexes (column
    // 3 uses title6), so match keys by the code, not by position.
    if (jTableInputs.getColumnModel().getColumnCount() > 0) {
      jTableInputs.getColumnModel().getColumn(0).setPreferredWidth(250);
      jTableInputs.getColumnModel().getColumn(0).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title0"));
      jTableInputs.getColumnModel().getColumn(1).setPreferredWidth(250);
      jTableInputs.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title1"));
      jTableInputs.getColumnModel().getColumn(2).setPreferredWidth(250);
      jTableInputs.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title2"));
      jTableInputs.getColumnModel().getColumn(3).setPreferredWidth(200);
      jTableInputs.getColumnModel().getColumn(3).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title6"));      
      jTableInputs.getColumnModel().getColumn(4).setPreferredWidth(125);
      jTableInputs.getColumnModel().getColumn(4).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title3"));
      jTableInputs.getColumnModel().getColumn(5).setPreferredWidth(125);
      jTableInputs.getColumnModel().getColumn(5).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title5")); 
      jTableInputs.getColumnModel().getColumn(6).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title4"));  
      jTableInputs.getColumnModel().getColumn(7).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title9"));        
      jTableInputs.getColumnModel().getColumn(8).setResizable(false);
      jTableInputs.getColumnModel().getColumn(8).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title10"));        
      jTableInputs.getColumnModel().getColumn(9).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title11"));        
      jTableInputs.getColumnModel().getColumn(10).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title7_1"));        
      jTableInputs.getColumnModel().getColumn(11).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title8"));
      jTableInputs.getColumnModel().getColumn(12).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableInputs.columnModel.title12"));
    }

    jLabelCommands.setText("Commands");

    jScrollPane2.setPreferredSize(new Dimension(800, 150));

    jTableOutputs.setModel(new DefaultTableModel(
      new Object [][] {
        {null, null, null, null, null, null, null, null, null, null, null, null, null},
        {null, null, null, null, null, null, null, null, null, null, null, null, null},
        {null, null, null, null, null, null, null, null, null, null, null, null, null},
        {null, null, null, null, null, null, null, null, null, null, null, null, null}
      },
      new String [] {"Tag", "Description", "Function", "Data Type", "Start Address", "Count", "Poll Time", "Exclusive Mode", "Map Offset", "Data Swap", "Function Byte Order", "Data Type Byte Order", "AI Deadband"}
    ) {
      Class[] types = new Class [] {String.class, String.class, Object.class, Object.class, Object.class, String.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class};
      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    jTableOutputs.setFillsViewportHeight(true);
    jScrollPane2.setViewportView(jTableOutputs);
    
    if (jTableOutputs.getColumnModel().getColumnCount() > 0) {
      jTableOutputs.getColumnModel().getColumn(0).setPreferredWidth(250);
      jTableOutputs.getColumnModel().getColumn(0).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title0"));
      jTableOutputs.getColumnModel().getColumn(1).setPreferredWidth(250);
      jTableOutputs.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title1"));
      jTableOutputs.getColumnModel().getColumn(2).setPreferredWidth(250);
      jTableOutputs.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title2"));      
      jTableOutputs.getColumnModel().getColumn(3).setPreferredWidth(200);
      jTableOutputs.getColumnModel().getColumn(3).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title5"));
      jTableOutputs.getColumnModel().getColumn(4).setPreferredWidth(125);
      jTableOutputs.getColumnModel().getColumn(4).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title3")); 
      jTableOutputs.getColumnModel().getColumn(5).setPreferredWidth(125);
      jTableOutputs.getColumnModel().getColumn(5).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title4"));  
      jTableOutputs.getColumnModel().getColumn(6).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title8"));        
      jTableOutputs.getColumnModel().getColumn(7).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title9"));        
      jTableOutputs.getColumnModel().getColumn(8).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title10"));
      jTableOutputs.getColumnModel().getColumn(9).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title11")); 
      jTableOutputs.getColumnModel().getColumn(10).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title6"));        
      jTableOutputs.getColumnModel().getColumn(11).setResizable(false);
      jTableOutputs.getColumnModel().getColumn(11).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title7"));
      jTableOutputs.getColumnModel().getColumn(12).setHeaderValue(bundle.getString("ENodeModuleModbusClientTabPanel.jTableOutputs.columnModel.title12"));
    }

    jButtonAddDataPoint.setText("Add");

    jButtonPlusOne.setText("+1");

    jButtonRemoveDataPoints.setText("Delete");

    jButtonModify.setText("Modify Selected Points");

    jButtonMoveUp.setText("Move Up");

    jButtonMoveDown.setText("Move Down");

    // Placeholder string only; informFrameFormats replaces this model with frame format values.
    jComboBoxFrameFormat.setModel(new DefaultComboBoxModel<>(new String[] {"RTU----"}));

    // Slave address runs from 1 to 255, starting at 1.
    jSpinnerServerInformationSlaveAddress.setModel(new SpinnerNumberModel(1, 1, 255, 1));

    jLabel7.setText(bundleModbus.getString("ENodeModuleModbusClientTabPanel.jLabel7.text")); 

    jLabel4.setText(bundleModbus.getString("ENodeModuleModbusClientTabPanel.jLabel4.text")); 

    jLabel5.setText(bundleModbus.getString("ENodeModuleModbusClientTabPanel.jLabel5.text")); 

    // Port runs from 1 to 65535, starting at 1.
    jSpinnerEthernetPort.setModel(new SpinnerNumberModel(1, 1, 65535, 1));

    jLabelIPAddress.setText(bundleModbus.getString("ENodeModuleModbusClientTabPanel.jLabelIPAddress.text")); 

    // Response timeout starts at 1000 within 1 to 65535, stepping by 100.
    jSpinnerServerInformationResponseTimeout.setModel(new SpinnerNumberModel(1000, 1, 65535, 100));

    jLabelPort.setText(bundleModbus.getString("ENodeModuleModbusClientTabPanel.jLabelPort.text")); 

    jIpTextField.setMinimumSize(new Dimension(100, 20));
    jIpTextField.setPreferredSize(new Dimension(200, 20));

    GroupLayout jPanelSettingsLayout = new GroupLayout(jPanelSettings);
    jPanelSettings.setLayout(jPanelSettingsLayout);
    jPanelSettingsLayout.setHorizontalGroup(
      jPanelSettingsLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(jPanelSettingsLayout.createSequentialGroup()
          .addGap(0, 0, 0)
          .addComponent(jLabel4)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jSpinnerServerInformationSlaveAddress, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(jLabel5)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jSpinnerServerInformationResponseTimeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(jLabel7)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jComboBoxFrameFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addComponent(jLabelIPAddress)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jIpTextField, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jLabel1)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jLabelPort)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jSpinnerEthernetPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );
    jPanelSettingsLayout.setVerticalGroup(
      jPanelSettingsLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(jPanelSettingsLayout.createSequentialGroup()
          .addContainerGap()
          .addGroup(jPanelSettingsLayout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabelIPAddress)
            .addComponent(jLabel4)
            .addComponent(jSpinnerServerInformationSlaveAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel5)
            .addComponent(jSpinnerServerInformationResponseTimeout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel7)
            .addComponent(jComboBoxFrameFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabelPort)
            .addComponent(jSpinnerEthernetPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel1)
            .addComponent(jIpTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addContainerGap())
    );

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanelSettings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
          .addGap(0, 0, 0)
          .addComponent(jPanelSettings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(0, 0, 0))
    );

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 921, Short.MAX_VALUE)
            .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
              .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabelCommands)
                .addComponent(jLabelData)
                .addGroup(layout.createSequentialGroup()
                  .addComponent(jButtonAddDataPoint)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(jButtonPlusOne)
                  .addGap(18, 18, 18)
                  .addComponent(jButtonRemoveDataPoints)
                  .addGap(18, 18, 18)
                  .addComponent(jButtonModify)
                  .addGap(18, 18, 18)
                  .addComponent(jButtonMoveUp)
                  .addPreferredGap(ComponentPlacement.RELATED)
                  .addComponent(jButtonMoveDown)))
              .addGap(0, 446, Short.MAX_VALUE)))
          .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jLabelData)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
          .addGap(18, 18, 18)
          .addComponent(jLabelCommands)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jButtonAddDataPoint)
            .addComponent(jButtonPlusOne)
            .addComponent(jButtonRemoveDataPoints)
            .addComponent(jButtonModify)
            .addComponent(jButtonMoveUp)
            .addComponent(jButtonMoveDown))
          .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents


  /**
   * Hides a column by giving it zero width. Min width must go to 0 first, because TableColumn
   * raises max width to at least min width. Max width 0 then keeps any later width setting at 0.
   */
  private void HideColumn_InputTable (int index)
    {
        jTableInputs.getColumnModel().getColumn(index).setMinWidth(0);
        jTableInputs.getColumnModel().getColumn(index).setMaxWidth(0);
        jTableInputs.getColumnModel().getColumn(index).setWidth(0);
        jTableInputs.getColumnModel().getColumn(index).setPreferredWidth (0);
       
        this.doLayout();
    }   
  /**
   * Same as HideColumn_InputTable, for the commands table.
   */
  private void HideColumn_OutputTable (int index)
    {
        jTableOutputs.getColumnModel().getColumn(index).setMinWidth(0);
        jTableOutputs.getColumnModel().getColumn(index).setMaxWidth(0);
        jTableOutputs.getColumnModel().getColumn(index).setWidth(0);
        jTableOutputs.getColumnModel().getColumn(index).setPreferredWidth (0);
        
        this.doLayout();
    }

  /**
   * Gives each enum column a minimum of 50 and a width from column_width, indexed by the enum's
   * intColumn value. TableColumn clamps these to the max width. A column hidden earlier stays at
   * 0, while a column not hidden at index 4 gets 85.
   */
  private void ShowColumn_InputTable ()
    {
        for (ModbusColumnEnum cm : ModbusColumnEnum.values())
        {
          int index = cm.intColumn(); 
          // Thirteen widths, one per table column, rebuilt on each pass of the loop.
          int[] column_width = {280,200,200,180,85,60,80,60,50,150,120,50,120};
          
          jTableInputs.getColumnModel().getColumn(index).setMinWidth(50);
          jTableInputs.getColumnModel().getColumn(index).setWidth(column_width[index]);
          jTableInputs.getColumnModel().getColumn(index).setPreferredWidth(column_width[index]);
          
        }
        
        this.doLayout();
    }
    
    /**
     * Same as ShowColumn_InputTable with the commands table's widths, which differ only at indexes
     * 1 to 3.
     */
    private void ShowColumn_OutputTable()
    {
        for (ModbusColumnEnum cm : ModbusColumnEnum.values())
        {
          int index = cm.intColumn(); 
          int[] column_width = {280,180,250,160,85,60,80,60,50,150,120,50,120};
          
          jTableOutputs.getColumnModel().getColumn(index).setMinWidth(50);
          jTableOutputs.getColumnModel().getColumn(index).setWidth(column_width[index]);
          jTableOutputs.getColumnModel().getColumn(index).setPreferredWidth(column_width[index]);
          
        }
      
        this.doLayout();
    }
}
