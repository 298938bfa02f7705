import java.awt.Event;

public interface EventHandler {
	
    public boolean isActive();

    public void handleEvent(Event e);

    public void setListener(TaggedEvent e);
}
