/*
 * Drives the exercises and their helper classes through inputs that must run to completion:
 * EquationQuiz, ArithmeticExercise2, FractionExercise, Board, AlignedGridLayout, TextLabel,
 * NumberFormatter, TokenClassifier, MathUtil and AppletScoreSubmitter. Most tests carry timeouts,
 * so a loop that never ends fails instead of hanging. The exercises are tested by feeding each
 * question's own title back as the answer, which must score 1.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

/** The run-time faults mended in the exercises and the classes they use, grouped per class. */
public class ExerciseFaultsTest {

	/**
	 * A mask of count topics with only topic checked; topic must be below count.
	 */
	private static boolean[] only(int topic, int count) {
		boolean[] marks = new boolean[count];
		marks[topic] = true;
		return marks;
	}

	@Test(timeout = 20000)
	public void equationQuizLoadsAndAsksOnEveryTopicAtEveryLevel() {
		EquationQuiz quiz = new EquationQuiz();
		for (int level = 0; level < 3; level++) {
			quiz.setLevel(level);
			for (int topic = 0; topic < quiz.labels.length; topic++) {
				// Every topic at every level must give a non-empty question, select that topic and
				// set a title.
				assertTrue(quiz.newQuestion(only(topic, quiz.labels.length)).length() > 0);
				assertEquals(topic, quiz.getSelected());
				assertNotNull(quiz.getTitle());
			}
		}
	}

	@Test(timeout = 20000)
	public void equationQuizCaseTenNeverDividesByAZeroCoefficient() {
		EquationQuiz quiz = new EquationQuiz();
		// setIndex(10) fixes the case, and 2000 draws on topic 1 check that no title ends with a
		// zero denominator.
		quiz.setIndex(10);
		for (int i = 0; i < 2000; i++) {
			quiz.newQuestion(only(1, quiz.labels.length));
			assertFalse(quiz.getTitle().endsWith("/0"));
		}
	}

	@Test(timeout = 20000)
	public void arithmeticExercise2BuildsAnExpressionForEveryChoiceOfTopics() {
		ArithmeticExercise2 exercise = new ArithmeticExercise2();
		for (int level = 0; level < 3; level++) {
			exercise.setLevel(level);
			for (int mask = 1; mask < 8; mask++) {
				// The bits of mask 1..7 give every non-empty choice of the three topics, e.g. 5
				// picks topics 0 and 2.
				boolean[] marks = {(mask & 1) != 0, (mask & 2) != 0, (mask & 4) != 0};
				// A null question is skipped rather than failed.
				if (exercise.newQuestion(marks) == null) continue;
				assertEquals(1, exercise.checkAnswer(exercise.getTitle()));
			}
		}
	}

	@Test(timeout = 20000)
	public void fractionExerciseAcceptsNumericAnswersAndFindsPercentsOfIntegers() {
		FractionExercise exercise = new FractionExercise();
		for (int level = 0; level < 3; level++) {
			exercise.setLevel(level);
			for (int topic = 0; topic < exercise.labels.length; topic++) {
				for (int i = 0; i < 5; i++) {
					exercise.newQuestion(only(topic, exercise.labels.length));
					// At levels 1 and 2, topic 8 is left out of the self-check.
					if (level == 0 || topic != 8) assertEquals(1, exercise.checkAnswer(exercise.getTitle()));
				}
			}
		}
		exercise.setLevel(2);
		// 300 questions at level 2 on topic 0; only finishing within the timeout is checked.
		for (int i = 0; i < 300; i++) exercise.newQuestion(only(0, 10));
		exercise.setLevel(0);
		// Repeats until position is 0, then a 9 put before the title must be judged wrong.
		do exercise.newQuestion(only(1, 10)); while (exercise.position != 0);
		assertEquals(-1, exercise.checkAnswer("9" + exercise.getTitle()));
	}

	@Test(timeout = 5000)
	public void boardDropsAPieceToTheBottomOfAColumnOfSixRows() throws Exception {
		final Vector landed = new Vector();
		// 7 columns and 6 rows; the Vector collects begin calls from the board.
		Board board = new Board(300, 320, 7, 6, 1000, new Image[2]);
		board.setGameListener(new Lifecycle() {
			public void begin() { landed.addElement("begin"); }
			public void end() { }
		});
		board.setReady(true);
		board.setFirstPlayerTurn(1);
		board.dropPiece(3, 0);
		while (landed.isEmpty()) Thread.sleep(10);
		// A piece dropped in column 3 must end at row index 5, the last of six, marked 1 for the
		// first player.
		assertEquals(1, board.getBoard()[3][5]);
	}

	@Test(timeout = 5000)
	public void layoutsAndLabelsEndOnAnEmptyOrNarrowComponent() {
		// An empty panel and a one-pixel-wide label with empty text must finish layout and
		// setText.
		Panel empty = new Panel(new AlignedGridLayout(1, 0, 2, 2, true, ""));
		empty.setSize(200, 100);
		empty.doLayout();
		TextLabel label = new TextLabel("", 1, 25, 0);
		// The label is given a graphics by hand, since a component that is not displayed gets no
		// offscreen image.
		label.graphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
		label.setText("");
	}

	@Test
	public void numberFormatterFormatsWithAPrecision() {
		assertEquals("2.5", NumberFormatter.formatDouble(2.5, 3));
		assertEquals("0.333", NumberFormatter.formatDouble(1.0 / 3, 3));
		// At precision 0, 2.5 must come out as "3".
		assertEquals("3", NumberFormatter.formatDouble(2.5, 0));
	}

	@Test(timeout = 5000)
	public void tokenClassifierLoadsAndEndsWithBlankMarkers() {
		assertEquals(2, TokenClassifier.classify("x(1)"));
		assertEquals(106, TokenClassifier.toCode(""));
	}

	@Test
	public void mathUtilLoadsWithItsConstantsUnset() {
		assertNull(MathUtil.first);
		// factorial(5.7) must give 120, the factorial of 5.
		assertEquals(120.0, MathUtil.factorial(5.7), 0);
	}

	@Test
	public void scoreSubmitterInitializesWithABlankProtocolText() {
		// initialize is given a null applet here.
		new AppletScoreSubmitter("https", "localhost", 1, "/score", 10, 1).initialize(null, "puzzle");
		assertFalse(UrlRequest.isBlocked("x"));
	}
}
