package modbus;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An enumerator representing the different type of modbus frames.
 * 
 */
public enum ENodeModuleModbusFrameFormat {

    /** The rtu. */
    RTU,

    /** The ascii. */
    ASCII,

    /** The tcp. */
    TCP, ;

    /**
     * Gets the default index.
     * 
     * @return the default index
     */
    public int getDefaultIndex() {
        // Serial formats are indexed by ordinal and TCP restarts at zero: RTU gives 0, ASCII 1 and
        // TCP 0. Reordering the constants changes these values.
        if (this.compareTo(TCP) < 0) {
            return ordinal();
        }
        return ordinal() - TCP.ordinal();
    }

    /**
     * Gets the binary map.
     * 
     * @return the binary map
     */
    public int getBinaryMap() {
        // Fixed codes that do not depend on declaration order.
        switch (this) {
        case RTU:
            return 1;
        case ASCII:
            return 2;
        case TCP:
            return 3;
        default:
            throw new RuntimeException("Binary map must be defined " + this);
        }
    }

    /** The property change support. */
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Adds the property change listener.
     * 
     * @param listener
     *            the listener
     */
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        // The listener is held by the shared constant until it is removed.
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes the property change listener.
     * 
     * @param listener
     *            the listener
     */
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
