// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.datapoint;

import enode.common.interfac.IENodeModule;

import java.util.function.Function;

/**
 * A module's reference to a real point of another module. Creating it maps it to that point,
 * which then lists it; removeMapping undoes that. It shows the real point's values and passes on
 * the real point's changes to its own listeners.
 */
public class ENodeDataPointReference extends AENodeDataPoint {

	private final ENodeDataPoint reference;
	private ENodeDataPointExchangeType requiredExchangeType;
	private Function<ENodeDataPoint, Boolean> mappingAcceptanceRequirement;

	public ENodeDataPointReference(IENodeModule ownerModule, ENodeDataPoint reference) {
		super(ownerModule);
		this.reference = reference;
		reference.addMapping(this, true);
		reference.addPropertyChangeListener(pce -> propertyChangeSupport.firePropertyChange(pce.getPropertyName(), pce.getOldValue(), pce.getNewValue()));
	}

	public void removeMapping() {
		reference.addMapping(this, false);
	}

	@Override
	public boolean isRealPoint() {
		return false;
	}

	public ENodeDataPoint getReference() {
		return reference;
	}

	public void setRequiredExchangeType(ENodeDataPointExchangeType requiredExchangeType) {
		this.requiredExchangeType = requiredExchangeType;
	}

	public void setMappingAcceptanceRequirement(Function<ENodeDataPoint, Boolean> mappingAcceptanceRequirement) {
		this.mappingAcceptanceRequirement = mappingAcceptanceRequirement;
	}

	/** The required exchange type once one is set, else the real point's. */
	@Override
	public ENodeDataPointExchangeType getExchangeType() {
		return requiredExchangeType != null ? requiredExchangeType : reference.getExchangeType();
	}

	@Override
	public String getTagName() {
		return reference.getTagName();
	}

	@Override
	public String getDescription() {
		return reference.getDescription();
	}

	@Override
	public ENodeDataPointDataType getDataType() {
		return reference.getDataType();
	}

	@Override
	public Integer getRange() {
		return reference.getRange();
	}

	@Override
	public Integer getFunctiontype() {
		return reference.getFunctiontype();
	}

	@Override
	public String getPointIdentifier() {
		return reference.getPointIdentifier();
	}
}
