/*
 * Hides the wrapped window on a close request without disposing it, so it can be shown again.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * HideOnCloseAdapter
 */
class HideOnCloseAdapter extends WindowAdapter {

	private final HideableWindow frame; 
	
	HideOnCloseAdapter(HideableWindow frame) {
		this.frame = frame;
	}
	
	public void windowClosing(WindowEvent e) {
		frame.setVisible(false);
	}
	
} // HideOnCloseAdapter
