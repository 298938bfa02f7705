import java.awt.Frame;

/** A frame that closing hides. */
public class HideableWindow extends Frame {

	public HideableWindow(String title) {
		super(title);
		addWindowListener(new HideOnCloseAdapter(this));
	}
}
