package velviTia;

import modbus.ENodeModuleModbus;

/**
 * Implementation to support drivers
 */
public class ENodeModule extends ENodeModuleModbus {
	
}
