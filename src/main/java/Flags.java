/**
 * One public static boolean shared process-wide, starting false.
 */
public class Flags {
	public static boolean active;
}
