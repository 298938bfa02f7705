import java.util.Vector;

/**
 * One tick of a TickerThread; it delivers itself to the listeners on construction.
 */
public class TickEvent extends TaggedEvent {

	public TickEvent(Object source, Vector listeners, int tick) {
		super(source, RESERVED_ID_MAX + 1, "", tick);
		for (int i = 0; i < listeners.size(); i++) {
			EventHandler handler = (EventHandler) listeners.elementAt(i);
			if (handler.isActive()) handler.onTaggedEvent(this);
		}
	}
}
