/*
 * Checks, through the test host of HostTestSupport, that a module added on a serial port becomes a
 * Modbus client and one added on an Ethernet port becomes a Modbus server, each with its own tree
 * name, module bit, command port and frame formats, and that a module added with "Cancel" has no
 * panel, so generation reports it as not initialised.
 */
package modbus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import enode.common.generic.ModuleBitEnum;
import enode.common.generic.ModulePortEnum;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import velviTia.ENodeModule;

class StartTest extends HostTestSupport {

	@Test
	void clientOnSerialIsMasterAndServerOnEthernetIsServer() throws Exception {
		ENodeModule client = addClient(host.com1);
		ENodeModule server = addServer(host.eth1);

		assertEquals("Modbus Client (1)", client.getTreeNode().getText());
		assertEquals(ModuleBitEnum.BIT_MODBUS_MASTER, client.getENodeModuleInformation().moduleBitOffset);
		assertEquals(ModulePortEnum.MODULE_PORT_COMMAND_MODBUS_C.toBinary(), host.getENodeInformationADHApplication(client).getCommandPort());
		assertEquals("Modbus Server (1)", server.getTreeNode().getText());
		assertEquals(ModuleBitEnum.BIT_MODBUS_SERVER, server.getENodeModuleInformation().moduleBitOffset);
		assertEquals(ModulePortEnum.MODULE_PORT_COMMAND_MODBUS_S.toBinary(), host.getENodeInformationADHApplication(server).getCommandPort());
		// List equality depends on order, so the client's first tab must offer RTU before ASCII,
		// while the server panel offers TCP alone.
		assertEquals(List.of(ENodeModuleModbusFrameFormat.RTU, ENodeModuleModbusFrameFormat.ASCII), frameFormats(tab(client, 0)));
		assertEquals(List.of(ENodeModuleModbusFrameFormat.TCP), frameFormats(serverPanel(server)));
	}

	/**
	 * Reads the panel's jComboBoxFrameFormat through field and copies its items in display order,
	 * so the assertions see exactly the choices the user gets.
	 */
	private static List<Object> frameFormats(Object panel) throws Exception {
		JComboBox<?> comboBox = field(panel, "jComboBoxFrameFormat");
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			items.add(comboBox.getItemAt(i));
		}
		return items;
	}

	@Test
	void cancelLeavesTheModuleUninitialised() throws Exception {
		ENodeModule module = addModule(host.com1, "Cancel");

		assertNull(module.getPanel());
		// Because ".*" is greedy, the replacement strips everything up to the last ": ", so a
		// message such as "X: Modbus not initialised" compares equal.
		assertEquals("Modbus not initialised", onEdt(() -> host.generate(java.nio.file.Files.createTempDirectory("gen").toFile())).get(0).replaceAll("^.*: ", ""));
	}
}
