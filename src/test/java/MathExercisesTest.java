/*
 * Drives a MathExercises applet inside AppletHost the way a player would: open builds the applet
 * from name=value parameters, answer types into the answer field and fires its action, and drop
 * presses a board column and waits for the piece. The host and applet fields are shared by open,
 * the helpers and the @After close, and a test may call close itself before opening a second
 * applet. The assertions read the applet's fields directly, such as scores, gauges, the grid and
 * the answer label's text and colour.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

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
		// host is still null when a test fails before open; after a mid-test close and reopen it
		// holds the second host, so that one is closed here.
		if (host != null) host.close();
	}

	private void answer(String text) {
		applet.answerField.setText(text);
		// Component.dispatchEvent runs the field's action listeners on the calling thread, so the
		// applet has handled the answer before this returns.
		applet.answerField.dispatchEvent(new ActionEvent(applet.answerField, ActionEvent.ACTION_PERFORMED, text));
	}

	/** Clicks a column of the board and waits until the piece has landed and the turn has passed. */
	private void drop(int column) throws InterruptedException {
		Board board = applet.board;
		// Aims at the centre of the column, e.g. margin 10 and cellSize 40 give x = 10 + 2*40 + 20
		// = 110 for column 2; y stays at 20.
		int x = board.margin + column * board.cellSize + board.cellSize / 2;
		board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, x, 20, 1, false));
		// The piece lands later, so this polls up to 100 times 50 ms (5 s) and the next line fails
		// if the drop never finished.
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
		// Without an exercise parameter the applet falls back to FractionExercise.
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
		// With every topic unchecked the next question is not asked, so the problem count stays at
		// 1.
		answer("x");
		assertFalse(applet.asked);
		assertEquals(1, applet.getProblemCount());
		applet.checkboxes[2].setState(true);
		// Checkbox.setState fires no ItemEvent, so the listener is called by hand.
		applet.itemStateChanged(null);
		assertTrue(applet.asked);
		assertEquals(2, applet.exercise.getSelected());
	}

	@Test
	public void checksAnAnswerAndShowsTheRightOneColouredByTheResult() throws Exception {
		open("exercise=ArithmeticExercise2");
		answer("");
		assertTrue(applet.asked);
		// The test uses getTitle as the right answer throughout.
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
		// A wrong answer, shown in red, hands the turn to the second player.
		assertFalse(applet.board.isFirstPlayerTurn());
		answer(applet.exercise.getTitle());
		drop(5);
		// The second player's piece drops to index 9 of the empty column 5.
		assertEquals(2, applet.board.getBoard()[5][9]);
		for (int column = 0; column < 4; column++) {
			assertTrue(applet.board.isFirstPlayerTurn());
			answer(applet.exercise.getTitle());
			drop(column);
			// After each of the first three drops a wrong answer passes the turn back, so only the
			// first player fills row 9 in columns 0 to 3 and wins.
			if (column < 3) answer("0.5");
		}
		assertTrue(applet.gameOver);
		assertEquals(1, applet.board.checkWinner());
		assertEquals(4, applet.getFirstNumber());
		assertEquals(1, applet.getSecondNumber());
		assertEquals(4, applet.firstGauge.value);
		assertEquals(applet.getProblemCount(), applet.firstGauge.maxValue);
	}

	/** Chooses an item of the host's Applet menu: 0 Stop, 1 Start. */
	private void choose(int index) {
		MenuItem item = host.getMenuBar().getMenu(0).getItem(index);
		item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
	}

	private int[] tablePixels() {
		BufferedImage image = new BufferedImage(applet.table.getWidth(), applet.table.getHeight(), BufferedImage.TYPE_INT_RGB);
		applet.table.paint(image.getGraphics());
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	@Test
	public void theScrollbarBringsTheLastTopicsCountIntoView() throws Exception {
		open("exercise=FractionExercise");
		int last = applet.checkboxes.length - 1;
		for (int i = 0; i < last; i++) applet.checkboxes[i].setState(false);
		answer("x");
		assertEquals(last, applet.exercise.getSelected());
		// Assumes each topic takes five rows of 1.5 line heights, e.g. a font height of 16 gives
		// 24 per row and with last = 3 a top of 3*5*24 = 360.
		int top = last * 5 * (3 * applet.table.graphics.getFontMetrics().getHeight() / 2);
		applet.tableScroll.setValue(top);
		assertEquals(top, applet.tableScroll.getValue());
		// Scrollbar.setValue notifies no listener, so the adjustment event is sent by hand.
		applet.tableScroll.dispatchEvent(new AdjustmentEvent(applet.tableScroll, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, top));
		int[] before = tablePixels();
		answer(applet.exercise.getTitle());
		// The count of the last topic lies in the scrolled-to area, so the changed count has to
		// change the table's pixels.
		assertFalse(Arrays.equals(before, tablePixels()));
	}

	@Test
	public void stopThenStartKeepsScoresTopicsAndBoard() throws Exception {
		open("exercise=FractionExercise");
		applet.checkboxes[1].setState(false);
		answer(applet.exercise.getTitle());
		drop(3);
		choose(0);
		applet.checkboxes[1].setState(true);
		// Everything between Stop and Start is overwritten here, so the asserts below pass only if
		// Start restores what Stop saved.
		applet.applyState(0, 0, 0, new boolean[0], new int[0][0], false);
		applet.board.clearBoard();
		choose(1);
		assertEquals(1, applet.getFirstNumber());
		assertEquals(2, applet.getProblemCount());
		assertFalse(applet.checkboxes[1].getState());
		assertEquals(1, applet.getGrid()[3][9]);
		assertTrue(applet.hasGrid());
	}
}
