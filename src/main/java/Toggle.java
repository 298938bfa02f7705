/**
 * A single public static boolean shared process-wide, starting false.
 */
public class Toggle {
	public static boolean state;
}
