/*
 * Serializable contract for state that an applet can set up, tear down, and write to or read from
 * text streams, with the applet passed to each call.
 */
import java.applet.Applet;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;

public interface PersistableApplet extends Serializable {


    public void init(Applet a);

	public void destroy(Applet a);

	public void save(PrintWriter out,Applet a);

	public void load(BufferedReader in,Applet a);

    public void restore(BufferedReader in,Applet a);

	public void store(PrintWriter out,Applet a);

}
