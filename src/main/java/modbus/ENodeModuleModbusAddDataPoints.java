/*
 * Builds a modal dialog that turns one template row of Modbus data-point settings into many
 * generated rows. The user fills the single row of the input table and sets a row count plus start
 * and step values for three counters X, Y and Z. Every change to those spinners or to the input
 * table model calls refresh, which rewrites the preview table row by row: it expands bracketed
 * counter tokens and raises a plain numeric start address by one per row. Before each rebuild,
 * refresh_table_control makes row 0 consistent, picking a supported data swap and deriving the
 * byte orders from it. OK commits any open cell edit, turns each preview row into a
 * row-information object, and closes the dialog only if every row is complete; getNewRows then
 * hands that list to the caller.
 */
package modbus;

import enode.common.datapoint.ENodeByteOrder;
import enode.common.generic.AutoWideningComboBox;
import enode.common.generic.TableColumnHeaderToolTips;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultFormatter;

import modbus.resources.ABundleLocator;

/**
 * The dialog owns both tables, the spinners and the buttons; a caller constructs it, shows it, and
 * after it closes reads getNewRows. All model edits reach refresh through plain Swing listeners,
 * so the preview is rebuilt on the Swing event thread.
 */
public class ENodeModuleModbusAddDataPoints extends JDialog 
{
    /**
     * Localized labels, titles and error messages come from this bundle; a missing key makes
     * getString throw MissingResourceException.
     */
    private final ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();
    /**
     * Filled by actionOK: it stays null until the first OK press and is set back to null when a
     * row fails the completeness check. After a successful OK it holds one entry per preview row,
     * in row order.
     */
    private ArrayList<ENodeModuleModbusTableRowInformation> savedRowInformation;
    /**
     * Shared by the editor's document and property listeners. False means the editor has just been
     * placed in the table and no text has been inserted since, so the next insert moves the caret
     * and queues the selection step.
     */
    private boolean textFieldWasEditing = false;
    /**
     * Passed to every row-information object built in refresh and actionOK, so it affects how rows
     * are read and checked for completeness.
     */
    private final boolean isClient;
    /**
     * Handles on the poll-time column of each table, taken from the column models at the POLL_TIME
     * ordinal in the constructor.
     */
    private final TableColumn pollTimeColumnInputTable, pollTimeColumnPreview;
   
    private static final int N_COLS_WITH_POLL_TIME = 7;

    /**
     * Builds the layout first, then installs editors, listeners and default values; parentWindow
     * becomes the dialog's owner. Order matters here: the model and spinner listeners are attached
     * only after isClient is set and the editors exist, because every setValueAt further down
     * already fires refresh through the model listener.
     */
    public ENodeModuleModbusAddDataPoints(java.awt.Window parentWindow, boolean useReads, boolean isClient) 
    {
        super(parentWindow);
        initComponents();
        // Rows are five pixels taller than the font size; for example, a 12-point table font gives
        // 17-pixel rows in both tables.
        this.jTableNewValues.setRowHeight(this.jTableNewValues.getFont().getSize()+5);
        this.jTablePreview.setRowHeight(this.jTablePreview.getFont().getSize()+5);

        this.isClient = isClient;
        // When the user types into a cell that is not being edited, JTable starts editing and
        // moves focus into the editor component. The typed character therefore reaches the text
        // field and its document listener.
        this.jTableNewValues.setSurrendersFocusOnKeystroke(true);
        // Must run before the column editors below are set. It registers the default editor used
        // by every column that does not get an editor of its own.
        setupDefaultTableEditor();

        // The column ordinals, like 4 and 12 in refresh, must follow the column order of both table
        // models.
        this.jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.FUNCTION.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getNewFunctionComboBox()));
        // Each combo-box column gets its own DefaultCellEditor wrapping the combo box returned by
        // the ENodeModuleModbus factory method. The data-swap column is handled in
        // refresh_table_control instead, because its choices depend on the chosen data type.
        this.jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.MODBUSDATATYPE.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getNewModbusDataTypeComboBox()));
        this.jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.exclusiveMode.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getExclusiveModeComboBox()));
        this.jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.mapOffset.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getMapOffsetComboBox()));
        this.jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));
        this.jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal()).setCellEditor(new DefaultCellEditor(ENodeModuleModbus.getByteOrderComboBox()));

        // These lookups go by ordinal, so they rely on the column model order matching the enum
        // order. disableTableDrag keeps that true by forbidding header reordering.
        this.pollTimeColumnInputTable = this.jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.POLL_TIME.ordinal());
        this.pollTimeColumnPreview = this.jTablePreview.getColumnModel().getColumn(ModbusColumnEnum.POLL_TIME.ordinal());
        
        // From here on, any cell change in the input table triggers a full preview rebuild through
        // refresh, including the default values set below.
        this.jTableNewValues.getModel().addTableModelListener(jTableModelListener);
        
        // All seven spinners share one listener, so changing the row count or any start or step
        // value rebuilds the preview.
        this.jSpinnerNumberOfRows.addChangeListener(jSpinnerChangeListener);
        this.jSpinnerStartAtX.addChangeListener(jSpinnerChangeListener);
        this.jSpinnerStartAtY.addChangeListener(jSpinnerChangeListener);
        this.jSpinnerStartAtZ.addChangeListener(jSpinnerChangeListener);
        this.jSpinnerStepByX.addChangeListener(jSpinnerChangeListener);
        this.jSpinnerStepByY.addChangeListener(jSpinnerChangeListener);
        this.jSpinnerStepByZ.addChangeListener(jSpinnerChangeListener);
        this.jButtonOK.addActionListener(jButtonOKActionListener);
        this.jButtonCancel.addActionListener(jButtonCancelActionListener);
        
        // Each setValueAt here fires the model listener and therefore a refresh. Once DATA_SWAP is
        // set at the end of this block, refresh_table_control rewrites both byte-order cells from
        // that swap's function and data-type orders, so these MSB values hold only until then.
        jTableNewValues.setValueAt(ENodeByteOrder.MSB, 0, ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal());
        jTableNewValues.setValueAt(ENodeByteOrder.MSB, 0, ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal());
        // The text defaults are Strings, so refresh passes them through counter substitution just
        // like typed values. Poll time starts at 1000 and map offset at 0.
        jTableNewValues.setValueAt("1000", 0, ModbusColumnEnum.POLL_TIME.ordinal());
        jTableNewValues.setValueAt("Disable", 0, ModbusColumnEnum.exclusiveMode.ordinal());
        jTableNewValues.setValueAt("0", 0, ModbusColumnEnum.mapOffset.ordinal());
        jTableNewValues.setValueAt(ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP, 0, ModbusColumnEnum.DATA_SWAP.ordinal());

        // Hiding sets every width bound of the column to zero; both tables use the same ordinal
        // because the two models share one column order.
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
        
        // Runs after the hides. It applies the width array and a minimum width of 50 to the column
        // of each enum constant in both tables.
        ShowColumn_TableAddDataPoint();
        
        // Rebuilds the preview once more, now with the final column setup and default values in
        // place.
        refresh();
        // Tooltips are assigned by column index taken from the enum, so both tables need at least
        // as many columns as the enum has constants.
        resetVisibleTableColumnsToolTip(jTablePreview);
        resetVisibleTableColumnsToolTip(jTableNewValues);
        disableTableDrag();
        // Only the input table gets the key handling, because the preview table is disabled and
        // takes no input.
        tableInputHandle(this.jTableNewValues);
    }
    
    // Keyboard navigation skips hidden (zero-width) columns
    private void tableInputHandle(final JTable jTable){
        // The four keystrokes are looked up in this input map. The table's existing actions for
        // them are kept and called first, and then each wrapper moves the selection on while the
        // selected column has zero width.
        InputMap im = jTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        // These are captured before the put calls below, so each wrapper still reaches the action
        // that was bound originally and not itself.
        final Action oldTabAction = jTable.getActionMap().get(im.get(tab));
        final Action oldEnterAction = jTable.getActionMap().get(im.get(enter));
        final Action oldRightAction = jTable.getActionMap().get(im.get(right));
        final Action oldLeftAction = jTable.getActionMap().get(im.get(left));

        jTable.getActionMap().put(im.get(tab), new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // The default Tab move runs first. The loop then keeps stepping right from
                // wherever it landed, wrapping from the last column to column 0 of the next row,
                // and from the last row back to row 0. For example, with column 7 at zero width,
                // Tab from column 6 lands on 7 and the loop moves on to 8.
                oldTabAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();
                while(jTable.getColumnModel().getColumn(selectColumn).getWidth()==0){
                    int nextColumn = selectColumn + 1;
                    int nextRow = selectRow;
                    if(nextColumn>jTable.getColumnCount()-1){
                        nextColumn = 0;
                        nextRow = selectRow + 1;
                    }
                    if(nextRow>jTable.getRowCount()-1)nextRow=0;
                    // changeSelection with both flags false replaces the selection with this
                    // single cell, so getSelectedRow and getSelectedColumn read back the new
                    // position.
                    jTable.changeSelection(nextRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                    selectRow = jTable.getSelectedRow();
                }
            }
        });
        jTable.getActionMap().put(im.get(enter), new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter steps down instead: the loop moves to the next row in the same column.
                // Past the last row it goes to row 0 of the next column, and after the last column
                // it wraps back to column 0.
                oldEnterAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();
                while(jTable.getColumnModel().getColumn(selectColumn).getWidth()==0){
                    int nextRow = selectRow + 1;
                    int nextColumn = selectColumn;
                    if(nextRow>jTable.getRowCount()-1){
                        nextRow = 0;
                        nextColumn = selectColumn+1;
                    }
                    if(nextColumn>jTable.getColumnCount()-1)nextColumn=0;
                    jTable.changeSelection(nextRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                    selectRow = jTable.getSelectedRow();
                }
            }
        });
        
         jTable.getActionMap().put(im.get(right), new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // After the default right move, the loop keeps moving right within the same row.
                // Past the last column it jumps to preColumn, the column just left of where the
                // default move landed, so a zero-width last column sends the selection one column
                // back to the left.
                oldRightAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();
                int preColumn = selectColumn - 1;
                while(jTable.getColumnModel().getColumn(selectColumn).getWidth()==0){
                    int nextColumn = selectColumn + 1;
                    if(nextColumn>jTable.getColumnCount()-1)nextColumn = preColumn;
                        jTable.changeSelection(selectRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                }
            }
        });
        
        jTable.getActionMap().put(im.get(left), new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Mirrors the right-arrow wrapper: it keeps moving left, and below column 0 it
                // jumps to preColumn, the column just right of where the default move landed.
                oldLeftAction.actionPerformed(e);
                int selectColumn = jTable.getSelectedColumn();
                int selectRow = jTable.getSelectedRow();
                int preColumn = selectColumn + 1;
                while(jTable.getColumnModel().getColumn(selectColumn).getWidth()==0){
                    int nextColumn = selectColumn - 1;
                    if(nextColumn<0)nextColumn = preColumn;
                        jTable.changeSelection(selectRow, nextColumn, false, false);
                    selectColumn = jTable.getSelectedColumn();
                }
            }
        });
    }

    /**
     * With reordering off, view column indexes stay equal to model indexes. The ordinal lookups,
     * the key handlers and the column cases in refresh all assume this.
     */
    private void disableTableDrag(){
      this.jTablePreview.getTableHeader().setReorderingAllowed(false);
      this.jTableNewValues.getTableHeader().setReorderingAllowed(false);
    }
    
    /**
     * Walks the enum from last to first and uses each constant's position as the column index.
     * Only non-empty tooltip texts are registered with the header helper, so columns with an empty
     * text get no tooltip.
     */
    private void resetVisibleTableColumnsToolTip(JTable jTable){
      TableColumnHeaderToolTips tableColumnHeaderToolTips = new TableColumnHeaderToolTips(jTable);
      ModbusColumnEnum[] values = ModbusColumnEnum.values();
      for (int iEnum=values.length-1 ; iEnum >= 0 ; iEnum--){
        ModbusColumnEnum enumTableColumn = values[iEnum];
        TableColumn tableColumn = jTable.getColumnModel().getColumn(iEnum);
        if (!enumTableColumn.getToolTip(true).equals(""))
          tableColumnHeaderToolTips.setToolTip(tableColumn, enumTableColumn.getToolTip(true));
      }
    }
    
    /**
     * Forwards OK presses to actionOK, which decides whether the dialog closes.
     */
    private final ActionListener jButtonOKActionListener = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            actionOK();
        }
    };
    
    /**
     * Forwards Cancel presses to actionCancel, which always closes the dialog and leaves
     * savedRowInformation untouched.
     */
    private final ActionListener jButtonCancelActionListener = new ActionListener()
    {
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            actionCancel();
        }
    };
    
    /**
     * Validates and collects the preview rows, then closes the dialog. On the first incomplete row
     * it shows an error and leaves the dialog open for corrections.
     */
    private void actionOK()
    {
        // Stopping an active edit commits the typed text into row 0, which fires the model
        // listener. The preview is therefore rebuilt from the final input before it is read below.
        TableCellEditor editor = jTableNewValues.getCellEditor();
        if(editor != null) editor.stopCellEditing();

        jTableNewValues.clearSelection();

        // A new list is made on every OK press. A failed check drops it, so a later Cancel adds
        // nothing.
        savedRowInformation = new ArrayList<ENodeModuleModbusTableRowInformation>();

        // Rows are read from the preview and not from the input table, so each saved row carries
        // the substituted tag, address and description values shown to the user.
        DefaultTableModel tableModel = (DefaultTableModel)jTablePreview.getModel();
        boolean isError = false;
        // Row order is kept, so entry i of the list is built from preview row i. The loop stops at
        // the first incomplete row, so at most one error dialog appears per press.
        for (int row=0 ; row < tableModel.getRowCount() ; row++){
            ENodeModuleModbusTableRowInformation rowInfo = new ENodeModuleModbusTableRowInformation(isClient);
            // fromDefaultRow reads the cells of this preview row into the object; isComplete then
            // decides whether the row may be saved.
            rowInfo.fromDefaultRow(tableModel,row);
            if (!rowInfo.isComplete()){
                // The message puts a localized heading on its first line and, below it, the
                // missing values as reported by the row object.
                String incompleteRowMessage = bundleModbus.getString("INCOMPLETE ROW INFORMATION")+"\n"+ rowInfo.getIncompleteValuesString();
                JOptionPane.showMessageDialog(ENodeModuleModbusAddDataPoints.this , incompleteRowMessage  , bundleModbus.getString("ERROR") , JOptionPane.ERROR_MESSAGE);
                savedRowInformation = null;
                isError = true;
                break;
            }

            //important: the savedRowInformation array index must correspond to the table row index
            savedRowInformation.add(rowInfo);
            
        }
        // WINDOW_CLOSING goes through the dialog's DISPOSE_ON_CLOSE handling, so the dialog is
        // disposed. A caller blocked on the modal dialog then continues and can read getNewRows.
        if (!isError)
            dispatchEvent(new WindowEvent(ENodeModuleModbusAddDataPoints.this, WindowEvent.WINDOW_CLOSING));
    }
    
    private void actionCancel()
    {
        // Closes the same way a successful OK does. savedRowInformation keeps its current value,
        // which is null here, because a successful OK already closes the dialog.
        dispatchEvent(new WindowEvent(ENodeModuleModbusAddDataPoints.this, WindowEvent.WINDOW_CLOSING));
    }
    
    /**
     * Rebuilds the whole preview from row 0 of the input table and from the spinners. It runs on
     * every input-table change and every spinner change, including each valid keystroke committed
     * by the text editor.
     */
    private void refresh()
    {
        DefaultTableModel previewTableModel = (DefaultTableModel)jTablePreview.getModel();
        DefaultTableModel newValuesTableModel = (DefaultTableModel)jTableNewValues.getModel();
        // Makes row 0 consistent first: it sets the data swap and byte orders and copies the tag
        // into the description. The values read below already include those adjustments.
        refresh_table_control();
        
        // Parses row 0 only to learn its function, which decides how the deadband column is
        // filled.
        ENodeModuleModbusTableRowInformation rowInfoInputValues = new ENodeModuleModbusTableRowInformation(isClient);
        rowInfoInputValues.fromDefaultRow(newValuesTableModel, 0);
        
        // Removing before adding leaves a single registration, as long as there was at most one
        // before. A model change therefore calls refresh once, not twice.
        jTableNewValues.getModel().removeTableModelListener(jTableModelListener);
        jTableNewValues.getModel().addTableModelListener(jTableModelListener);
        
        // The counters start at the spinners' start values and advance by their step values once
        // per preview row. For example, X starting at 1 with step 2 gives X = 1, 3, 5 for rows 0,
        // 1, 2.
        Counters counters = new Counters((Integer)jSpinnerStartAtX.getValue(),(Integer)jSpinnerStepByX.getValue(),
                                         (Integer)jSpinnerStartAtY.getValue(),(Integer)jSpinnerStepByY.getValue(),
                                         (Integer)jSpinnerStartAtZ.getValue(),(Integer)jSpinnerStepByZ.getValue());
        // The row-count spinner's minimum of 1 keeps at least one preview row. setRowCount adds
        // empty rows or drops trailing ones to match the count.
        int nRows = (Integer)jSpinnerNumberOfRows.getModel().getValue();
        previewTableModel.setRowCount(nRows);
        
        // Every preview cell is recomputed from the same template value in row 0; only the
        // counters and the row index differ between rows.
        for (int previewRow=0 ; previewRow<nRows ; previewRow++){
            for (int column=0 ; column<previewTableModel.getColumnCount() ; column++){
                // Reads by column index, so the preview and input models must list their columns
                // in the same order.
                Object newTableValue = newValuesTableModel.getValueAt(0, column);
                
                Object previewCellValue;
                switch(column){
                    // A plain integer address goes up by one per row regardless of the counters,
                    // so "100" gives 100, 101, 102. Anything else falls back to counter
                    // substitution, including an empty cell, whose null makes valueOf throw
                    // NumberFormatException. For example, "4[X]" with X starting at 0 and step 1
                    // gives 40, 41, 42.
                    case 4: //Start Address
                        try
                        {
                           // valueOf accepts only an optional sign and decimal digits, so text
                           // such as "0x10" or " 5" with a leading space takes the substitution
                           // path.
                           Integer address = Integer.valueOf((String)newTableValue);
                            // The result is the start address plus the row index, computed as int.
                            previewCellValue = String.valueOf(address + previewRow);
                        }
                        catch (NumberFormatException x)
                        {
                            previewCellValue = substituteCellValues((String)newTableValue,counters);
                        }
                        break;
                        
                    // The deadband text is kept only for input- and holding-register reads; other
                    // functions, and an unset function, get "0". A kept value that is not a whole
                    // number goes to counter substitution, so "[X]0" with X = 5 becomes "50".
                    case 12: //analog input deadband
                        try
                        {
                            ENodeModuleModbusFunction f = rowInfoInputValues.getFunction();
                            if (null == f){
                                previewCellValue = "0";
                                // This break leaves the column switch, because the function switch
                                // has not been entered yet. "0" is stored without the parse check.
                                break;
                            }
                            switch(f){
                               case READ_INPUT_REGISTER:
                               case READ_HOLDING_REGISTER:
                                   previewCellValue = (String)newTableValue;
                                   break;
                                   
                               default:
                                   previewCellValue = "0";  
                                   break;
                            }
                            // The parsed number is discarded. The call only serves to throw
                            // NumberFormatException for text that is not a long, including null.
                            Long.parseLong((String)previewCellValue);
                        }
                        catch (NumberFormatException x){
                            previewCellValue = substituteCellValues((String)newTableValue,counters);
                        }
                        break;

                    default: //apply substituteCellValues to values that can be string constants (e.g. tag names, descriptions, etc)
                        // Non-String cells, such as the enum values chosen in the combo boxes, are
                        // copied as the same object into every preview row.
                        if (newTableValue instanceof String)                   
                            previewCellValue = substituteCellValues((String)newTableValue , counters);
                        else
                            previewCellValue = newTableValue;
                        break;
                }

                // Writing to the preview model fires only the preview's own listeners, so it does
                // not re-enter refresh.
                previewTableModel.setValueAt(previewCellValue,previewRow,column);
            }
            // The counters advance after each full row, so row 0 uses the start values.
            counters.step();
        }
    }
    
    /**
     * Replaces the X tokens first, then Y, then Z, and passes a null value through as null. The
     * replacements contain no brackets, so one pass cannot create a new token for a later pass.
     */
    private String substituteCellValues(String originalValue , Counters counters){
        if (originalValue != null){
            originalValue = replaceBracketedCounter(originalValue, "X", counters.x);
            originalValue = replaceBracketedCounter(originalValue, "Y", counters.y);
            originalValue = replaceBracketedCounter(originalValue, "Z", counters.z);
        }
        return originalValue;
    }
    
    // Replaces "[X]" (or "[nX]" with n = minimum digit count, zero padded) by the counter value
    private String replaceBracketedCounter(String originalValue, String insideBracketsCharacter, int newValue){
        // Copies the text between matches unchanged and appends a padded counter for each match.
        // For example, "T[3X]_[X]" with X = 7 gives "T007_7". With X = 1234, "[3X]" gives "1234",
        // because padding never shortens. The letter is matched case-sensitively, so "[x]" stays
        // as it is.
        StringBuilder newString = new StringBuilder();
        String newValueString = String.valueOf(newValue);
        // The letter is inserted into the regex unescaped, which works for the single letters X, Y
        // and Z passed by substituteCellValues.
        Pattern pattern = Pattern.compile("\\[\\d*("+ insideBracketsCharacter + ")\\]");
        Pattern digitPattern = Pattern.compile("\\d+");
        Matcher m = pattern.matcher(originalValue);
        int end = 0;
        while(m.find()){
            newString.append(originalValue.substring(end, m.start()));
            String foundString = m.group();
            Matcher digitMatcher = digitPattern.matcher(foundString);
            // With no digits inside the brackets the width is 1, so a counter never gets padding;
            // a width of 0 behaves the same way.
            int numberOfDigits = 1;
            if(digitMatcher.find()){
                // A digit run too long for an int makes valueOf throw NumberFormatException, which
                // is not caught in this method.
                numberOfDigits = Integer.valueOf(digitMatcher.group());
            }
            String replacement = newValueString;
            while(replacement.length()<numberOfDigits){
                replacement = "0" + replacement;
            }
            newString.append(replacement);
            end = m.end();
        }
        // Appends the tail after the last match, or the whole text when nothing matched.
        newString.append(originalValue.substring(end));
        return newString.toString();
    }
    
    /**
     * Returns the list built by the last successful OK, with one entry per preview row in row
     * order.
     */
    public ArrayList<ENodeModuleModbusTableRowInformation> getNewRows()
    {
        // This field is null until OK succeeds. Callers always get a list, never null.
        if(this.savedRowInformation != null){
            return this.savedRowInformation;
        }
        else
            return(new ArrayList<ENodeModuleModbusTableRowInformation>());
    }
    

    /**
     * Shared by all seven spinners; each value change rebuilds the whole preview.
     */
    private final ChangeListener jSpinnerChangeListener = new ChangeListener()
    {
        @Override
        public void stateChanged(ChangeEvent ce)
        {
            refresh();
        }
    };
    
    /**
     * Registered on the input model. refresh_table_control detaches it while it writes to row 0,
     * so those writes do not start another refresh.
     */
    private final TableModelListener jTableModelListener = new TableModelListener()
    {
        @Override
        public void tableChanged(TableModelEvent tme)
        {
            refresh();                 
        }
    };
    
    /**
     * Holds the current X, Y and Z values for one preview row. refresh makes a new instance on
     * each run, so counting always starts again from the spinner values.
     */
    static class Counters{
        public int x,y,z;
        private int xstep,ystep,zstep;
        /**
         * The argument order pairs each start with its step: x, xstep, y, ystep, z, zstep.
         */
        public Counters(int x,int xstep,int y,int ystep,int z,int zstep){
            this.x = x;
            this.xstep = xstep;
            this.y = y;
            this.ystep = ystep;
            this.z = z;
            this.zstep = zstep;
        }
        /**
         * Adds each step to its counter. Steps may be zero, which keeps a counter constant, or
         * negative, and int addition wraps around on overflow.
         */
        public void step(){
            this.x += this.xstep;
            this.y += this.ystep;
            this.z += this.zstep;
        }
    }

    /**
     * Builds the text editor for every column that has no editor of its own. JTable looks up
     * editors along the class chain, so the String-typed tag column also falls back to this Object
     * editor.
     */
    private void setupDefaultTableEditor() {
        // The formatter keeps plain Strings, accepts any text and commits on every valid edit.
        // Each keystroke therefore changes the field's value property while editing is active.
        DefaultFormatter tfFormatter = new DefaultFormatter();
        tfFormatter.setValueClass(String.class);
        tfFormatter.setAllowsInvalid(true);
        tfFormatter.setCommitsOnValidEdit(true);
        // Insert mode: typed characters are inserted rather than overwriting existing text.
        tfFormatter.setOverwriteMode(false);

        final JFormattedTextField tf = new JFormattedTextField(tfFormatter);
        tf.getDocument().addDocumentListener(
                new DocumentListener() {
                    public void insertUpdate(DocumentEvent de) {
                        // Acts once per edit session, because the flag stays true until the
                        // field's ancestor changes again.
                        if (textFieldWasEditing == false) {
                            // an initialized empty text has started to be edited
                            tf.setCaretPosition(tf.getText().length());
                            textFieldWasEditing = true;
                            // The queued step runs after the current document change completes. It
                            // selects the text and then moves the caret to the end, which leaves a
                            // plain caret after the last character.
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    tf.selectAll();
                                    tf.setCaretPosition(tf.getText().length());
                                }
                            });
                        }
                    }

                    public void removeUpdate(DocumentEvent de) {
                    }

                    public void changedUpdate(DocumentEvent de) {
                    }
                });

        // Reacts to every property change of the field, including the value commits produced by
        // the formatter.
        tf.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pce) {
                JFormattedTextField tf = (JFormattedTextField) pce.getSource();
                // The "ancestor" property fires when the field is added to or removed from the
                // table as editing starts or stops. The next insert then counts as the first one
                // again.
                if (pce.getPropertyName().equals("ancestor")) {
                    textFieldWasEditing = false;
                }
                // While an edit is active, the current text is written straight into the model
                // cell. That fires the model listener and refreshes the preview as the user types.
                if (jTableNewValues.isEditing()) {
                    int row = jTableNewValues.getEditingRow();
                    int col = jTableNewValues.getEditingColumn();
                    jTableNewValues.setValueAt(tf.getText(), row, col);
                }
            }
        });
        // A single click on a cell starts editing with this field.
        DefaultCellEditor textFieldEditor = new DefaultCellEditor(tf);
        textFieldEditor.setClickCountToStart(1);
        jTableNewValues.setDefaultEditor(Object.class,textFieldEditor);

    }


    /**
     * Makes row 0 consistent before each preview rebuild. It picks a supported data swap for the
     * chosen data type, derives both byte orders from that swap, copies the tag into the
     * description column, and installs a data-swap editor whose choices follow the data type.
     */
    private void refresh_table_control() {

        // These values are captured by the editor below, which is built again and reinstalled on
        // each call, so its choices match row 0 as of the latest refresh.
        final ENodeModuleModbusDataType dataType = (ENodeModuleModbusDataType) jTableNewValues.getValueAt(0, ModbusColumnEnum.MODBUSDATATYPE.ordinal());
        final ENodeModuleModbusDataSwap dataSwap = (ENodeModuleModbusDataSwap) jTableNewValues.getValueAt(0, ModbusColumnEnum.DATA_SWAP.ordinal());   
        // The editor rebuilds its combo model each time editing starts. Its items are the data
        // type's supported swaps, and the selected item is the current cell value if it is
        // supported, otherwise the first item. Without a data type, the only item is
        // NOT_SUPPORT_DATA_SWAP.
        DefaultCellEditor dataSwapCellEditor = new DefaultCellEditor((new AutoWideningComboBox())) {

            public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
                JComboBox c = (JComboBox) super.getTableCellEditorComponent(jTable, value, isSelected, row, column);
                DefaultComboBoxModel newModel = new DefaultComboBoxModel();
                if (dataType != null) {
                    JComboBox jComboBoxDataSwap = dataType.getSupportDataSwap();
                    for (int i = 0; i < jComboBoxDataSwap.getItemCount(); i++) {
                        newModel.addElement(jComboBoxDataSwap.getItemAt(i));
                    }
                    // getIndexOf returns -1 when the current swap is not among the data type's
                    // items, for example after switching to a data type with different swaps.
                    int dataSwapIndex = ((DefaultComboBoxModel) dataType.getSupportDataSwap().getModel()).getIndexOf(dataSwap);
                    if (dataSwapIndex == -1) {
                        newModel.setSelectedItem(jComboBoxDataSwap.getItemAt(0));
                    } else {
                        newModel.setSelectedItem(jTableNewValues.getValueAt(0, ModbusColumnEnum.DATA_SWAP.ordinal()));
                    }
                } else {
                    newModel.addElement(ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP);
                }
                c.setModel(newModel);
                return c;
            }
        };
        // Detached so that the setValueAt calls below do not re-enter refresh; it is reattached at
        // the end.
        jTableNewValues.getModel().removeTableModelListener(jTableModelListener);
        
        // A swap the current data type does not support is replaced by its first supported one. A
        // still-empty swap cell also yields -1 unless the list contains null, so it gets replaced
        // as well.
        if (dataType != null){
            int dataSwapIndex = ((DefaultComboBoxModel) dataType.getSupportDataSwap().getModel()).getIndexOf(dataSwap);
            if (dataSwapIndex == -1){
                jTableNewValues.setValueAt(dataType.getSupportDataSwap().getItemAt(0), 0, ModbusColumnEnum.DATA_SWAP.ordinal());
            }
        }
        
        // Read back after the replacement so the byte orders follow the final swap. With no data
        // type and no swap it stays null, and the byte-order cells keep their values.
        ENodeModuleModbusDataSwap newDataSwap = (ENodeModuleModbusDataSwap) jTableNewValues.getValueAt(0, ModbusColumnEnum.DATA_SWAP.ordinal());
        if(newDataSwap != null){
            jTableNewValues.setValueAt(newDataSwap.getFunctionOrder(), 0, ModbusColumnEnum.FUNCTION_BYTE_ORDER.ordinal());
            jTableNewValues.setValueAt(newDataSwap.getDataTypeOrder(), 0, ModbusColumnEnum.DATATYPE_BYTE_ORDER.ordinal());
        }
        
        DefaultTableModel newValuesTableModel = (DefaultTableModel)jTableNewValues.getModel();
        // The tag in column 0 is copied as-is into the description column, so the preview's
        // description gets the same counter substitution as the tag.
        Object newValuesTag = newValuesTableModel.getValueAt(0, 0);
        jTableNewValues.setValueAt(newValuesTag, 0, ModbusColumnEnum.DESCRIPTION.ordinal());

        // Installed on every call, replacing the editor from the previous run.
        jTableNewValues.getColumnModel().getColumn(ModbusColumnEnum.DATA_SWAP.ordinal()).setCellEditor(dataSwapCellEditor);
        jTableNewValues.getModel().addTableModelListener(jTableModelListener);     
    }
    
    /**
     * The widths are set in this order because setMaxWidth never goes below the current minimum,
     * so the minimum must drop to 0 first. The key handlers treat exactly this zero width as a
     * column to skip.
     */
    private void HideColumn_InputTable(int index) {
        jTableNewValues.getColumnModel().getColumn(index).setMinWidth(0);
        jTableNewValues.getColumnModel().getColumn(index).setMaxWidth(0);
        jTableNewValues.getColumnModel().getColumn(index).setWidth(0);
        jTableNewValues.getColumnModel().getColumn(index).setPreferredWidth(0);
        doLayout();
    }
    
    /**
     * Same steps as HideColumn_InputTable, applied to the preview table.
     */
    private void HideColumn_OutputTable(int index) {
        jTablePreview.getColumnModel().getColumn(index).setMinWidth(0);
        jTablePreview.getColumnModel().getColumn(index).setMaxWidth(0);
        jTablePreview.getColumnModel().getColumn(index).setWidth(0);
        jTablePreview.getColumnModel().getColumn(index).setPreferredWidth(0);
        doLayout();
    }
    
    /**
     * Creates every component, both table models and the GroupLayout. The constructor's setup
     * afterwards depends on the models and spinners built here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTablePreview = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTableNewValues = new javax.swing.JTable();
        jLabel2 = new javax.swing.JLabel();
        jButtonOK = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jSpinnerStartAtX = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        jSpinnerStepByX = new javax.swing.JSpinner();
        jPanel7 = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        jSpinnerStartAtY = new javax.swing.JSpinner();
        jLabel20 = new javax.swing.JLabel();
        jSpinnerStepByY = new javax.swing.JSpinner();
        jPanel8 = new javax.swing.JPanel();
        jLabel22 = new javax.swing.JLabel();
        jSpinnerStartAtZ = new javax.swing.JSpinner();
        jLabel23 = new javax.swing.JLabel();
        jSpinnerStepByZ = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerNumberOfRows = new javax.swing.JSpinner();
        jLabel6 = new javax.swing.JLabel();
        jButtonCancel = new javax.swing.JButton();

        // The WINDOW_CLOSING events from OK and Cancel rely on disposing on close. Modality makes
        // the caller's show call wait until then.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundleModbus.getString("ENodeModuleModbusAddDataPoints.title"));
        setModal(true);
        setType(java.awt.Window.Type.POPUP);

        jLabel1.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel1.text")); // NOI18N

        jScrollPane1.setPreferredSize(new java.awt.Dimension(800, 150));

        jTablePreview.setBackground(new java.awt.Color(221, 221, 221));
        // The preview model starts with three empty rows, but refresh resets the row count to the
        // spinner value.
        jTablePreview.setModel(new javax.swing.table.DefaultTableModel(
            new Object[][] {
                { null, null, null, null, null, null, null, null, null, null, null, null, null},
                { null, null, null, null, null, null, null, null, null, null, null, null, null},
                { null, null, null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Tag", "Description", "Function", "Data Type", "Start Address", "Quantity", "Poll Time (ms)", "Exclusive Mode", "Map Offset", "Data Swap", "Function Byte Order", "Data Type Byte Order", "AI Deadband"
            }
        ));
        // Disabled, so the preview cannot be edited or clicked into; it only shows what OK will
        // read.
        jTablePreview.setEnabled(false);
        jTablePreview.setFillsViewportHeight(true);
        jTablePreview.setSelectionBackground(new java.awt.Color(221, 221, 255));
        jScrollPane1.setViewportView(jTablePreview);
        // The column headers of both tables come from this bundle, which is loaded by name; the
        // other texts come from bundleModbus.
        ResourceBundle bundle = ResourceBundle.getBundle("modbus/resources/BundleModbus");
        if (jTablePreview.getColumnModel().getColumnCount() > 0) {
            jTablePreview.getColumnModel().getColumn(0).setPreferredWidth(250);
            jTablePreview.getColumnModel().getColumn(0).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title0_1"));
            jTablePreview.getColumnModel().getColumn(1).setPreferredWidth(250);
            jTablePreview.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title1_1"));
            jTablePreview.getColumnModel().getColumn(2).setPreferredWidth(250);
            jTablePreview.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title2_1"));
            jTablePreview.getColumnModel().getColumn(3).setPreferredWidth(200);
            jTablePreview.getColumnModel().getColumn(3).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title6"));
            jTablePreview.getColumnModel().getColumn(4).setPreferredWidth(125);
            jTablePreview.getColumnModel().getColumn(4).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title3_1"));
            jTablePreview.getColumnModel().getColumn(5).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title5"));
            jTablePreview.getColumnModel().getColumn(6).setPreferredWidth(125);
            jTablePreview.getColumnModel().getColumn(6).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title4_1"));
            jTablePreview.getColumnModel().getColumn(7).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title9"));
            jTablePreview.getColumnModel().getColumn(8).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title10"));
            jTablePreview.getColumnModel().getColumn(9).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title11"));
            jTablePreview.getColumnModel().getColumn(10).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title7"));
            jTablePreview.getColumnModel().getColumn(11).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTablePreview.columnModel.title8"));
        }

        jScrollPane2.setPreferredSize(new java.awt.Dimension(800, 150));

        // The input model holds the single template row 0 that refresh, refresh_table_control and
        // the editors all read and write.
        jTableNewValues.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                { null, null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Tag", "Description", "Function", "Data Type", "Start Address", "Quantity", "Poll Time (ms)", "Exclusive Mode", "Map Offset", "Data Swap", "Function Byte Order", "Data Type Byte Order", "AI Deadband"
            }
        ) {
            // Column 0 reports String and the others Object. No editor is registered for String,
            // so JTable falls back to the Object editor set in setupDefaultTableEditor.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jTableNewValues.setSelectionBackground(new java.awt.Color(255, 255, 255));
        jScrollPane2.setViewportView(jTableNewValues);
        if (jTableNewValues.getColumnModel().getColumnCount() > 0) {
            jTableNewValues.getColumnModel().getColumn(0).setPreferredWidth(250);
            jTableNewValues.getColumnModel().getColumn(0).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title0_1"));
            jTableNewValues.getColumnModel().getColumn(1).setPreferredWidth(250);
            jTableNewValues.getColumnModel().getColumn(1).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title1_1"));
            jTableNewValues.getColumnModel().getColumn(2).setPreferredWidth(250);
            jTableNewValues.getColumnModel().getColumn(2).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title2_1"));
            jTableNewValues.getColumnModel().getColumn(3).setPreferredWidth(200);
            jTableNewValues.getColumnModel().getColumn(3).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title6"));
            jTableNewValues.getColumnModel().getColumn(4).setPreferredWidth(125);
            jTableNewValues.getColumnModel().getColumn(4).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title3_1"));
            jTableNewValues.getColumnModel().getColumn(5).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title5"));
            jTableNewValues.getColumnModel().getColumn(6).setPreferredWidth(125);
            jTableNewValues.getColumnModel().getColumn(6).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title4_1"));
            jTableNewValues.getColumnModel().getColumn(7).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title9"));
            jTableNewValues.getColumnModel().getColumn(8).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title10"));
            jTableNewValues.getColumnModel().getColumn(9).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title11"));
            jTableNewValues.getColumnModel().getColumn(10).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title7"));
            jTableNewValues.getColumnModel().getColumn(11).setHeaderValue(bundle.getString("ENodeModuleModbusAddDataPoints.jTableNewValues.columnModel.title8"));
        }

        jLabel2.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel2.text")); // NOI18N

        jButtonOK.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jButtonOK.text")); // NOI18N

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jPanel3.border.title"))); // NOI18N

        jLabel4.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel4.text")); // NOI18N

        // X may start at any int, while Y and Z below have a minimum of 0. All three steps are
        // unbounded and may be negative, so X starting at 10 with step -1 gives 10, 9, 8.
        jSpinnerStartAtX.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        jLabel5.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel5.text")); // NOI18N

        jSpinnerStepByX.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtX, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByX, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jSpinnerStartAtX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jSpinnerStepByX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jPanel7.border.title"))); // NOI18N

        jLabel19.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel19.text")); // NOI18N

        jSpinnerStartAtY.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(0), null, Integer.valueOf(1)));

        jLabel20.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel20.text")); // NOI18N

        jSpinnerStepByY.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel19)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtY, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel20)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByY, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(jSpinnerStartAtY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20)
                    .addComponent(jSpinnerStepByY, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jPanel8.border.title"))); // NOI18N

        jLabel22.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel22.text")); // NOI18N

        jSpinnerStartAtZ.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(0), null, Integer.valueOf(1)));

        jLabel23.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel23.text")); // NOI18N

        jSpinnerStepByZ.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), null, null, Integer.valueOf(1)));

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel22)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStartAtZ, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel23)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerStepByZ, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(jSpinnerStartAtZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel23)
                    .addComponent(jSpinnerStepByZ, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jLabel3.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel3.text")); // NOI18N

        // The minimum of 1 means refresh always builds at least one preview row.
        jSpinnerNumberOfRows.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));

        jLabel6.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jLabel6.text")); // NOI18N

        jButtonCancel.setText(bundleModbus.getString("ENodeModuleModbusAddDataPoints.jButtonCancel.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSpinnerNumberOfRows, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jSpinnerNumberOfRows, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );

        // pack sizes the dialog from the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * For each enum constant, gives the column at intColumn() in both tables a minimum width of 50
     * and the width from the array. The index must lie within the 13-entry array and within each
     * table's column count.
     */
    private void ShowColumn_TableAddDataPoint(){
        for(ModbusColumnEnum column_index : ModbusColumnEnum.values()){
            int index = column_index.intColumn();
            // Indexed by column position: for example, index 0, the tag column, gets 280, and
            // index 4, the start address, gets 85.
            int column_width [] = {280,180,200,130,85,60,80,60,50,280,120,50,120};
            jTablePreview.getColumnModel().getColumn(index).setMinWidth(50);
            jTablePreview.getColumnModel().getColumn(index).setWidth(column_width[index]);
            jTablePreview.getColumnModel().getColumn(index).setPreferredWidth(column_width[index]);      
            jTableNewValues.getColumnModel().getColumn(index).setMinWidth(50);            
            jTableNewValues.getColumnModel().getColumn(index).setWidth(column_width[index]); 
            jTableNewValues.getColumnModel().getColumn(index).setPreferredWidth(column_width[index]);             
        }
        doLayout();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSpinner jSpinnerNumberOfRows;
    private javax.swing.JSpinner jSpinnerStartAtX;
    private javax.swing.JSpinner jSpinnerStartAtY;
    private javax.swing.JSpinner jSpinnerStartAtZ;
    private javax.swing.JSpinner jSpinnerStepByX;
    private javax.swing.JSpinner jSpinnerStepByY;
    private javax.swing.JSpinner jSpinnerStepByZ;
    /**
     * The input table, whose single row 0 is the template for every generated row.
     */
    private javax.swing.JTable jTableNewValues;
    /**
     * The preview table, with one row per generated data point, rebuilt by refresh and read by
     * actionOK.
     */
    private javax.swing.JTable jTablePreview;
    // End of variables declaration//GEN-END:variables
    
}
