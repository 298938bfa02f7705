import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A canvas that its subclasses draw offscreen into graphics; paint shows it.
 */
public class BaseCanvas extends Canvas {

	public static boolean toggle;
	public static boolean toggled;
	public static boolean traceToggle;

	protected Graphics graphics;
	private Image image;

	public BaseCanvas() {
	}

	public BaseCanvas(int width, int height) {
		setSize(width, height);
	}

	/** Makes the offscreen image once the canvas can create one of its size. */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		if (w > 0 && h > 0 && (image == null || image.getWidth(this) != w || image.getHeight(this) != h)) {
			Image offscreen = createImage(w, h);
			if (offscreen != null) {
				image = offscreen;
				graphics = offscreen.getGraphics();
			}
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		if (image != null) g.drawImage(image, 0, 0, this);
	}
}
