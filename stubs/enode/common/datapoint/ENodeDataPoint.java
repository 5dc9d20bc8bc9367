// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.datapoint;

import enode.common.interfac.IENodeDesignerPlatformInformation;
import enode.common.interfac.IENodeModule;

/** A point that its module produces. The host gives it its identifier once it accepts it. */
public class ENodeDataPoint extends AENodeDataPoint {

	private String tagName;
	private String description;
	private ENodeDataPointExchangeType exchangeType;
	private ENodeDataPointDataType dataType;
	private Integer range;
	private Integer functiontype;
	private IENodeDataPointIdentifier id;

	public ENodeDataPoint(IENodeModule ownerModule, String tagName, ENodeDataPointExchangeType exchangeType,
			ENodeDataPointDataType dataType, Integer range, int functiontype) {
		super(ownerModule);
		this.tagName = tagName;
		this.exchangeType = exchangeType;
		this.dataType = dataType;
		this.range = range;
		this.functiontype = functiontype;
	}

	@Override
	public boolean isRealPoint() {
		return true;
	}

	/** Used by the host when a point's owner is known only after the point (loading a project). */
	public void setOwnerModule(IENodeModule ownerModule) {
		this.ownerModule = ownerModule;
	}

	@Override
	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		String old = this.tagName;
		this.tagName = tagName;
		propertyChangeSupport.firePropertyChange("tagName", old, tagName);
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		String old = this.description;
		this.description = description;
		propertyChangeSupport.firePropertyChange("description", old, description);
	}

	@Override
	public ENodeDataPointExchangeType getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(ENodeDataPointExchangeType exchangeType) {
		ENodeDataPointExchangeType old = this.exchangeType;
		this.exchangeType = exchangeType;
		propertyChangeSupport.firePropertyChange("pointType", old, exchangeType);
	}

	@Override
	public ENodeDataPointDataType getDataType() {
		return dataType;
	}

	public void changeDataType(ENodeDataPointDataType dataType) {
		ENodeDataPointDataType old = this.dataType;
		this.dataType = dataType;
		propertyChangeSupport.firePropertyChange("pointType", old, dataType);
	}

	/** Turns the point into one of another exchange type, e.g. from data into a command. */
	public void changePointFunctionType(ENodeDataPointExchangeType exchangeType, int functiontype) {
		setFunctiontype(functiontype);
		setExchangeType(exchangeType);
	}

	@Override
	public Integer getRange() {
		return range;
	}

	public void setRange(Integer range) {
		this.range = range;
	}

	@Override
	public Integer getFunctiontype() {
		return functiontype;
	}

	public void setFunctiontype(int functiontype) {
		this.functiontype = functiontype;
	}

	public IENodeDataPointIdentifier getID() {
		return id;
	}

	public void setID(IENodeDataPointIdentifier id) {
		this.id = id;
	}

	/** The command port of the application that owns the point. */
	public int getCommandPort(IENodeDesignerPlatformInformation edpSettings) {
		return edpSettings.getENodeInformationADHApplication(ownerModule).getCommandPort();
	}

	/** "device.class.number" once the host has accepted the point, else its tag. */
	@Override
	public String getPointIdentifier() {
		return id == null ? tagName : id.getDeviceID() + "." + id.getObjectClass() + "." + id.getMappingObjectNumber();
	}

	void addMapping(ENodeDataPointReference reference, boolean add) {
		int old = mappedList.size();
		if (add) {
			mappedList.add(reference);
		} else {
			mappedList.remove(reference);
		}
		propertyChangeSupport.firePropertyChange("mappedList", old, mappedList.size());
	}
}
