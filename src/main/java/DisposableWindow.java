import java.awt.Dialog;
import java.awt.Frame;

/** A dialog that closing disposes. */
public class DisposableWindow extends Dialog {

	public DisposableWindow(Frame owner, String title) {
		super(owner, title);
		addWindowListener(new DisposeOnCloseAdapter(this));
	}
}
