import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in applet host (no browser or appletviewer runs here): a Frame holding
 * the applet, an AppletStub answering getParameter from name=value arguments,
 * init() and start(), an Applet menu whose items Stop and Start call stop()
 * and start(), and stop() and destroy() when the window closes.
 */
public class AppletHost extends Frame implements AppletStub {

	private final Applet applet;
	private final Properties parameters = new Properties();

	public AppletHost(Applet applet, String[] args) {
		super(applet.getClass().getName());
		this.applet = applet;
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0) parameters.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		applet.setStub(this);
		Menu menu = new Menu("Applet");
		MenuItem stop = new MenuItem("Stop");
		stop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AppletHost.this.applet.stop();
			}
		});
		menu.add(stop);
		MenuItem start = new MenuItem("Start");
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AppletHost.this.applet.start();
			}
		});
		menu.add(start);
		add(applet);
		applet.init();
		pack();
		// set once packed: a menu bar set before has its peer lay the frame out at size 0 first
		setMenuBar(new MenuBar());
		getMenuBar().add(menu);
		pack();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		setVisible(true);
		applet.start();
	}

	public void close() {
		applet.stop();
		applet.destroy();
		dispose();
	}

	public static void main(String[] args) {
		new AppletHost(new MathExercises(), args);
	}

	public boolean isActive() {
		return isVisible();
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public URL getCodeBase() {
		try {
			return new File(".").toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public String getParameter(String name) {
		return parameters.getProperty(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
		pack();
	}
}
