/**
 * Per column, how many of the first and of the second kind were added (total)
 * and how many of those matched (count).
 */
public class CellCounts {

	/**
	 * Four parallel arrays, each indexed by column and all given the same length by the
	 * constructor.
	 */
	private int[] firstCounts, firstTotals, secondCounts, secondTotals;

	public CellCounts(int columns) {
		firstCounts = new int[columns];
		firstTotals = new int[columns];
		secondCounts = new int[columns];
		secondTotals = new int[columns];
	}

	/**
	 * The total grows on every call and the count only on a match, so a column's count never
	 * exceeds its total.
	 */
	public void addFirst(int column, boolean match) {
		firstTotals[column]++;
		if (match) firstCounts[column]++;
	}

	public void addSecond(int column, boolean match) {
		secondTotals[column]++;
		if (match) secondCounts[column]++;
	}

	/**
	 * One loop clears all four arrays, which works because they all share the length set in the
	 * constructor.
	 */
	public void clear() {
		for (int i = 0; i < firstCounts.length; i++) {
			firstCounts[i] = firstTotals[i] = secondCounts[i] = secondTotals[i] = 0;
		}
	}

	public int firstCount(int column) { return firstCounts[column]; }
	public int firstTotal(int column) { return firstTotals[column]; }
	public int secondCount(int column) { return secondCounts[column]; }
	public int secondTotal(int column) { return secondTotals[column]; }

	/**
	 * Sums across all columns; for example, first counts of {2, 0, 3} give 5.
	 */
	public int firstCountSum() { return sum(firstCounts); }
	public int firstTotalSum() { return sum(firstTotals); }
	public int secondCountSum() { return sum(secondCounts); }
	public int secondTotalSum() { return sum(secondTotals); }

	private static int sum(int[] values) {
		int total = 0;
		for (int i = 0; i < values.length; i++) total += values[i];
		return total;
	}
}
