/**
 * Checked exception that keeps its message in a field returned by getMessage.
 */
public class ScoreException extends Exception {
    
    String message;
    
    public ScoreException(String m) {
     
        super(m);
        
        this.message = m;
    }
    
    public String getMessage() {
        
        return this.message;
    }
}
