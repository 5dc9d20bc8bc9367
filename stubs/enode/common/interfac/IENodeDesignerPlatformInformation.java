// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

/** The designer's settings that a module asks the host for. */
public interface IENodeDesignerPlatformInformation {
	ENodeInformationADHApplication getENodeInformationADHApplication(IENodeModule module);

	ENodeDeviceSettings getENodeDeviceSettings(IENodeModule module);
}
