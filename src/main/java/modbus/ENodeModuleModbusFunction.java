package modbus;

import enode.common.datapoint.AENodeDataPoint;
import enode.common.datapoint.ENodeDataPointDataType;
import enode.common.datapoint.ENodeDataPointExchangeType;

import java.util.ArrayList;
import java.util.ResourceBundle;

import modbus.resources.ABundleLocator;

/**
 * Enum for the different Modbus functions
 * 
 */
public enum ENodeModuleModbusFunction
{
    /**
     * Arguments are the read flag, bits per object (1 for coils and discrete inputs, 8 for
     * registers) and the Modbus function code. The codes are unique across constants.
     */
    READ_COIL_STATUS(true, 1, 1),
    READ_INPUT_STATUS(true, 1, 2),
    READ_HOLDING_REGISTER(true, 8, 3),
    READ_INPUT_REGISTER(true, 8, 4),
    WRITE_SINGLE_COIL(false, 1, 5),
    WRITE_SINGLE_REGISTER(false, 8, 6),
    WRITE_MULTIPLE_COILS(false, 1, 15),
    WRITE_MULTIPLE_REGISTERS(false, 8, 16);

    private final boolean _isRead;
    private final int nbits;
    private final int nfunctiontype;

    /**
     * This is position-based, not the function code. READ_COIL_STATUS gives 1, and
     * WRITE_MULTIPLE_COILS gives 7 although its code is 15. Reordering or inserting constants
     * changes these values.
     */
    public int toBinary()
    {
        return this.ordinal() + 1;
    }

   

    private ENodeModuleModbusFunction(final boolean isRead, final int nbits, final int functiontype)
    {
        this._isRead = isRead;
        this.nbits = nbits;
        this.nfunctiontype = functiontype;
    }

    public boolean isRead()
    {
        return this._isRead;
    }

    public boolean isWrite()
    {
        return !this.isRead();
    }

    /**
     * Returns the size of the object in bits.
     * 
     * @return the size of the object in bits
     */
    public int getSizeInBits()
    {
        return this.nbits;
    }
	
	public int getfunctiontype()
    {
        return this.nfunctiontype;
    }
    /**
     * Checks if the function is compatible with the given data point.
     * 
     * @param dataPoint
     *            the data point to check compatibility against, or null which always returns true
     * @return true if the function is compatible with the data point
     */
    public boolean isCompatiblePoint(final AENodeDataPoint dataPoint)
    {

        // A null data type or exchange type on the point matches any function. Only the fields
        // that are set must equal the values this function derives.
        return  dataPoint == null
                || ((dataPoint.getDataType() == null || (this.getENodeDataPointDataType() == dataPoint.getDataType()))
                        && (dataPoint.getExchangeType() == null || this.getENodeDataPointExchangeType() == dataPoint.getExchangeType()));
    }
	
	
		    /**
     * Checks if exchange type and function type of the function are compatible with the given data point.
     * 
     * @param dataPoint
     *            the data point to check compatibility against, or null which always returns true
     * @return true if the exchange and function type of the  function are compatible with the data point
     */
    public boolean isCompatibleExchangeTypePoint(final AENodeDataPoint dataPoint)
    {

        // Same wildcard rule as isCompatiblePoint, but this compares the numeric function code
        // instead of the data type.
        return  dataPoint == null
                || ((dataPoint.getFunctiontype() == null || (this.getfunctiontype() == dataPoint.getFunctiontype()))
                        && (dataPoint.getExchangeType() == null || this.getENodeDataPointExchangeType() == dataPoint.getExchangeType()));
    }


    /**
     * Returns the data type of the data point generated according to this function
     * 
     * @return the data type of the data point generated according to this function
     */
    public ENodeDataPointDataType getENodeDataPointDataType()
    {

        // Any width other than 1 is treated as a signed 16-bit register, so the 8 stored for
        // registers maps to SIGNED_16.
        if (this.nbits == 1)
        {
            return ENodeDataPointDataType.SINGLE_BIT;
        }
        else
        {
            return ENodeDataPointDataType.SIGNED_16;
        }

    }

    /**
     * Returns the exchange type of the data point generated according to this function
     * 
     * @return the exchange type of the data point generated according to this function
     */
    public ENodeDataPointExchangeType getENodeDataPointExchangeType()
    {

        if (this.isRead())
        {
            return ENodeDataPointExchangeType.DATA;
        }
        else
        {
            return ENodeDataPointExchangeType.COMMAND_SINGLE_STAGE;
        }

    }
	

    /**
     * Checks the other object (read to write) to make sure that it generates the same data point type.
     * 
     * @param other
     *            the object to check the data type of
     * @return true if the object generates data points of the same type
     */
    public boolean producesSameDataPointType(final ENodeModuleModbusFunction other)
    {
        // other must not be null.
        return (this.getENodeDataPointDataType() == other.getENodeDataPointDataType())
                && (this.getENodeDataPointExchangeType() == other.getENodeDataPointExchangeType());
    }
	
		    /**
     * Checks the other object (read to write) to make sure that it has the same function type and exchange type.
     * 
     * @param other
     *            the object to check the function and exchange type of
     * @return true if the object has the same function type and exchange type
     */
    public boolean producesSamePointExchangeType(final ENodeModuleModbusFunction other)
    {
        // Function codes are unique per constant and the exchange type follows from isRead, so
        // this is true only when other is this same constant.
        return (this.getfunctiontype() == other.getfunctiontype())
                && (this.getENodeDataPointExchangeType() == other.getENodeDataPointExchangeType());
    }



    /**
     * Creates and returns a list of all the Modbus functions that are valid for the given data point.
     * 
     * @param dataPoint
     *            the data point to generate the valid Modbus functions for
     * @return a list of all the Modbus functions that are valid for the given data point
     */
    public static ArrayList<ENodeModuleModbusFunction> getFunctionList(final AENodeDataPoint dataPoint)
    {

        final ArrayList<ENodeModuleModbusFunction> validList = new ArrayList<ENodeModuleModbusFunction>();

        for (final ENodeModuleModbusFunction func : values()) 
        {

            // This matches the localized text from toString(), not the constant name. Whether the
            // multiple-write functions are dropped depends on their bundle text beginning with
            // "Write Multiple".
            if (func.isCompatibleExchangeTypePoint(dataPoint) && !func.toString().startsWith("Write Multiple"))
            {
                validList.add(func);
				
            }			
				
        }


        return validList;
    }
	

 

    /**
     * Returns a user message representing this object
     */
    @Override
    public String toString()
    {
        // getString throws MissingResourceException if any key below is absent from the bundle.
        // getFunctionList filters on these texts, so changing them changes that list.
        final ResourceBundle bundleModbus = ABundleLocator.getResourceBundle();

        switch (this)
        {
            case READ_COIL_STATUS:
                return bundleModbus.getString("READ COIL STATUS");
            case READ_INPUT_STATUS:
                return bundleModbus.getString("READ INPUT STATUS");
            case READ_HOLDING_REGISTER:
                return bundleModbus.getString("READ HOLDING REGISTER");
            case READ_INPUT_REGISTER:
                return bundleModbus.getString("READ INPUT REGISTER");
            case WRITE_SINGLE_COIL:
                return bundleModbus.getString("WRITE SINGLE COIL");
            case WRITE_SINGLE_REGISTER:
                return bundleModbus.getString("WRITE SINGLE REGISTER");
            case WRITE_MULTIPLE_COILS:
                return bundleModbus.getString("WRITE MULTIPLE COILS");
            case WRITE_MULTIPLE_REGISTERS:
                return bundleModbus.getString("WRITE MULTIPLE REGISTERS");
            default:
                return this.name();
        }

    }

    /**
     * Returns the default Modbus function for the given read vs. write and number of bits per object
     * 
     * @param isRead
     *            true if the function is input, false if the function is output
     * @param numberOfBits
     *            the number of bits per object
     * @return the default Modbus function
     */
    public static ENodeModuleModbusFunction getReferenceModbusFunction(final boolean isRead, final int numberOfBits)
    {

        if (isRead)
        {
            // Only 1 selects the coil function; every other width, e.g. 16, falls back to the
            // register function. Input status, input register and multiple-write functions are
            // never returned.
            switch (numberOfBits)
            {
                case 1:
                    return READ_COIL_STATUS;
                case 8:
                    return READ_HOLDING_REGISTER;
                default:
                    return READ_HOLDING_REGISTER;
            }
        }
        else
        {
            switch (numberOfBits)
            {
                case 1:
                    return WRITE_SINGLE_COIL;
                case 8:
                    return WRITE_SINGLE_REGISTER;
                default:
                    return WRITE_SINGLE_REGISTER;
            }
        }

    }

}
