/*
 * Hides and then disposes the wrapped window on a close request, so closing also releases it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * DisposeOnCloseAdapter
 */
class DisposeOnCloseAdapter extends WindowAdapter {

	private final DisposableWindow dialog;

	DisposeOnCloseAdapter(DisposableWindow dialog) {
		this.dialog = dialog;
	}
	
	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
		dialog.dispose();
	}
	
} // DisposeOnCloseAdapter
