/*
 * Holds one row of a Modbus mapping table and keeps it in step with an optional associated data
 * point. Rows come in from a Swing table row, either directly or through a throwaway copy merged
 * by updateFrom, or from an XML element, and go out through intoDefaultRow and saveToXMLElement.
 * While a point is associated, the setters for tag, description, range, function and data type
 * push each change into the point and, for tag and description, read back what it accepted. A
 * property-change listener on the point refreshes the row and forwards most events to this row's
 * own listeners. Validation methods report the fields still missing, and client rows need more of
 * them than server rows.
 */
package modbus;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeByteOrder;
import enode.common.datapoint.ENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointExchangeType;
import enode.common.datapoint.ENodeDataPointReference;
import enode.common.generic.XMLHelper;
import enode.common.interfac.IENodeModule;
import enode.common.interfac.IENodeModuleConfigurer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.function.Supplier;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ENodeModuleModbusTableRowInformation
{
	// Todo: there are inconsistency that some of the "incomplete" stuff depends on function and datatype while some just depends on whether it's a client
	// creating five methods to do the actual "isSufficientlyComplete" and "isComplete" on the client and server side would be a sufficient solution

	public String tagName; // Tag
	public String description;// Description
	/**
	 * Count column; setRange keeps it within 1..2000 or null and otherwise keeps the previous
	 * value.
	 */
	public Integer range;// Count
	public ENodeModuleModbusFunction function; // Function
	public ENodeModuleModbusDataType modbusDataType; // Data Type
	public Integer address;// Start Address
	public Integer pollTime;// Poll Time (ms)
	/**
	 * Written to the table only when the function's data type is SIGNED_16; other functions show
	 * "Disable".
	 */
	public String exclusiveMode = "Disable";
	/**
	 * Stored verbatim, including "Non", which getMapOffset reports as "0".
	 */
	public String mapOffset = "0";
	/**
	 * Assigning a new swap through setDataSwap also overwrites functionOrder and dataTypeOrder
	 * with the swap's own orders.
	 */
	public ENodeModuleModbusDataSwap dataSwap = ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP;
	/**
	 * loadFromXMLElement uses MSB instead of this default when the attribute is empty.
	 */
	public ENodeByteOrder functionOrder = ENodeByteOrder.XCARE;
	public ENodeByteOrder dataTypeOrder = ENodeByteOrder.XCARE;
	/**
	 * Stays null until refreshPointInformation or setDeadband runs, and both turn null into "0".
	 */
	public String deadband;
	/**
	 * Client rows also require poll time (for read functions), data type and deadband, and require
	 * tag and description in getInsufficientlyCompleteValuesString.
	 */
	public final boolean isClient;

	public ENodeModuleModbusTableRowInformation(boolean isClient)
	{
		this.isClient = isClient;
	}

	/**
	 * Associates the reference at once, so setReference's listener and function choice apply from
	 * construction.
	 */
	public ENodeModuleModbusTableRowInformation(boolean isClient, ENodeDataPointReference reference)
	{
		this.isClient = isClient;
		setReference(reference);
	}

	/**
	 * setAssociatedPoint runs first, so refreshPointInformation may already pick a function; the
	 * loop below can then overwrite it.
	 */
	public void setReference(ENodeDataPointReference reference)
	{
		setAssociatedPoint(reference);

		ENodeDataPoint realPoint = reference.getReference();
		// A multi-stage command target is downgraded to single-stage before the function match, so
		// it matches a single-stage command function.
		if (realPoint.getExchangeType() == ENodeDataPointExchangeType.COMMAND_MULTI_STAGE)
			realPoint.setExchangeType(ENodeDataPointExchangeType.COMMAND_SINGLE_STAGE);

		// The loop only tests whether any function has the target's exchange type; the assigned
		// value comes from getReferenceModbusFunction, given whether the target is data and its
		// size in bits.
		for (ENodeModuleModbusFunction function : ENodeModuleModbusFunction.values())
			if (function.getENodeDataPointExchangeType() == realPoint.getExchangeType())
			{
				this.function = ENodeModuleModbusFunction.getReferenceModbusFunction(realPoint.isData(), realPoint.getDataType().getSizeInBits());
				break;
			}

	}

	/**
	 * Null when the row has no point; while set, this row is registered as its property-change
	 * listener.
	 */
	private AENodeDataPoint associatedPoint;

	public void setAssociatedPoint(AENodeDataPoint dataPoint)
	{
		// The listener is removed from the old point before the field is cleared, so the old point
		// stops refreshing this row; setTagName ignores the empty string, so the row keeps its
		// previous tag text.
		if (associatedPoint != null)
		{
			associatedPoint.removePropertyChangeListener(associatedPointPropertyChangeListener);
			associatedPoint = null;
			setTagName("");
		}
		if (dataPoint != null)
		{
			associatedPoint = dataPoint;
			if (associatedPoint.isReference())
				associatedPoint.asReference().setMappingAcceptanceRequirement(ENodeModuleModbus.getAcceptableDataPointsDataType());
			// The listener is added before the refresh, so changes that arrive during or after the
			// refresh are not lost.
			dataPoint.addPropertyChangeListener(associatedPointPropertyChangeListener);
			refreshPointInformation();
		}
	}

	private final PropertyChangeListener associatedPointPropertyChangeListener = pce ->
	{
		// This is what will listen to the data point. Let it know if it receives any updates,
		// especially if it's not designed to update things itself.
		switch (pce.getPropertyName())
		{
		// The "_OpenConfig" events only refresh this row and are not passed on to this row's
		// listeners.
		case "pointType_OpenConfig":
		case "tagName_OpenConfig":
		case "description_OpenConfig":
		case "mappedList_OpenConfig":
			refreshPointInformation();
			break;
		// Forwarded unchanged without a refresh.
		case "refresh_OpenConfig":
			this.propertyChangeSupport.firePropertyChange(pce);
			break;
		// A plain point-type change is neither refreshed nor forwarded.
		case "pointType":
			break;
		case "tagName":
		case "description":
		case "mappedList":
		// Every other property, named or not, refreshes the row and is then forwarded to this
		// row's listeners.
		default:
			refreshPointInformation();
			this.propertyChangeSupport.firePropertyChange(pce);
			break;
		}
	};

	/**
	 * Tag and description are always copied from the point, but function, data type, range and
	 * deadband are filled only while null, so values the user already chose survive a refresh.
	 */
	private void refreshPointInformation()
	{
		if (associatedPoint != null)
		{
			// Load name and description
			setTagName(associatedPoint.getTagName());
			setDescription(associatedPoint.getDescription());

			// Load function
			if (function == null)
			{
				// Inside this branch the function is null, so the first compatible function from
				// getFunctionList is taken, or null when the list is empty.
				if (getFunction() == null || !getFunction().isCompatibleExchangeTypePoint(associatedPoint))
				{
					ArrayList<ENodeModuleModbusFunction> functionList = ENodeModuleModbusFunction.getFunctionList(associatedPoint);
					function = functionList.isEmpty() ? null : functionList.get(0);
				}
			}

			// Load data type
			if (modbusDataType == null)
			{
				// The point's data type is matched by its name first; if that type is incompatible
				// with the point, the first compatible type in the list replaces it.
				if (associatedPoint.getDataType() != null)
					modbusDataType = ENodeModuleModbusDataType.toValue(associatedPoint.getDataType().toString()); // Load or save default each reference

				if (getModbusDataType() != null && !getModbusDataType().isCompatibleDataTypePoint(associatedPoint))
				{
					ArrayList<ENodeModuleModbusDataType> dataTypeList = ENodeModuleModbusDataType.getDataTypeList(associatedPoint);
					modbusDataType = dataTypeList.isEmpty() ? null : dataTypeList.get(0);
				}
			}

			// Load range
			if (range == null)
				setRange(associatedPoint.getRange());

			// Load dead band
			if (deadband == null)
				deadband = "0";
		}
	}

	/**
	 * Poll time is needed only on a client, and there only for read functions or while no function
	 * is chosen; a client write row and every server row need none.
	 */
	public boolean getRequiresPollTime()
	{
		return isClient && (getFunction() == null || getFunction().isRead());
	}

	public ENodeByteOrder getFunctionOrder()
	{
		return functionOrder;
	}

	public ENodeByteOrder getDataTypeOrder()
	{
		return dataTypeOrder;
	}

	/**
	 * Address 0 counts as present because the test only checks that toString is non-empty; range
	 * must be non-null and non-zero.
	 */
	public boolean isComplete()
	{
		boolean requirePollTime = getRequiresPollTime();

		// Input- and holding-register reads also need a deadband that parses to 0..4294967295; a
		// deadband of "abc" makes such a row incomplete but leaves a coil row unaffected.
		if ((this.function != null) && (this.function.equals(ENodeModuleModbusFunction.READ_INPUT_REGISTER) || this.function.equals(ENodeModuleModbusFunction.READ_HOLDING_REGISTER)))
		{

			return isComplete(tagName) && isComplete(description) && isComplete_Range(range) && isComplete(function) && isComplete(address) && (!requirePollTime || isComplete(pollTime))
					&& isComplete_Long(deadband);
		}
		return isComplete(tagName) && isComplete(description) && isComplete_Range(range) && isComplete(function) && isComplete(address) && (!requirePollTime || isComplete(pollTime));

	}

	public boolean isSufficientlyComplete()
	{
		// An empty report means no required field is missing.
		return getInsufficientlyCompleteValuesString().isEmpty();
	}

	private boolean isComplete(Object o)
	{
		return (o != null && !o.toString().isEmpty());
	}

	private boolean isComplete_Range(Integer o)
	{
		return (o != null && !o.toString().isEmpty() && o != 0);
	}

	/**
	 * "4294967295" passes, "4294967296" and "-1" fail the range test, and "1.5" or a number beyond
	 * long range fails through NumberFormatException.
	 */
	private boolean isComplete_Long(String o)
	{
		if (o == null)
			return false;
		else
		{
			try
			{
				Long l = Long.parseLong(o);
				if (0 <= l && l <= Math.pow(2, 32) - 1)
					return true;
				else
					return false;
			}
			catch (NumberFormatException ex)
			{
				return false;
			}
		}
	}

	public boolean isData()
	{
		// Needs a non-null function.
		return function.getENodeDataPointExchangeType().isData();
	}

	private void buildIncompleteString(StringBuilder sb, String message, Object toTest)
	{
		if (!isComplete(toTest))
		{
			sb.append(message);
			sb.append("\n");
		}
	}

	private void buildIncompleteString_Long(StringBuilder sb, String message, Object toTest)
	{
		// The null test short-circuits, so toString is never called on null.
		if (!isComplete(toTest) || !isComplete_Long(toTest.toString()))
		{
			sb.append(message);
			sb.append("\n");
		}
	}

	/**
	 * Builds a string for the GUI indicating values which have not been fully entered.
	 */
	public String getIncompleteValuesString()
	{
		// Each missing field adds its label and a newline, e.g. a client row without tag or
		// deadband yields "Tag\nDeadband\n".
		final StringBuilder newString = new StringBuilder();
		buildIncompleteString(newString, "Tag", tagName);
		buildIncompleteString(newString, "Function", function);
		if (isClient)
		{
			buildIncompleteString(newString, "Data Type", modbusDataType);
			buildIncompleteString_Long(newString, "Deadband", deadband);
		}
		buildIncompleteString(newString, "Start Address", address);

		// This check also clears range: a count of 70000 or 0 is set to null and reported as
		// "Count", so the row itself changes.
		if ((range == null) || (range == 0) || range < 1 || range > 65000)
		{
			range = null;
			buildIncompleteString(newString, "Count", range);
		}

		if (getRequiresPollTime())
			buildIncompleteString(newString, "Poll Time", pollTime);
		return newString.toString();
	}

	public String getInsufficientlyCompleteValuesString()
	{
		// A lighter check than getIncompleteValuesString: address and poll time are not required,
		// and a range of 0 passes because its text "0" is non-empty.
		final StringBuilder newString = new StringBuilder();

		if (isClient)
		{
			buildIncompleteString(newString, "Tag", tagName);
			buildIncompleteString(newString, "Description", description);
		}
		buildIncompleteString(newString, "Function", function);
		if (isClient)
		{
			buildIncompleteString(newString, "Data Type", modbusDataType);
			buildIncompleteString_Long(newString, "Deadband", deadband);
		}
		buildIncompleteString(newString, "Count", range);
		return newString.toString();
	}

	public ENodeDataPoint generateAssociatedPoint(IENodeModule ownerModule)
	{
		// Building a point needs a non-null function and data type; the new point uses the
		// function's exchange type and function-type code, the row's tag, range and description,
		// and is then associated with this row.
		if (associatedPoint == null)
		{
			// Generating point
			ENodeDataPointExchangeType exchangeType = getFunction().getENodeDataPointExchangeType();
			ENodeDataPointDataType dataType = getModbusDataType().getENodeDataPointDataType();
			ENodeDataPoint newDataPoint = new ENodeDataPoint(ownerModule, getTagName(), exchangeType, dataType, getRange(), getFunction().getfunctiontype());
			newDataPoint.setDescription(getDescription());
			setAssociatedPoint(newDataPoint);
			return newDataPoint;
		}
		// A row that already has a point cannot generate another.
		throw new RuntimeException("Illegal operation");
	}

	public AENodeDataPoint getAssociatedPoint()
	{
		return associatedPoint;
	}

	public void updateFromRow(DefaultTableModel tableModel, int row, Supplier<Boolean> removeMappingOnFunctionChange)
	{
		// The copy has the same isClient flag and no point, so its setters only store parsed
		// values and never touch a point.
		final ENodeModuleModbusTableRowInformation dummy = new ENodeModuleModbusTableRowInformation(isClient);
		dummy.fromDefaultRow(tableModel, row);
		updateFrom(dummy, removeMappingOnFunctionChange);
	}

	public void updateFrom(ENodeModuleModbusTableRowInformation dummy, Supplier<Boolean> removeMappingOnFunctionChange)
	{
		// Plain fields are copied unconditionally; only function and data type go through the
		// checks below.
		setTagName(dummy.getTagName());
		setDescription(dummy.getDescription());
		setRange(dummy.getRange());
		setAddress(dummy.getAddress());
		setPollTime(dummy.getPollTime());
		setExclusiveMode(dummy.getExclusiveMode());
		setMapOffset(dummy.getMapOffset());
		setDataSwap(dummy.getDataSwap());
		setFunctionOrder(dummy.getFunctionOrder());
		setDataTypeOrder(dummy.getDataTypeOrder());
		setDeadband(dummy.getDeadband());

		boolean changeFunction;
		// With a point, a function whose exchange type differs on a mapped client row is applied
		// only if the supplier agrees; e.g. the supplier returning false keeps the old function.
		// With a point, a null new function is never applied, and the current function must be
		// non-null for the comparison.
		if (associatedPoint == null)
			changeFunction = true;
		else if (dummy.getFunction() == null)
			changeFunction = false;
		else if (getFunction().producesSamePointExchangeType(dummy.getFunction()))
			changeFunction = true;
		else if (associatedPoint.isMapped())
			if (isClient)
				if (getFunction().getENodeDataPointExchangeType() != dummy.getFunction().getENodeDataPointExchangeType())
					if (removeMappingOnFunctionChange.get())
						changeFunction = true;
					else
					{
						changeFunction = false;
					}
				else
					changeFunction = true;
			else
				changeFunction = true;
		else
			changeFunction = true;
		if (changeFunction)
			setFunction(dummy.getFunction());

		boolean changeDataType;
		// On a mapped client row a differing data type asks the same supplier again, so it can be
		// called twice in one update.
		if (associatedPoint == null)
			changeDataType = true;
		else if (dummy.getModbusDataType() == null)
			changeDataType = false;
		else if (getModbusDataType().producesSameDataTypePointType(dummy.getModbusDataType()))
			changeDataType = true;
		else if (associatedPoint.isMapped())
			if (isClient)
				if (removeMappingOnFunctionChange.get())
				{
					changeDataType = true;
				}
				else
					changeDataType = false;
			else
				changeDataType = true;
		else
			changeDataType = true;
		if (changeDataType)
			setModbusDataType(dummy.getModbusDataType());

		// Only real points receive the merged tag, description, range and function-type code; the
		// function must be set here.
		if (associatedPoint != null && associatedPoint.isRealPoint())
		{
			associatedPoint.asRealPoint().setTagName(tagName);
			associatedPoint.asRealPoint().setDescription(description);
			associatedPoint.asRealPoint().setRange(range);
			associatedPoint.asRealPoint().setFunctiontype(getFunction().getfunctiontype());
		}
	}

	/**
	 * Walks the same decisions as updateFrom without changing anything, but returns false whenever
	 * a mapped client row would change exchange type or data type, whatever the supplier answers.
	 */
	public boolean canUpdateFrom(ENodeModuleModbusTableRowInformation dummy, Supplier<Boolean> removeMappingOnFunctionChange)
	{
		boolean changeFunction;
		if (associatedPoint == null)
			changeFunction = true;
		else if (dummy.getFunction() == null)
			changeFunction = false;
		else if (getFunction().producesSamePointExchangeType(dummy.getFunction()))
			changeFunction = true;
		else if (associatedPoint.isMapped())
			if (isClient)
				if (getFunction().getENodeDataPointExchangeType() != dummy.getFunction().getENodeDataPointExchangeType())
					if (removeMappingOnFunctionChange.get())
						changeFunction = false;
					else
						changeFunction = false;
				else
					changeFunction = true;
			else
				changeFunction = true;
		else
			changeFunction = true;

		boolean changeDataType;
		if (associatedPoint == null)
			changeDataType = true;
		else if (dummy.getModbusDataType() == null)
			changeDataType = false;
		else if (getModbusDataType().producesSameDataTypePointType(dummy.getModbusDataType()))
			changeDataType = true;
		else if (associatedPoint.isMapped())
			if (isClient)
				if (removeMappingOnFunctionChange.get())
					changeDataType = false;
				else
					changeDataType = false;
			else
				changeDataType = true;
		else
			changeDataType = true;

		return changeDataType && changeFunction;
	}

	public void fromDefaultRow(DefaultTableModel tableModel, int row)
	{
		// Columns are read in the same order intoDefaultRow writes them: tag, description,
		// function, data type, address, count, poll time, exclusive mode, map offset, data swap,
		// function order, data type order, deadband.
		int column = 0;
		setTagName((String) tableModel.getValueAt(row, column++));
		setDescription((String) tableModel.getValueAt(row, column++));
		setFunction((ENodeModuleModbusFunction) tableModel.getValueAt(row, column++));
		setModbusDataType((ENodeModuleModbusDataType) tableModel.getValueAt(row, column++));
		setAddress((String) tableModel.getValueAt(row, column++));
		setRange((String) tableModel.getValueAt(row, column++));
		setPollTime((String) tableModel.getValueAt(row, column++));
		setExclusiveMode((String) tableModel.getValueAt(row, column++));
		Object cellValue = tableModel.getValueAt(row, column++);
		setMapOffset(cellValue == null ? "0" : cellValue.toString());

		Object cellValueDataSwap = tableModel.getValueAt(row, column++);
		ENodeModuleModbusDataSwap tmpDataSwap;
		// The swap text is resolved against the data type just set, which is why the data type
		// column is read first; without a data type or swap text the row falls back to
		// NOT_SUPPORT_DATA_SWAP.
		if (cellValueDataSwap != null && getModbusDataType() != null)
			tmpDataSwap = ENodeModuleModbusDataSwap.loadToLookupDataType(getModbusDataType(), cellValueDataSwap.toString());
		else
			tmpDataSwap = ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP;
		setDataSwap(tmpDataSwap);

		// These cells are read after setDataSwap, so the table's byte orders override the orders
		// the swap just set.
		setFunctionOrder((ENodeByteOrder) tableModel.getValueAt(row, column++));
		setDataTypeOrder((ENodeByteOrder) tableModel.getValueAt(row, column++));
		if (getFunction() != null && getFunction().isWrite())
			setPollTime(-1);
		setDeadband((String) tableModel.getValueAt(row, column++));
	}

	public void fromDefaultRowForDataType(DefaultTableModel tableModel, int row)
	{
		// Same layout as fromDefaultRow, but the map-offset and data-swap cells must be non-null,
		// and the data type is passed to the swap lookup without a null fallback.
		int column = 0;
		setTagName((String) tableModel.getValueAt(row, column++));
		setDescription((String) tableModel.getValueAt(row, column++));
		setFunction((ENodeModuleModbusFunction) tableModel.getValueAt(row, column++));
		setModbusDataType((ENodeModuleModbusDataType) tableModel.getValueAt(row, column++));
		setAddress((String) tableModel.getValueAt(row, column++));
		setRange((String) tableModel.getValueAt(row, column++));
		setPollTime((String) tableModel.getValueAt(row, column++));
		setExclusiveMode((String) tableModel.getValueAt(row, column++));
		setMapOffset(tableModel.getValueAt(row, column++).toString());

		Object cellValueDataSwap = tableModel.getValueAt(row, column++);
		setDataSwap(ENodeModuleModbusDataSwap.loadToLookupDataType(modbusDataType, cellValueDataSwap.toString()));
		setFunctionOrder((ENodeByteOrder) tableModel.getValueAt(row, column++));
		setDataTypeOrder((ENodeByteOrder) tableModel.getValueAt(row, column++));
		if (getFunction() != null && getFunction().isWrite())
			setPollTime(-1);
		setDeadband((String) tableModel.getValueAt(row, column++));
	}

	public void intoDefaultRow(DefaultTableModel tableModel, int row)
	{
		// Needs a non-null function and data type; a null or zero count is written as an empty
		// cell.
		int column = 0;

		tableModel.setValueAt(tagName, row, column++);
		tableModel.setValueAt(description, row, column++);
		tableModel.setValueAt(function, row, column++);
		tableModel.setValueAt(modbusDataType, row, column++);
		tableModel.setValueAt(stringValueOrNull(address), row, column++);
		if ((range == null) || (range == 0))
			tableModel.setValueAt(null, row, column++);
		else
			tableModel.setValueAt(stringValueOrNull(range), row, column++);

		tableModel.setValueAt(stringValueOrNull(pollTime), row, column++);

		if (getFunction().getENodeDataPointDataType() == ENodeDataPointDataType.SIGNED_16)
		{
			tableModel.setValueAt(exclusiveMode, row, column++);
			tableModel.setValueAt(mapOffset, row, column++);
		}
		else
		{
			tableModel.setValueAt("Disable", row, column++);
			tableModel.setValueAt("0", row, column++);
		}
		// A swap the data type does not support is replaced by the first supported one, and
		// storing it also resets both byte orders, so the order columns below show the new swap's
		// orders.
		int dataSwapIndex = (((DefaultComboBoxModel<?>) modbusDataType.getSupportDataSwap().getModel()).getIndexOf(dataSwap));

		if (dataSwapIndex == -1)
		{
			ENodeModuleModbusDataSwap newDataSwap = modbusDataType.getSupportDataSwap().getItemAt(0);
			tableModel.setValueAt(newDataSwap.simpleString(), row, column++);
			setDataSwap(newDataSwap);
		}
		else
			tableModel.setValueAt(dataSwap.simpleString(), row, column++);

		if (getFunctionOrder() != null)
			tableModel.setValueAt(functionOrder, row, column++);
		if (getDataTypeOrder() != null)
			tableModel.setValueAt(dataTypeOrder, row, column++);

		tableModel.setValueAt(stringValueOrNull(deadband), row, column++);
	}

	public void intoDefaultRowForDataType(DefaultTableModel tableModel, int row)
	{
		// Writes the same columns in the same order as intoDefaultRow, with the same data-swap
		// substitution.
		int column = 0;
		tableModel.setValueAt(tagName, row, column++);
		tableModel.setValueAt(description, row, column++);
		tableModel.setValueAt(function, row, column++);
		tableModel.setValueAt(modbusDataType, row, column++);
		tableModel.setValueAt(stringValueOrNull(address), row, column++);
		if ((range == null) || (range == 0))
			tableModel.setValueAt(null, row, column++);
		else
			tableModel.setValueAt(stringValueOrNull(range), row, column++);

		tableModel.setValueAt(stringValueOrNull(pollTime), row, column++);
		if (getFunction().getENodeDataPointDataType() == ENodeDataPointDataType.SIGNED_16)
		{
			tableModel.setValueAt(exclusiveMode, row, column++);
			tableModel.setValueAt(mapOffset, row, column++);
		}
		else
		{
			tableModel.setValueAt("Disable", row, column++);
			tableModel.setValueAt("0", row, column++);
		}
		int dataSwapIndex = (((DefaultComboBoxModel<?>) modbusDataType.getSupportDataSwap().getModel()).getIndexOf(dataSwap));
		if (dataSwapIndex == -1)
		{

			ENodeModuleModbusDataSwap newDataSwap = modbusDataType.getSupportDataSwap().getItemAt(0);
			tableModel.setValueAt(newDataSwap.simpleString(), row, column++);
			setDataSwap(newDataSwap);
		}
		else
			tableModel.setValueAt(dataSwap.simpleString(), row, column++);

		if (getFunctionOrder() != null)
			tableModel.setValueAt(functionOrder, row, column++);
		if (getDataTypeOrder() != null)
			tableModel.setValueAt(dataTypeOrder, row, column++);

		tableModel.setValueAt(stringValueOrNull(deadband), row, column++);
	}

	private String stringValueOrNull(Object o)
	{
		if (o == null)
			return null;
		else
			return o.toString();
	}

	/**
	 * Used by toString so that unset fields print as "null".
	 */
	private String stringValueNullAsWord(Object o)
	{
		if (o == null)
			return "null";
		else
			return o.toString();
	}

	public String getTagName()
	{
		return tagName;
	}

	/**
	 * Null or empty names are ignored. With a point, the name goes to the point, a rejection is
	 * swallowed, and the row keeps whatever name the point actually holds.
	 */
	public void setTagName(String tagName)
	{
		// *** Ignore "no change" events ***
		if (tagName != null && !"".equals(tagName))
		{
			// *** Perform sanity checks on the new tagName (none) ***

			// *** Finally...Handle tagName property ***
			if (associatedPoint == null)
				this.tagName = tagName;
			else
			{
				try
				{
					associatedPoint.asRealPoint().setTagName(tagName);
				}
				catch (final Throwable e)
				{
					// Invalid tag name ignore it.
				}
				this.tagName = associatedPoint.getTagName();
			}

		}
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Follows the same rules as setTagName: ignore empty, push to the point, read back what it
	 * kept.
	 */
	public void setDescription(String description)
	{
		// *** Ignore "no change" events ***
		if (description != null && !"".equals(description))
		{
			// *** Perform sanity checks on the new description (none) ***

			// *** Finally...Handle description property ***
			if (associatedPoint == null)
				this.description = description;
			else
			{
				try
				{
					associatedPoint.asRealPoint().setDescription(description);
				}
				catch (final Throwable e)
				{
					// Invalid description ignore it.
				}
				this.description = associatedPoint.getDescription();
			}

		}
	}

	public Integer getRange()
	{
		return range;
	}

	/**
	 * Values outside 1..65000 become 0, and only 1..2000 is accepted; otherwise the value held
	 * before the call is restored. E.g. previous 10, then 3000 or 70000 or null leaves 10, while
	 * 500 stores 500.
	 */
	public void setRange(Integer range)
	{
		Integer oldRange = this.range;
		this.range = range;
		int minRange = 1;
		int maxRange = 2000;

		// *** Sanity checks on range***
		if ((range != null) && ((range < 1) || (range > 65000)))
			range = 0;

		if ((range != null) && ((range >= minRange) && (range <= maxRange)))
		{
			// Save old value before change
			oldRange = this.range;
			this.range = range;

		}
		else
		{
			// Revert to old value
			range = oldRange;
			this.range = range;

		}

		// *** Handle range property ***
		if (associatedPoint == null)
			this.range = range;
		else
		{
			// The point may reject the range; the error is swallowed and the row keeps the value
			// chosen above.
			try
			{
				associatedPoint.asRealPoint().setRange(range);

			}
			catch (final Throwable e)
			{
				// Invalid range ignore it.
			}
			this.range = range;

		}
	}

	/**
	 * Clearing range first means a bad or out-of-range string falls back to null rather than to
	 * the earlier value: "abc" calls setRange(0), which restores the cleared null.
	 */
	public void setRange(String rangeString)
	{
		if (rangeString != null && !rangeString.isEmpty())
		{
			this.range = null;
			try
			{
				setRange(Integer.valueOf(rangeString));
			}
			catch (final NumberFormatException ex)
			{
				setRange(0);
			}
		}
		else
		{
			this.range = null;
			setRange(0);
		}
	}

	public ENodeModuleModbusFunction getFunction()
	{
		return function;
	}

	/**
	 * Sets the function, and also changes the associated {@link AENodeDataPoint} type, if required.
	 * 
	 * @param newFunction
	 */
	public void setFunction(ENodeModuleModbusFunction newFunction)
	{
		// Compared by identity. Without a point the value is just stored; with a point, null is
		// ignored, and a function with a different exchange type makes a real point change its
		// function type before the new function is stored.
		if (this.function != newFunction)
		{
			if (associatedPoint == null)
				this.function = newFunction;
			else if (newFunction != null)
			{
				if (this.function == null)
				{
					this.function = newFunction;
				}
				else if (!newFunction.producesSamePointExchangeType(this.function))
				{
					if (associatedPoint.isRealPoint())
						associatedPoint.asRealPoint().changePointFunctionType(newFunction.getENodeDataPointExchangeType(), newFunction.getfunctiontype());
				}
				this.function = newFunction;
			}
		}
	}

	public ENodeModuleModbusDataType getModbusDataType()
	{
		return modbusDataType;
	}

	/**
	 * Sets the data type, and also changes the associated {@link AENodeDataPoint} type, if required.
	 * 
	 * @param modbusdatatype
	 */
	public void setModbusDataType(ENodeModuleModbusDataType modbusdatatype)
	{
		// With a point, null is ignored, and any different data type is applied to a real point as
		// well.
		if (this.modbusDataType != modbusdatatype)
		{
			if (associatedPoint == null)
				this.modbusDataType = modbusdatatype;
			else if (modbusdatatype != null)
			{
				this.modbusDataType = modbusdatatype;
				if (associatedPoint.isRealPoint())
					associatedPoint.asRealPoint().changeDataType(modbusdatatype.getENodeDataPointDataType());
			}
		}
	}

	public void setFunctionOrder(ENodeByteOrder value)
	{
		if (this.functionOrder != value)
			this.functionOrder = value;
	}

	public void setDataTypeOrder(ENodeByteOrder value)
	{
		if (this.dataTypeOrder != value)
			this.dataTypeOrder = value;
	}

	public Integer getAddress()
	{
		return address;
	}

	/**
	 * Negative addresses are stored as null; 0 is kept.
	 */
	public void setAddress(Integer address)
	{
		if (address != null && address < 0)
			address = null;
		this.address = address;
	}

	/**
	 * Clearing first means unparsable text such as "12a" leaves address null rather than the old
	 * value.
	 */
	public void setAddress(String addressString)
	{
		if (addressString != null && !addressString.isEmpty())
		{
			this.address = null;
			try
			{
				setAddress(Integer.valueOf(addressString));
			}
			catch (final NumberFormatException e)
			{
			}
		}
		else
			this.address = null;
	}

	public Integer getPollTime()
	{
		return pollTime;
	}

	/**
	 * Null and negative values are ignored, keeping the previous poll time; e.g. -1 changes
	 * nothing.
	 */
	public void setPollTime(Integer pollTime)
	{
		if ((pollTime != null) && (pollTime >= 0))
		{
			if ((pollTime != null) && pollTime < 0)
				pollTime = null;
			this.pollTime = pollTime;
		}
	}

	/**
	 * Empty or null text keeps the old value; otherwise the field is cleared first, so "x" or "-1"
	 * ends as null.
	 */
	public void setPollTime(String pollTimeString)
	{
		if ((pollTimeString != null) && !"".equals(pollTimeString))
			if ((pollTimeString != null) && !pollTimeString.isEmpty())
			{
				this.pollTime = null;
				try
				{
					setPollTime(Integer.valueOf(pollTimeString));
				}
				catch (final NumberFormatException e)
				{
				}
			}
			else
				this.pollTime = null;
	}

	public String getExclusiveMode()
	{
		return exclusiveMode;
	}

	/**
	 * Null or empty text keeps the current mode; any other string is stored as given.
	 */
	public void setExclusiveMode(String exclusiveModeString)
	{
		if ((exclusiveModeString != null) && !"".equals(exclusiveModeString))
		{
			if ((exclusiveModeString != null) && !exclusiveModeString.isEmpty())
			{
				this.exclusiveMode = null;
				try
				{
					if (("Enable").equals(exclusiveModeString))
						this.exclusiveMode = exclusiveModeString;
					else
						this.exclusiveMode = exclusiveModeString;
				}
				catch (final NumberFormatException e)
				{
				}
			}
			else
				this.exclusiveMode = null;
		}
	}

	public String getMapOffset()
	{
		if (mapOffset.equals("Non"))
			return "0";
		else
			return mapOffset;
	}

	/**
	 * Null or empty text keeps the current offset; any other text, "Non" included, is stored
	 * verbatim.
	 */
	public void setMapOffset(String mapOffsetString)
	{

		if ((mapOffsetString != null) && !"".equals(mapOffsetString))
		{
			if ((mapOffsetString != null) && !mapOffsetString.isEmpty())
			{
				this.mapOffset = null;
				try
				{
					if (("Non").equals(mapOffsetString))
						this.mapOffset = mapOffsetString;
					else
						this.mapOffset = mapOffsetString;
				}
				catch (final NumberFormatException e)
				{
				}
			}
			else
				this.mapOffset = null;
		}
	}

	public ENodeModuleModbusDataSwap getDataSwap()
	{
		return dataSwap;
	}

	public void setDataSwap(ENodeModuleModbusDataSwap dataSwap)
	{
		// Re-assigning the current swap does nothing, so orders set separately are left alone; a
		// new swap copies both of its byte orders.
		if (dataSwap != null && !"".equals(dataSwap) && (this.dataSwap != dataSwap))
		{
			this.dataSwap = dataSwap;
			setDataTypeOrder(this.dataSwap.getDataTypeOrder());
			setFunctionOrder(dataSwap.getFunctionOrder());
		}
	}

	public String getDeadband()
	{
		return deadband;
	}

	public void setDeadband(String deadband)
	{
		// No range check here; isComplete and the deadband report validate the text later.
		if (deadband == null || deadband.isEmpty())
			deadband = "0";
		this.deadband = deadband;

	}

	@Override
	public String toString()
	{
		return String.format("{tag=\"%s\" function=\"%s\" address=\"%s\" range=\"%s\"}", stringValueNullAsWord(tagName), stringValueNullAsWord(function), stringValueNullAsWord(address), stringValueNullAsWord(range));
	}

	/**
	 * The DataPoint child is always appended, empty when there is no point, so loadFromXMLElement
	 * always finds it.
	 */
	public Element saveToXMLElement(Document document, Element element, IENodeModuleConfigurer eNodeModuleConfigurer)
	{
		element.setAttribute("tagName", tagName);
		element.setAttribute("description", description);
		element.setAttribute("function", function == null ? null : function.name());
		element.setAttribute("modbusdatatype", modbusDataType == null ? null : modbusDataType.name());
		element.setAttribute("address", stringValueOrNull(address));
		element.setAttribute("range", stringValueOrNull(range));
		element.setAttribute("pollTime", stringValueOrNull(pollTime));
		element.setAttribute("exclusiveMode", stringValueOrNull(exclusiveMode));
		element.setAttribute("mapOffset", stringValueOrNull(mapOffset));
		element.setAttribute("dataSwap", stringValueOrNull(dataSwap.name()));
		element.setAttribute("functionOrder", functionOrder.name());
		element.setAttribute("dataTypeOrder", dataTypeOrder.name());
		element.setAttribute("Deadband", stringValueOrNull(deadband));

		final Element eDataPoint = (Element) element.appendChild(document.createElement("DataPoint"));
		if (associatedPoint != null)
			eNodeModuleConfigurer.saveDataPoint(associatedPoint, document, eDataPoint);

		// Runs after the attributes are written, so the XML keeps the stored function name while
		// the in-memory function may change to a single-write function; the function must be
		// non-null.
		modbusFunctionCodeCheck();

		return element;
	}

	public void loadFromXMLElement(Element element, IENodeModuleConfigurer eNodeModuleConfigurer, IENodeModule ownerModule)
	{
		// Tag and description are assigned directly; the function name goes through
		// modbusFunctionCodeLookTable before valueOf, so the four FORCE_ and PRESET_ names map to
		// their WRITE_ names.
		this.tagName = element.getAttribute("tagName");
		this.description = element.getAttribute("description");
		setFunction(element.getAttribute("function").isEmpty() ? null : ENodeModuleModbusFunction.valueOf(modbusFunctionCodeLookTable(element.getAttribute("function"))));
		setModbusDataType(element.getAttribute("modbusdatatype").isEmpty() ? null : ENodeModuleModbusDataType.valueOf(element.getAttribute("modbusdatatype")));
		setAddress(element.getAttribute("address"));
		setRange(element.getAttribute("range"));
		setPollTime(element.getAttribute("pollTime"));
		setFunctionOrder(element.getAttribute("functionOrder").isEmpty() ? ENodeByteOrder.MSB : ENodeByteOrder.valueOf(element.getAttribute("functionOrder")));
		setDataTypeOrder(element.getAttribute("dataTypeOrder").isEmpty() ? ENodeByteOrder.MSB : ENodeByteOrder.valueOf(element.getAttribute("dataTypeOrder")));

		final Element eDataPoint = (Element) XMLHelper.getChildByTagName(element, "DataPoint");
		if (eDataPoint.hasAttributes() || eDataPoint.hasChildNodes())
		{
			// Associating the point triggers refreshPointInformation, which copies the point's tag
			// and description over the row's.
			setAssociatedPoint(eNodeModuleConfigurer.loadDataPointSkeleton(eDataPoint, ownerModule));

		}
		// Re-reading the attributes restores the tag and description saved in the XML after the
		// refresh above.
		this.tagName = element.getAttribute("tagName");
		this.description = element.getAttribute("description");

		if (this.function != null)
		{
			modbusFunctionCodeCheck();

		}
		else
		{
			// Without a saved function a point must be associated; a command point gets
			// WRITE_SINGLE_COIL and a data point READ_COIL_STATUS.
			if (this.associatedPoint.getExchangeType().isCommand())
				setFunction(ENodeModuleModbusFunction.WRITE_SINGLE_COIL);
			if (this.associatedPoint.getExchangeType().isData())
				setFunction(ENodeModuleModbusFunction.READ_COIL_STATUS);
		}
		setExclusiveMode(element.getAttribute("exclusiveMode").isEmpty() ? "Disable" : element.getAttribute("exclusiveMode"));
		setMapOffset(element.getAttribute("mapOffset").isEmpty() ? "0" : element.getAttribute("mapOffset"));

		// Without a saved swap, one is looked up from the data type and the two byte orders just
		// loaded; setDataSwap then sets the orders again from that swap.
		if (element.getAttribute("dataSwap").isEmpty())
		{
			setDataSwap(ENodeModuleModbusDataSwap.loadToLookupDataSwap(modbusDataType, functionOrder, dataTypeOrder));
		}
		else
			setDataSwap(ENodeModuleModbusDataSwap.valueOf(element.getAttribute("dataSwap")));

		// An empty Deadband attribute becomes "0" in setDeadband.
		setDeadband(element.getAttribute("Deadband"));

	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Listeners also receive the point events forwarded by
		// associatedPointPropertyChangeListener.
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/** Event listener support: All event firing is delegated to an instance of {@link PropertyChangeSupport}. */
	protected final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void modbusFunctionCodeCheck()
	{
		// Function-type codes 5 and 15 become WRITE_SINGLE_COIL, 6 and 16 become
		// WRITE_SINGLE_REGISTER, and any other code leaves the function unchanged; with a point,
		// setFunction may also change the point's function type.
		switch (this.function.getfunctiontype())
		{
		case 5:
			setFunction(ENodeModuleModbusFunction.WRITE_SINGLE_COIL);
			break;
		case 6:
			setFunction(ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER);
			break;
		case 15:
			setFunction(ENodeModuleModbusFunction.WRITE_SINGLE_COIL);
			break;
		case 16:
			setFunction(ENodeModuleModbusFunction.WRITE_SINGLE_REGISTER);
			break;

		}
	}

	public String modbusFunctionCodeLookTable(String functionNameIn)
	{
		// Names other than the four listed pass through unchanged, so valueOf still throws
		// IllegalArgumentException for an unknown name; e.g. "PRESET_MULTIPLE_REGISTERS" becomes
		// "WRITE_MULTIPLE_REGISTERS".
		String functionNameOut = functionNameIn;

		if (functionNameIn.equals("FORCE_SINGLE_COIL"))
			functionNameOut = "WRITE_SINGLE_COIL";
		if (functionNameIn.equals("PRESET_SINGLE_REGISTER"))
			functionNameOut = "WRITE_SINGLE_REGISTER";
		if (functionNameIn.equals("FORCE_MULTIPLE_COILS"))
			functionNameOut = "WRITE_MULTIPLE_COILS";
		if (functionNameIn.equals("PRESET_MULTIPLE_REGISTERS"))
			functionNameOut = "WRITE_MULTIPLE_REGISTERS";

		return functionNameOut;
	}
}
