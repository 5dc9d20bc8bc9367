/*
 * Lists the bit, byte and word ordering options a Modbus point can use, and converts between a
 * constant, its localized labels and a pair of ENodeByteOrder values. getFunctionOrder and
 * getDataTypeOrder split a constant into that pair. loadToLookupDataSwap rebuilds the constant
 * from a data type and the pair, and loadToLookupDataType rebuilds it from label text. Both labels
 * come from the bundle returned by ABundleLocator, so the text accepted on load depends on that
 * bundle.
 */
package modbus;

import enode.common.datapoint.ENodeByteOrder;

import java.util.ResourceBundle;

import modbus.resources.ABundleLocator;

public enum ENodeModuleModbusDataSwap {
    NOT_SUPPORT_DATA_SWAP,
    NO_SWAP_BIT,
	SWAP_BIT,

    NO_SWAP_BYTE,
    SWAP_BYTE,

    NO_SWAP_WORD,
    SWAP_WORD,
    SWAP_WORD_AND_BYTE,
    SWAP_BYTE_FOR_WORD,

    NO_INVERT,
    INVERT,
  ;
	

    /**
     * Public mutable state on a shared enum constant, so a value stored here is seen by every user
     * of that constant. The getters below compute their result from the constant itself and do not
     * read these fields.
     */
    public ENodeByteOrder functionOrder;
    public ENodeByteOrder dataTypeOrder;
	
	@Override
	public String toString() {
	    // Each key is the constant name plus _EX, except NO_INVERT and INVERT, which use the same
	    // key as simpleString, so both labels are equal for them. The default branch is reached
	    // only by a constant added without a case.
	    ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();
	    switch (this) {
		    case NOT_SUPPORT_DATA_SWAP:
				return bundleModbus.getString("NOT_SUPPORT_DATA_SWAP_EX");
			case NO_SWAP_BIT:
				return bundleModbus.getString("NO_SWAP_BIT_EX");
			case SWAP_BIT:
				return bundleModbus.getString("SWAP_BIT_EX");
			case NO_SWAP_BYTE:
				return bundleModbus.getString("NO_SWAP_BYTE_EX");
			case SWAP_BYTE:
				return bundleModbus.getString("SWAP_BYTE_EX");
			case NO_SWAP_WORD:
				return bundleModbus.getString("NO_SWAP_WORD_EX");
			case SWAP_WORD:
				return bundleModbus.getString("SWAP_WORD_EX");
			case SWAP_WORD_AND_BYTE:
				return bundleModbus.getString("SWAP_WORD_AND_BYTE_EX");
			case SWAP_BYTE_FOR_WORD:
				return bundleModbus.getString("SWAP_BYTE_FOR_WORD_EX");
		
			case NO_INVERT:
				return bundleModbus.getString("NO_INVERT");
			case INVERT:
				return bundleModbus.getString("INVERT");
				
			default:
				return this.name();
			}
	  }

	/**
	 * Gives the short label, which loadToLookupDataType accepts alongside the toString label.
	 * ResourceBundle.getString throws MissingResourceException for a key absent from the bundle.
	 */
	public String simpleString() {
	    ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();
	    switch (this) {
		    case NOT_SUPPORT_DATA_SWAP:
				return bundleModbus.getString("NOT_SUPPORT_DATA_SWAP");
			case NO_SWAP_BIT:
				return bundleModbus.getString("NO_SWAP_BIT");
			case SWAP_BIT:
				return bundleModbus.getString("SWAP_BIT");
			case NO_SWAP_BYTE:
				return bundleModbus.getString("NO_SWAP_BYTE");
			case SWAP_BYTE:
				return bundleModbus.getString("SWAP_BYTE");
			case NO_SWAP_WORD:
				return bundleModbus.getString("NO_SWAP_WORD");
			case SWAP_WORD:
				return bundleModbus.getString("SWAP_WORD");
			case SWAP_WORD_AND_BYTE:
				return bundleModbus.getString("SWAP_WORD_AND_BYTE");
			case SWAP_BYTE_FOR_WORD:
				return bundleModbus.getString("SWAP_BYTE_FOR_WORD");
		
			case NO_INVERT:
				return bundleModbus.getString("NO_INVERT");
			case INVERT:
				return bundleModbus.getString("INVERT");
						
			default:
				return this.name();
			}
	  }

	/**
	 * Gives the first value of the pair read back by loadToLookupDataSwap. It is LSB for
	 * SWAP_BYTE, SWAP_WORD_AND_BYTE, SWAP_BYTE_FOR_WORD and INVERT, and XCARE for the bit options
	 * and NOT_SUPPORT_DATA_SWAP.
	 */
	public ENodeByteOrder getFunctionOrder() {
		switch (this) {
			case NOT_SUPPORT_DATA_SWAP:
				return ENodeByteOrder.XCARE;
		    case NO_SWAP_BIT:
				return ENodeByteOrder.XCARE;
		    case SWAP_BIT:
				return ENodeByteOrder.XCARE;
		    case NO_SWAP_BYTE:
		    	return ENodeByteOrder.MSB;
		    case SWAP_BYTE:
		    	return ENodeByteOrder.LSB;
		    case NO_SWAP_WORD:
				return ENodeByteOrder.MSB;
		    case SWAP_WORD:
				return ENodeByteOrder.MSB;
		    case SWAP_WORD_AND_BYTE:
				return ENodeByteOrder.LSB;
		    case SWAP_BYTE_FOR_WORD:
				return ENodeByteOrder.LSB;
				
		    case NO_INVERT:
				return ENodeByteOrder.MSB;
		    case INVERT:
				return ENodeByteOrder.LSB;
		    default: 
		    	return ENodeByteOrder.XCARE;
			}
	}

	/**
	 * Gives the second value of the pair. It is XCARE for the byte and invert options, whose
	 * lookup ignores it. Example: SWAP_BYTE_FOR_WORD gives the pair (LSB, MSB), and
	 * loadToLookupDataSwap(FLOAT32, LSB, MSB) returns SWAP_BYTE_FOR_WORD again.
	 */
	public ENodeByteOrder getDataTypeOrder() {
		switch (this) {
			case NOT_SUPPORT_DATA_SWAP:
				return ENodeByteOrder.XCARE;
				
		    case NO_SWAP_BIT:
		    	return ENodeByteOrder.MSB;
		    case SWAP_BIT:
		    	return ENodeByteOrder.LSB;
		    //Byte
		    case NO_SWAP_BYTE:
				return ENodeByteOrder.XCARE;
		    case SWAP_BYTE:
				return ENodeByteOrder.XCARE;
		    //Word
		    case NO_SWAP_WORD:
				return ENodeByteOrder.MSB;
		    case SWAP_WORD:
				return ENodeByteOrder.LSB;
		    case SWAP_WORD_AND_BYTE:
				return ENodeByteOrder.LSB;
		    case SWAP_BYTE_FOR_WORD:
				return ENodeByteOrder.MSB;
				
			case NO_INVERT:
				return ENodeByteOrder.XCARE;
		    case INVERT:
				return ENodeByteOrder.XCARE;
		    default: 
		    	return ENodeByteOrder.XCARE;
			}
	}

	/**
	 * Writes only the public field and leaves getFunctionOrder's result unchanged.
	 */
	public void setFunctionOrder(ENodeByteOrder order) {
		functionOrder = order;
	}

	public void setDataTypeOrder(ENodeByteOrder order) {
		dataTypeOrder = order;
	}
	/**
	 * Inverts the two getters for a data type and one of its offered options. Several cases have
	 * no break. DOUBLE_POINT with an order other than MSB or LSB drops into the byte case, and
	 * unmatched word or double-word orders reach default, so every unmatched combination ends as
	 * NOT_SUPPORT_DATA_SWAP.
	 */
	public static ENodeModuleModbusDataSwap loadToLookupDataSwap(ENodeModuleModbusDataType dataType,ENodeByteOrder functionOrder, ENodeByteOrder dataTypeOrder) {
		switch (dataType) {
    	case SINGLE_POINT:
    		// Only functionOrder decides here: any value except LSB, including XCARE or null,
    		// gives NO_INVERT.
    		if(functionOrder == ENodeByteOrder.LSB) {
    			return INVERT;
    		}
    		return NO_INVERT;

    	case DOUBLE_POINT: 
    		if(dataTypeOrder == ENodeByteOrder.MSB) {
    			return NO_SWAP_BIT;
    		}else  if(dataTypeOrder == ENodeByteOrder.LSB) {
    			return SWAP_BIT;
    		}
    	case UNSIGNED_BYTE:
    	case SIGNED_BYTE:
    		return NOT_SUPPORT_DATA_SWAP;

    	case UNSIGNED_WORD:
    	case SIGNED_WORD:
    		// dataTypeOrder is ignored for word types, so (SIGNED_WORD, LSB, XCARE) gives
    		// SWAP_BYTE.
    		if(functionOrder == ENodeByteOrder.MSB) {
    			return NO_SWAP_BYTE;
    		}else  if(functionOrder == ENodeByteOrder.LSB) {
    			return SWAP_BYTE;
    		}
    	case UNSIGNED_DOUBLE_WORD:
    	case SIGNED_DOUBLE_WORD:
        case FLOAT32:
    		// Both orders must be MSB or LSB. For example, (UNSIGNED_DOUBLE_WORD, MSB, LSB) gives
    		// SWAP_WORD and (LSB, LSB) gives SWAP_WORD_AND_BYTE.
    		if(functionOrder == ENodeByteOrder.MSB) {
    			if(dataTypeOrder == ENodeByteOrder.MSB) {
    				return NO_SWAP_WORD;
    			}else  if(dataTypeOrder == ENodeByteOrder.LSB) {
    				return SWAP_WORD;
    			}
    		}
    		
    		if(functionOrder == ENodeByteOrder.LSB) {
    			if(dataTypeOrder == ENodeByteOrder.LSB) {
    				return SWAP_WORD_AND_BYTE;
    			}else  if(dataTypeOrder == ENodeByteOrder.MSB) {
    				return SWAP_BYTE_FOR_WORD;
    			}
    		}
    	default:
    		return NOT_SUPPORT_DATA_SWAP;
		}
	}

	/**
	 * Accepts either label of only the options valid for dataType, and each comparison fetches the
	 * bundle again. equals is called on dataSwapString for the bit, word, double-word and FLOAT32
	 * types, so a null there throws NullPointerException.
	 */
	public static ENodeModuleModbusDataSwap loadToLookupDataType(ENodeModuleModbusDataType dataType, String dataSwapString) {
		switch (dataType) {
    	case SINGLE_POINT:
    		// Any other text, including another type's option, yields NO_INVERT rather than
    		// NOT_SUPPORT_DATA_SWAP.
    		if(dataSwapString.equals(INVERT.toString()) || dataSwapString.equals(INVERT.simpleString())) {
    			return INVERT;
    		}
    		return NO_INVERT;

    	case DOUBLE_POINT: 
    		if(dataSwapString.equals(NO_SWAP_BIT.toString())|| dataSwapString.equals(NO_SWAP_BIT.simpleString())) {
    			return NO_SWAP_BIT;
    		}else  if(dataSwapString.equals(SWAP_BIT.toString())|| dataSwapString.equals(SWAP_BIT.simpleString())) {
    			return SWAP_BIT;
    		}
    		return NOT_SUPPORT_DATA_SWAP;
    	case UNSIGNED_BYTE:
    		return NOT_SUPPORT_DATA_SWAP;
    	case SIGNED_BYTE:
    		return NOT_SUPPORT_DATA_SWAP;

    	case UNSIGNED_WORD:
    	case SIGNED_WORD:
    		if(dataSwapString.equals(NO_SWAP_BYTE.toString())|| dataSwapString.equals(NO_SWAP_BYTE.simpleString())) {
    			return NO_SWAP_BYTE;
    		}else  if(dataSwapString.equals(SWAP_BYTE.toString())|| dataSwapString.equals(SWAP_BYTE.simpleString())) {
    			return SWAP_BYTE;
    		}
    		// Word text that matched nothing above, such as a double-word swap, is not supported.
    		return NOT_SUPPORT_DATA_SWAP;
    	case UNSIGNED_DOUBLE_WORD:
    	case SIGNED_DOUBLE_WORD:
         	// Unmatched double-word text falls through into the FLOAT32 tests and then to default.
         	if(dataSwapString.equals(NO_SWAP_WORD.toString())|| dataSwapString.equals(NO_SWAP_WORD.simpleString())) {
    			return NO_SWAP_WORD;
    		}
    		if(dataSwapString.equals(SWAP_WORD.toString())|| dataSwapString.equals(SWAP_WORD.simpleString())) {
    			return SWAP_WORD;
    		}
    		
    		if(dataSwapString.equals(SWAP_WORD_AND_BYTE.toString())|| dataSwapString.equals(SWAP_WORD_AND_BYTE.simpleString())) {
    			return SWAP_WORD_AND_BYTE;
    		}else  if(dataSwapString.equals(SWAP_BYTE_FOR_WORD.toString())|| dataSwapString.equals(SWAP_BYTE_FOR_WORD.simpleString())) {
    			return SWAP_BYTE_FOR_WORD;
    		}
        case FLOAT32:
          	if(dataSwapString.equals(NO_SWAP_WORD.toString())|| dataSwapString.equals(NO_SWAP_WORD.simpleString())) {
    			return NO_SWAP_WORD;
    		}
    		if(dataSwapString.equals(SWAP_WORD.toString())|| dataSwapString.equals(SWAP_WORD.simpleString())) {
    			return SWAP_WORD;
    		}
    		
    		if(dataSwapString.equals(SWAP_WORD_AND_BYTE.toString())|| dataSwapString.equals(SWAP_WORD_AND_BYTE.simpleString())) {
    			return SWAP_WORD_AND_BYTE;
    		}else  if(dataSwapString.equals(SWAP_BYTE_FOR_WORD.toString())|| dataSwapString.equals(SWAP_BYTE_FOR_WORD.simpleString())) {
    			return SWAP_BYTE_FOR_WORD;
    		}
    	default:
    		return NOT_SUPPORT_DATA_SWAP;
		}
	}
}
