// Stands in for the host program's SDK (enode.common), which is not available.
package enode.common.usermessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The messages that owners (panels, handlers) post on one tree node, kept per owner. */
public class ENodeUserMessageHandler {

	private final Map<Object, List<IENodeUserMessage>> messages = new LinkedHashMap<>();

	public void putMessage(Object owner, IENodeUserMessage message) {
		messages.computeIfAbsent(owner, o -> new ArrayList<>()).add(message);
	}

	public void removeMessage(Object owner) {
		messages.remove(owner);
	}

	/** The texts of all messages, each once, in the order they were first posted. */
	public List<String> getMessages() {
		ArrayList<String> texts = new ArrayList<>();
		for (List<IENodeUserMessage> list : messages.values()) {
			for (IENodeUserMessage message : list) {
				if (!texts.contains(message.getUserMessage())) {
					texts.add(message.getUserMessage());
				}
			}
		}
		return texts;
	}
}
