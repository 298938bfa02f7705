import java.awt.Color;

/** The two players' colours. */
public class Palette {
	public static final Color playerOne = Color.red;
	public static final Color playerTwo = Color.yellow;
}
