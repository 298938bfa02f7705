/**
 * Checked exception that stores its own message and returns it from getMessage.
 */
public class AppException extends Exception {
	
	private String message ;
	
	public AppException(String msg) {
		this.message = msg ;
	}

	public String getMessage() {
		return message ;
	}
	
}
