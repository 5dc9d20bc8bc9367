/*
 * Lists the Modbus data types, each bound to one ENodeDataPointDataType, and gives localized names
 * for them. toValue parses text names back to constants, and compatibility checks compare against
 * a data point's type. getSupportDataSwap builds a combo box of the ENodeModuleModbusDataSwap
 * options allowed for a type. Those are the same options that
 * ENodeModuleModbusDataSwap.loadToLookupDataType accepts for that type.
 */
package modbus;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

import modbus.resources.ABundleLocator;

/**
 * An enumerator to define data type that managed by modbus protocol (see
 * datapoint enumerator).
 * 
 */
public enum ENodeModuleModbusDataType {
	//UNSIGNED8 0-255
	//SIGNED8 (-128)-(+127)
	//UNSIGNED16 0-65535
	//SIGNED16 (-32768)-(+32767)
	//UNSIGNED32 0-4294967295
	//SIGNED32 (-2147483648)-(+2147483647)
	//UNSIGNED64 0-(2^64-1)
	//SIGNED64 (-2^63)-(+2^63-1)
	//FLOAT32 32-Bit Floating Point
	
	SINGLE_POINT(ENodeDataPointDataType.SINGLE_BIT),
	DOUBLE_POINT(ENodeDataPointDataType.DOUBLE_BIT),
	UNSIGNED_BYTE(ENodeDataPointDataType.UNSIGNED_8),
	SIGNED_BYTE(ENodeDataPointDataType.SIGNED_8),
	UNSIGNED_WORD(ENodeDataPointDataType.UNSIGNED_16),
	SIGNED_WORD(ENodeDataPointDataType.SIGNED_16),
	UNSIGNED_DOUBLE_WORD(ENodeDataPointDataType.UNSIGNED_32),
	SIGNED_DOUBLE_WORD(ENodeDataPointDataType.SIGNED_32),
	/**
	 * The 64-bit types are offered only NOT_SUPPORT_DATA_SWAP, and both swap lookups send them to
	 * their default branch.
	 */
	UNSIGNED64(ENodeDataPointDataType.UNSIGNED_64),
	SIGNED64(ENodeDataPointDataType.SIGNED_64),
	FLOAT32(ENodeDataPointDataType.FLOAT_32);

	/**
	 * Set once by the constructor and compared by identity in the two checks below.
	 */
	private final ENodeDataPointDataType eNodeDataPointDataType;
	
	/**
	 * @param aDataType
	 */
	private ENodeModuleModbusDataType(ENodeDataPointDataType aDataType) {
		eNodeDataPointDataType = aDataType;
	}
	
	public ENodeDataPointDataType getENodeDataPointDataType() {
		return eNodeDataPointDataType;
	}
	
	/**
	 * Is compatible datapoint datatype.
	 *
	 * @param dataPoint the aENodeDataPoint 
	 * @return the boolean
	 */
	public boolean isCompatibleDataTypePoint(AENodeDataPoint dataPoint) {
		// A null point or a point with no data type counts as compatible. For example, SIGNED_WORD
		// matches a point of SIGNED_16 but not one of UNSIGNED_16.
		return dataPoint == null || dataPoint.getDataType() == null
				|| getENodeDataPointDataType() == dataPoint.getDataType();
	}



	/**
	 * Produces same datapoint functy type.
	 *
	 * @param other the other
	 * @return true, if successful
	 */
	public boolean producesSameDataTypePointType(ENodeModuleModbusDataType other) {
		// Compares the mapped point types rather than the constants; a null other throws
		// NullPointerException.
		return getENodeDataPointDataType() == other.getENodeDataPointDataType();
	}

	@Override
	public String toString() {
	    // Bundle keys here contain spaces rather than underscores, so they differ from the
	    // constant names. The default branch serves only a constant added without a case.
	    ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();
	    switch (this) {
			case SINGLE_POINT:
				return bundleModbus.getString("SINGLE POINT");
			case DOUBLE_POINT:
				return bundleModbus.getString("DOUBLE POINT");
			case UNSIGNED_BYTE:
				return bundleModbus.getString("UNSIGNED BYTE");
			case SIGNED_BYTE:
				return bundleModbus.getString("SIGNED BYTE");
			case UNSIGNED_WORD:
				return bundleModbus.getString("UNSIGNED WORD");
			case SIGNED_WORD:
				return bundleModbus.getString("SIGNED WORD");
			case UNSIGNED_DOUBLE_WORD:
				return bundleModbus.getString("UNSIGNED DOUBLE WORD");
			case SIGNED_DOUBLE_WORD:
				return bundleModbus.getString("SIGNED DOUBLE WORD");
			case UNSIGNED64:
				return bundleModbus.getString("UNSIGNED64");
			case SIGNED64:
				return bundleModbus.getString("SIGNED64");
			case FLOAT32:
				return bundleModbus.getString("FLOAT32");
			default:
				return this.name();
			}
	  }

    /**
     * Returns every constant in declaration order, in a new list on each call, so a caller may
     * change it freely.
     */
    public static ArrayList<ENodeModuleModbusDataType> getDataTypeList(AENodeDataPoint dataPoint) {
    	ArrayList<ENodeModuleModbusDataType> validList = new ArrayList<ENodeModuleModbusDataType>();
        for (ENodeModuleModbusDataType dataType : values()) {
            	validList.add(dataType);
        }
		return validList;
	}

	/**
	 * Accepts long display names and short codes, and "Boolean" also maps to SINGLE_POINT.
	 * DOUBLE_POINT has no short code. Other text goes to valueOf, which accepts only an exact
	 * constant name such as "FLOAT32" and otherwise throws IllegalArgumentException. A null name
	 * throws NullPointerException at the switch.
	 */
	public static ENodeModuleModbusDataType toValue(String dataTypeName) {
		switch (dataTypeName) {
		case "Single Point": return ENodeModuleModbusDataType.SINGLE_POINT;	                
		case "Double Point": return ENodeModuleModbusDataType.DOUBLE_POINT;	                
		case "Unsigned 8": return ENodeModuleModbusDataType.UNSIGNED_BYTE;        	             
		case "Integer 8": return ENodeModuleModbusDataType.SIGNED_BYTE;	                
		case "Unsigned 16": return ENodeModuleModbusDataType.UNSIGNED_WORD;	                
		case "Integer 16": return ENodeModuleModbusDataType.SIGNED_WORD;	                
		case "Unsigned 32": return ENodeModuleModbusDataType.UNSIGNED_DOUBLE_WORD;	                
		case "Integer 32": return ENodeModuleModbusDataType.SIGNED_DOUBLE_WORD;	                
		case "Unsigned 64": return ENodeModuleModbusDataType.UNSIGNED64;	                
		case "Signed 64": return ENodeModuleModbusDataType.SIGNED64;	                
		case "Float 32": return ENodeModuleModbusDataType.FLOAT32;	      
		case "Boolean": return ENodeModuleModbusDataType.SINGLE_POINT;	                
		case "Int8U": return ENodeModuleModbusDataType.UNSIGNED_BYTE;        	             
		case "Int8": return ENodeModuleModbusDataType.SIGNED_BYTE;	                
		case "Int16U": return ENodeModuleModbusDataType.UNSIGNED_WORD;	                
		case "Int16": return ENodeModuleModbusDataType.SIGNED_WORD;	                
		case "Int32U": return ENodeModuleModbusDataType.UNSIGNED_DOUBLE_WORD;	                
		case "Int32": return ENodeModuleModbusDataType.SIGNED_DOUBLE_WORD;	                
		case "Int64U": return ENodeModuleModbusDataType.UNSIGNED64;	                
		case "Int64": return ENodeModuleModbusDataType.SIGNED64;	                
		case "F32": return ENodeModuleModbusDataType.FLOAT32;	                

		default:
 			// Every fallback name is printed to standard output before the valueOf lookup.
 			System.out.println("ENodeModuleModbusDataType toString() default :" +	dataTypeName);
			return ENodeModuleModbusDataType.valueOf(dataTypeName);
 		}	 
	}
	/**
	 * Builds a new combo box on each call. With the default model the first item added becomes the
	 * selected one, so NO_INVERT, NO_SWAP_BIT, NO_SWAP_BYTE or NO_SWAP_WORD is preselected. The
	 * byte and 64-bit types get NOT_SUPPORT_DATA_SWAP as their only entry.
	 */
	public JComboBox<ENodeModuleModbusDataSwap> getSupportDataSwap() {
		JComboBox<ENodeModuleModbusDataSwap>	jComboBox = new JComboBox<>();

		switch (this) {
			case SINGLE_POINT:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NO_INVERT);
				jComboBox.addItem(ENodeModuleModbusDataSwap.INVERT);
				
				break;
			case DOUBLE_POINT:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NO_SWAP_BIT);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_BIT);
				break;
			case UNSIGNED_BYTE:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP);
				break;
			case SIGNED_BYTE:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP);
				break;
			case UNSIGNED_WORD:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NO_SWAP_BYTE);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_BYTE);
				break;
			case SIGNED_WORD:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NO_SWAP_BYTE);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_BYTE);
				break;
			case UNSIGNED_DOUBLE_WORD:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NO_SWAP_WORD);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_WORD);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_WORD_AND_BYTE);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_BYTE_FOR_WORD);
				break;
			case SIGNED_DOUBLE_WORD:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NO_SWAP_WORD);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_WORD);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_WORD_AND_BYTE);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_BYTE_FOR_WORD);
				break;
			case UNSIGNED64:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP);
				break;
			case SIGNED64:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NOT_SUPPORT_DATA_SWAP);
				break;
			case FLOAT32:
				jComboBox.addItem(ENodeModuleModbusDataSwap.NO_SWAP_WORD);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_WORD);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_WORD_AND_BYTE);
				jComboBox.addItem(ENodeModuleModbusDataSwap.SWAP_BYTE_FOR_WORD);
				break;
			default:
				break;
			}
		return jComboBox;
	}
}
