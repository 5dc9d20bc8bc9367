// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.comport;

/** A communication port of a device, under which the host places modules. */
public interface IENodeCommunicationPort {
}
