/**
 * Two shared static booleans and a static int, starting false and zero.
 */
public class FlowState {
	public static boolean flag;
	public static boolean toggle;
	public static int counter;
}
