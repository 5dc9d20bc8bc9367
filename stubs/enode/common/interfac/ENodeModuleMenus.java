// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.interfac;

/** The menu entries that a module adds to the host's menus; the Modbus module adds none. */
public class ENodeModuleMenus {
}
