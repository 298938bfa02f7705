/*
 * Serializable snapshot of the MathExercises applet's settings: init copies the two numbers, the
 * problem count, the checkbox states and the grid out of the applet, and destroy hands the same
 * fields back through applyState.
 */
import java.applet.Applet;
import java.awt.Checkbox;
import java.io.Serializable;

public class ExerciseState extends StateAdapter implements Serializable {
	
	private static final long serialVersionUID = -8410589354900186162L;
	private int firstNumber ; 
	private int secondNumber ;
	private int problemCount ;
	private int[][] grid;
	private boolean hasGrid ;
	private boolean[] selections ;

	public ExerciseState() {
		
	}
	
	
	/** captures the current exercise settings from the applet
	 */
	@Override
	public void init(Applet applet) {
		boolean flag = OptionBase.tracing ;
		MathExercises app = (MathExercises) applet ;
		firstNumber = app.getFirstNumber();
		secondNumber = app.getSecondNumber();
		problemCount = app.getProblemCount();
		Checkbox[] cboxs = app.getCheckboxes() ;
		// Holds one flag per checkbox, in the same order as the array returned by getCheckboxes.
		selections = new boolean[cboxs.length] ;
		for (int i = 0 ; i < selections.length; i++) {
			Checkbox cbox = cboxs[i] ;
			selections[i] = cbox.getState() ;
			if (flag) {
				break ;
			}
		}
		
		// Stores the grid as getGrid returns it, along with the applet's flag saying whether it
		// has a grid.
		grid = app.getGrid() ;
		hasGrid = app.hasGrid() ;
		
	}


	/** applies the captured exercise settings back to the applet
	 */
	@Override
	public void destroy(Applet applet) {
	    ((MathExercises) applet).applyState(firstNumber, problemCount, secondNumber, selections, grid, hasGrid);	
	}


}
