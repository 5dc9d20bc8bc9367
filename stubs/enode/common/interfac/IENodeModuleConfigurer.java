// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

import enode.common.datapoint.AENodeDataPoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The host's saving and loading of data points within a module's saved project data. */
public interface IENodeModuleConfigurer {
	void saveDataPoint(AENodeDataPoint dataPoint, Document document, Element element);

	AENodeDataPoint loadDataPointSkeleton(Element element, IENodeModule ownerModule);
}
