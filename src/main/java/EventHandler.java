/*
 * Contract for objects that report whether they are active and take AWT or tagged events.
 */
import java.awt.Event;

public interface EventHandler {
	
    public boolean isActive();

    public void onEvent(Event e);

    public void onTaggedEvent(TaggedEvent e);
}
