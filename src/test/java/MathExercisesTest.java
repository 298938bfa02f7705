import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/** The applet as the stand-in host drives it: init, start, then a player's answers and clicks. */
public class MathExercisesTest {

	private AppletHost host;
	private MathExercises applet;

	private MathExercises open(String... args) throws Exception {
		applet = new MathExercises();
		host = new AppletHost(applet, args);
		return applet;
	}

	@After
	public void close() {
		if (host != null) host.close();
	}

	private void answer(String text) {
		applet.answerField.setText(text);
		applet.answerField.dispatchEvent(new ActionEvent(applet.answerField, ActionEvent.ACTION_PERFORMED, text));
	}

	/** Clicks a column of the board and waits until the piece has landed and the turn has passed. */
	private void drop(int column) throws InterruptedException {
		Board board = applet.board;
		int x = board.margin + column * board.cellSize + board.cellSize / 2;
		board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, x, 20, 1, false));
		for (int i = 0; i < 100 && applet.awaitingDrop; i++) Thread.sleep(50);
		assertFalse(applet.awaitingDrop);
	}

	@Test
	public void createsTheNamedExerciseWithItsTopicsAndThreeLevels() throws Exception {
		open("exercise=EquationQuiz");
		assertTrue(applet.exercise instanceof EquationQuiz);
		assertEquals(EquationQuiz.templates.length, applet.getCheckboxes().length);
		assertEquals(3, applet.levelChoice.getItemCount());
		close();
		open();
		assertTrue(applet.exercise instanceof FractionExercise);
	}

	@Test
	public void asksAQuestionOnlyWhileATopicIsChecked() throws Exception {
		open("exercise=ArithmeticExercise");
		assertTrue(applet.asked);
		assertEquals(1, applet.getProblemCount());
		assertTrue(applet.exercise.getLabel().length() > 0);
		for (int i = 0; i < applet.checkboxes.length; i++) applet.checkboxes[i].setState(false);
		answer("x");
		assertFalse(applet.asked);
		assertEquals(1, applet.getProblemCount());
		applet.checkboxes[2].setState(true);
		applet.itemStateChanged(null);
		assertTrue(applet.asked);
		assertEquals(2, applet.exercise.getSelected());
	}

	@Test
	public void checksAnAnswerAndShowsTheRightOneColouredByTheResult() throws Exception {
		open("exercise=ArithmeticExercise2");
		answer("");
		assertTrue(applet.asked);
		String right = applet.exercise.getTitle();
		answer(right);
		assertEquals(1, applet.getFirstNumber());
		assertEquals(right, applet.answerLabel.lines[0]);
		assertEquals(Color.green.darker(), applet.answerLabel.foreground);
		assertTrue(applet.awaitingDrop);
		assertEquals(1, applet.history.lines.size());
	}

	@Test
	public void aWrongAnswerPassesTheTurnAndFourInARowWins() throws Exception {
		open("exercise=ArithmeticExercise");
		answer("0.5");
		assertEquals(Color.red, applet.answerLabel.foreground);
		assertFalse(applet.board.isFirstPlayerTurn());
		answer(applet.exercise.getTitle());
		drop(5);
		assertEquals(2, applet.board.getBoard()[5][9]);
		for (int column = 0; column < 4; column++) {
			assertTrue(applet.board.isFirstPlayerTurn());
			answer(applet.exercise.getTitle());
			drop(column);
			if (column < 3) answer("0.5");
		}
		assertTrue(applet.gameOver);
		assertEquals(1, applet.board.checkWinner());
		assertEquals(4, applet.getFirstNumber());
		assertEquals(1, applet.getSecondNumber());
		assertEquals(4, applet.firstGauge.value);
		assertEquals(applet.getProblemCount(), applet.firstGauge.maxValue);
	}

	@Test
	public void stopThenStartKeepsScoresTopicsAndBoard() throws Exception {
		open("exercise=FractionExercise");
		applet.checkboxes[1].setState(false);
		answer(applet.exercise.getTitle());
		drop(3);
		applet.stop();
		applet.checkboxes[1].setState(true);
		applet.applyState(0, 0, 0, new boolean[0], new int[0][0], false);
		applet.board.clearBoard();
		applet.start();
		assertEquals(1, applet.getFirstNumber());
		assertEquals(2, applet.getProblemCount());
		assertFalse(applet.checkboxes[1].getState());
		assertEquals(1, applet.getGrid()[3][9]);
		assertTrue(applet.hasGrid());
	}
}
