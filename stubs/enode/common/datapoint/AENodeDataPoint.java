// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.datapoint;

import enode.common.interfac.IENodeModule;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * A data point of a module: either a real point, which the module produces, or a reference to a
 * real point of another module. A real point lists the references mapped to it.
 */
public abstract class AENodeDataPoint {

	protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	protected final ArrayList<ENodeDataPointReference> mappedList = new ArrayList<>();
	protected IENodeModule ownerModule;

	protected AENodeDataPoint(IENodeModule ownerModule) {
		this.ownerModule = ownerModule;
	}

	public abstract boolean isRealPoint();

	public abstract String getTagName();

	public abstract String getDescription();

	public abstract ENodeDataPointDataType getDataType();

	public abstract ENodeDataPointExchangeType getExchangeType();

	public abstract Integer getRange();

	public abstract Integer getFunctiontype();

	public abstract String getPointIdentifier();

	public boolean isReference() {
		return !isRealPoint();
	}

	public ENodeDataPoint asRealPoint() {
		return (ENodeDataPoint) this;
	}

	public ENodeDataPointReference asReference() {
		return (ENodeDataPointReference) this;
	}

	public boolean isData() {
		return getExchangeType() != null && getExchangeType().isData();
	}

	public IENodeModule getOwnerModule() {
		return ownerModule;
	}

	public boolean isMapped() {
		return !mappedList.isEmpty();
	}

	/** The references mapped to this point. */
	public ArrayList<ENodeDataPointReference> getMappedList() {
		return new ArrayList<>(mappedList);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/** The tag and, where the point has one, its module's tree name: "Tag (Modbus Client (1))". */
	@Override
	public String toString() {
		return ownerModule == null ? getTagName() : getTagName() + " (" + ownerModule.getTreeNode().getText() + ")";
	}
}
