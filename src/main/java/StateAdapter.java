/*
 * Provides no-op init, destroy, save, store, load and restore methods, so a subclass such as
 * ExerciseState overrides only init and destroy and inherits empty versions of the rest.
 */
import java.applet.Applet;
import java.io.BufferedReader;
import java.io.PrintWriter;

public class StateAdapter implements PersistableApplet {

	private static final long serialVersionUID = 7095617288012204858L;

	@Override
	public void init(Applet applet) {
		
	}
	
	@Override
	public void destroy(Applet applet) {
		
	}


	
    public void save(PrintWriter writer, Applet applet) {
    	
    }

 
    public void store(PrintWriter writer, Applet applet) {
    	
    }
    
	public void load(BufferedReader reader, Applet applet) {
		
	}
	

	public void restore(BufferedReader reader, Applet applet) {

	}



  
}
