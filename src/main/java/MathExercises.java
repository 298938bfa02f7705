/*
 * Runs an AWT applet in which two players take turns answering questions from one exercise chosen
 * by the "exercise" parameter, and a right answer lets the player on turn drop a piece into a
 * Board. init builds the topic checkboxes, level choice, board, question area and answer row,
 * gauges, percent table and history. ask, check, nextTurn and newGame then carry each turn through
 * asking, checking and dropping. The flags asked, awaitingDrop and gameOver record which step is
 * pending, and start and itemStateChanged ask a new question only when none is set. stop captures
 * the applet into an ExerciseState, and the next start hands that state back through destroy.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.Vector;

/**
 * The applet: two players take turns at the questions of one exercise, and a
 * right answer lets the player on turn drop a piece into the board.
 */
public class MathExercises extends Applet implements Lifecycle, ActionListener, ItemListener, AdjustmentListener {

	/**
	 * One generator for the whole class, shared by every instance and exposed through getRandom.
	 */
	private static final RandomSource random = new RandomSource();

	OptionBase exercise;
	Checkbox[] checkboxes;
	Choice levelChoice;
	WrappedTextPanel questionPanel;
	TabTextField answerField;
	TextLabel answerLabel;
	Board board;
	Gauge firstGauge, secondGauge;
	PercentTable table;
	Scrollbar tableScroll;
	TextPanel history;
	private ExerciseState state;

	private int firstNumber, secondNumber, problemCount;
	/**
	 * volatile, so a change made on one thread is seen at once on any other.
	 */
	volatile boolean asked, awaitingDrop, gameOver;

	/** java.util.Random with one inclusive range; an empty range gives lo. */
	public static class RandomSource extends Random {
		public int nextIntBetween(int lo, int hi) {
			// nextDouble lies in [0,1), so for 1..3 the factor is 3 and the cast gives 0, 1 or 2,
			// making the range inclusive; for 2..1 the factor is 0 and the result is 2.
			return lo + (int) (nextDouble() * (hi - lo + 1));
		}
	}

	public static RandomSource getRandom() {
		return random;
	}

	public void init() {
		String name = getParameter("exercise");
		// A missing or unrecognized parameter falls back to FractionExercise.
		if ("ArithmeticExercise".equals(name)) exercise = new ArithmeticExercise();
		else if ("ArithmeticExercise2".equals(name)) exercise = new ArithmeticExercise2();
		else if ("EquationQuiz".equals(name)) exercise = new EquationQuiz();
		else exercise = new FractionExercise();

		setLayout(new BorderLayout());
		Panel topics = new Panel(new AlignedGridLayout(0, 6, ""));
		// One checkbox per topic label, all checked at first, each reporting to itemStateChanged.
		checkboxes = new Checkbox[exercise.labels.length];
		for (int i = 0; i < checkboxes.length; i++) {
			checkboxes[i] = new Checkbox(exercise.labels[i], true);
			checkboxes[i].addItemListener(this);
			topics.add(checkboxes[i]);
		}
		levelChoice = new Choice();
		// The items are "0", "1" and "2", so the selected index is the level itself.
		for (int i = 0; i < 3; i++) levelChoice.add("" + i);
		levelChoice.addItemListener(this);
		topics.add(levelChoice);
		add(topics, BorderLayout.NORTH);

		board = new Board(300, 320, 10, 10, 10, new Image[] {piece(Palette.playerOne), piece(Palette.playerTwo)});
		board.setGameListener(this);
		board.setAutoRestart(true);
		board.setFirstPlayerTurn(1);
		board.addBoardListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A click after the game has ended starts a new game; otherwise the x of the click
				// picks a column: subtract the margin, divide by cellSize (at least 1, so never by
				// zero), then clamp to 0..9. With margin 10 and cellSize 28, x = 100 gives column
				// 3.
				if (gameOver) newGame();
				else board.dropPiece(Math.max(0, Math.min(9, (e.getX() - board.margin) / Math.max(1, board.cellSize))), 9);
			}
		});
		add(board, BorderLayout.WEST);

		Panel play = new Panel(new AlignedGridLayout(0, 1, ""));
		questionPanel = new WrappedTextPanel("", 380, 80);
		play.add(questionPanel);
		Panel answerRow = new Panel(new AlignedGridLayout(1, 3, ""));
		answerField = new TabTextField("", 16, 1, null);
		answerField.setFocusTraversalKeysEnabled(false);
		// Enter in the field and the "=" button both reach actionPerformed, which checks the
		// answer.
		answerField.addActionListener(this);
		answerRow.add(answerField);
		Button checkButton = new Button("=");
		checkButton.addActionListener(this);
		answerRow.add(checkButton);
		answerLabel = new TextLabel("", 150, 25, 0);
		answerRow.add(answerLabel);
		play.add(answerRow);
		Panel gauges = new Panel(new AlignedGridLayout(1, 2, ""));
		firstGauge = new Gauge(20, 200, true);
		secondGauge = new Gauge(20, 200, true);
		gauges.add(firstGauge);
		gauges.add(secondGauge);
		play.add(gauges);
		add(play, BorderLayout.CENTER);

		Panel scores = new Panel(new AlignedGridLayout(0, 1, ""));
		Panel tablePanel = new Panel(new BorderLayout());
		table = new PercentTable(250, 220, exercise.labels, new String[] {"0", "1", "2"}, true, Label.LEFT);
		tablePanel.add(table, BorderLayout.CENTER);
		tableScroll = new Scrollbar(Scrollbar.VERTICAL);
		tableScroll.addAdjustmentListener(this);
		tablePanel.add(tableScroll, BorderLayout.EAST);
		scores.add(tablePanel);
		history = new TextPanel(250, 200, "");
		scores.add(history);
		add(scores, BorderLayout.EAST);
	}

	/** A placeholder piece: a disc in the player's colour. */
	private static Image piece(Color color) {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillOval(0, 0, 31, 31);
		return image;
	}

	public void start() {
		// Hands back any state captured by stop, then drops it so that the next stop builds a new
		// one.
		if (state != null) state.destroy(this);
		state = null;
		fitTableScroll();
		// Asks only when no step is pending, so returning to the page keeps the current question,
		// drop or finished game.
		if (!asked && !awaitingDrop && !gameOver) ask();
		else showScores();
	}

	/** Lets the scrollbar reach every line that the table draws, each 3/2 of its font's height: per topic
	 * a label, the levels and a sum, then a gap, the totals per level, the grand total and its descent. */
	private void fitTableScroll() {
		int line = 3 * table.graphics.getFontMetrics().getHeight() / 2;
		int levels = levelChoice.getItemCount();
		int visible = table.getSize().height;
		// With 3 levels, 4 topics and a 16-pixel font, line is 24 and the maximum is 24 × ((3+2)×4
		// + 3 + 3) = 624; the visible amount is the table's height.
		tableScroll.setValues(tableScroll.getValue(), visible, 0, line * ((levels + 2) * exercise.labels.length + levels + 3));
		tableScroll.setUnitIncrement(line);
		tableScroll.setBlockIncrement(visible);
	}

	public void stop() {
		state = new ExerciseState();
		state.init(this);
	}

	/** Asks the player on turn a question on one of the checked topics, if any is checked. */
	private void ask() {
		boolean[] marks = new boolean[checkboxes.length];
		Vector checked = new Vector();
		for (int i = 0; i < marks.length; i++) {
			marks[i] = checkboxes[i].getState();
			if (marks[i]) checked.addElement(new Integer(i));
		}
		// With no topic checked nothing is asked, and the question area is blanked.
		asked = !checked.isEmpty();
		if (asked) {
			exercise.setLevel(levelChoice.getSelectedIndex());
			// ArithmeticExercise takes one topic index, drawn evenly from the checked ones; any
			// other exercise takes the whole mask, and a null question from it also counts as not
			// asked.
			if (exercise instanceof ArithmeticExercise)
				exercise.newQuestion(((Integer) checked.elementAt(random.nextInt(checked.size()))).intValue());
			else
				asked = exercise.newQuestion(marks) != null;
		}
		// problemCount counts the questions asked, which both gauges are measured against.
		if (asked) problemCount++;
		questionPanel.setText(asked ? exercise.getLabel() : "");
		answerField.setText("");
		showScores();
	}

	/** Checks the typed answer: 1 right, -1 wrong, 0 unreadable; an empty field is ignored. */
	private void check() {
		String answer = answerField.getText().trim();
		// asked is cleared before checking, so each question is judged once and a second Enter
		// does nothing.
		if (!asked || answer.length() == 0) return;
		asked = false;
		int result = exercise.checkAnswer(answer);
		// The turn is read before anything changes it, so the result goes to the player who
		// answered.
		boolean first = board.isFirstPlayerTurn();
		if (result == 1) {
			if (first) firstNumber++;
			else secondNumber++;
		}
		answerLabel.setTextColor(result == 1 ? Color.green.darker() : result == -1 ? Color.red : Color.gray);
		answerLabel.setText(exercise.getTitle());
		// Only an answer the exercise ties to a topic index of 0 or more goes into the table,
		// filed by topic, level and player.
		if (exercise.getSelected() >= 0)
			table.addValue(exercise.getSelected(), levelChoice.getSelectedIndex(), first, result == 1);
		history.addLine(exercise.getLabel() + "  " + exercise.getTitle());
		if (result == 1) {
			// A right answer keeps the turn and readies the board for one drop; a wrong or
			// unreadable answer passes the turn and asks again.
			awaitingDrop = true;
			board.setReady(true);
			showScores();
		} else {
			nextTurn();
		}
	}

	private void nextTurn() {
		board.toggleTurn();
		ask();
	}

	private void newGame() {
		gameOver = false;
		firstNumber = secondNumber = problemCount = 0;
		board.clearBoard();
		board.clearWinCells();
		board.setFirstPlayerTurn(1);
		board.refresh();
		history.clear();
		ask();
	}

	private void showScores() {
		boolean first = board.isFirstPlayerTurn();
		// Each gauge gets its player's right answers, whether that player is on turn, and the
		// number of questions asked.
		firstGauge.update(firstNumber, first, problemCount);
		secondGauge.update(secondNumber, !first, problemCount);
		table.drawTable();
		history.render();
	}

	/** A drop starts. */
	public void end() {
		// The field stays disabled until begin runs.
		answerField.setEnabled(false);
	}

	/** The piece has landed: the game ends with a line of four or a full board, and its score goes to
	 * the server that the parameters host, port and path name; else the turn passes. */
	public void begin() {
		answerField.setEnabled(true);
		// Any winner code other than 0, or a full board, ends the game; otherwise the turn passes
		// and a new question follows.
		gameOver = board.checkWinner() != 0 || board.isBoardFull();
		if (!gameOver) {
			nextTurn();
		} else {
			showScores();
			// Only when a host parameter is given; a missing or non-numeric port then makes
			// parseInt throw NumberFormatException.
			if (getParameter("host") != null) {
				AppletScoreSubmitter submitter = new AppletScoreSubmitter("https", getParameter("host"),
						Integer.parseInt(getParameter("port")), getParameter("path"), 10, 1);
				submitter.initialize(this, exercise.getClass().getName());
				// The player still on turn made the final drop, because nextTurn is skipped here,
				// so that player's right answers are sent along with the question count.
				submitter.submitScore(board.isFirstPlayerTurn() ? firstNumber : secondNumber, true, problemCount);
			}
		}
		// Cleared only after the turn has passed or the game has ended.
		awaitingDrop = false;
	}

	public void actionPerformed(ActionEvent e) {
		check();
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		table.setScroll(e.getValue());
	}

	public void itemStateChanged(ItemEvent e) {
		// A change of topic or level asks afresh only when no question, drop or finished game is
		// pending.
		if (!asked && !awaitingDrop && !gameOver) ask();
	}

	public int getFirstNumber() {
		return firstNumber;
	}

	public int getSecondNumber() {
		return secondNumber;
	}

	public int getProblemCount() {
		return problemCount;
	}

	public Checkbox[] getCheckboxes() {
		return checkboxes;
	}

	/** A copy of the board's cells, so that a captured state keeps them. */
	public int[][] getGrid() {
		int[][] grid = board.getBoard();
		int[][] copy = new int[grid.length][];
		// Rows are cloned one by one, so later drops cannot alter the copy.
		for (int i = 0; i < grid.length; i++) copy[i] = (int[]) grid[i].clone();
		return copy;
	}

	public boolean hasGrid() {
		// An all-zero board counts as having no grid.
		int[][] grid = board.getBoard();
		for (int i = 0; i < grid.length; i++)
			for (int j = 0; j < grid[i].length; j++)
				if (grid[i][j] != 0) return true;
		return false;
	}

	public void applyState(int firstNumber, int problemCount, int secondNumber, boolean[] selections, int[][] grid, boolean hasGrid) {
		this.firstNumber = firstNumber;
		this.problemCount = problemCount;
		this.secondNumber = secondNumber;
		// selections may be shorter than checkboxes but not longer, and the grid is only applied
		// when hasGrid is set.
		for (int i = 0; i < selections.length; i++) checkboxes[i].setState(selections[i]);
		if (hasGrid) board.setBoard(grid);
		board.refresh();
	}
}
