/*
 * Checks public classes outside the applet, one test each: parsing and equality of VersionString,
 * ExtensionFileFilter, the closing of two window types, Tab and Enter handling in TabTextField,
 * NumberFormatter, TokenClassifier with MathUtil, and TickerThread. The window and focus tests
 * open real frames, and focus moves asynchronously, so those tests poll the KeyboardFocusManager
 * rather than read it once.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

/** The public parts that the applet does not use, one test per class. */
public class PublicPartsTest {

	@Test
	public void versionStringKeepsValidVersionsAndComparesByValue() {
		VersionString v = new VersionString("1.23.4");
		assertEquals("1.23.4", v.toString());
		assertEquals(v, new VersionString("1.23.4"));
		assertEquals(v.hashCode(), new VersionString("1.23.4").hashCode());
		assertNotEquals(v, new VersionString("1.23.5"));
		assertNotEquals(v, "1.23.4");
		// Each rejects a different form: two parts, an empty part, a trailing dot, one part and a
		// non-digit.
		for (String bad : new String[] {"3.1", "1..2", "1.2.", "12", "1.a"}) {
			try {
				new VersionString(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void extensionFileFilterAcceptsDirectoriesAndItsExtension() {
		ExtensionFileFilter filter = new ExtensionFileFilter("text", "txt");
		// "." is a directory, which is accepted whatever its name.
		assertTrue(filter.accept(new File(".")));
		// The extension matches regardless of case.
		assertTrue(filter.accept(new File("notes.TXT")));
		assertFalse(filter.accept(new File("notes.doc")));
		// A name that is only the extension, or has no dot at all, is rejected.
		assertFalse(filter.accept(new File(".txt")));
		assertFalse(filter.accept(new File("txt")));
	}

	@Test
	public void closingHidesTheOneWindowAndDisposesTheOther() {
		HideableWindow frame = new HideableWindow("");
		DisposableWindow dialog = new DisposableWindow(frame, "");
		frame.setVisible(true);
		dialog.setVisible(true);
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		// A disposed window is no longer displayable, while the frame below is only hidden and
		// keeps its peer.
		assertFalse(dialog.isDisplayable());
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(frame.isVisible());
		assertTrue(frame.isDisplayable());
		frame.dispose();
	}

	/**
	 * Presses the key with Shift held, then polls up to 60 times 50 ms (3 s) for the focus owner
	 * to become the expected field.
	 */
	private static Component focusAfter(Component field, int key, Component expected) throws InterruptedException {
		((TabTextField) field).keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
		KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		for (int i = 0; i < 60 && focus.getFocusOwner() != expected; i++) Thread.sleep(50);
		return focus.getFocusOwner();
	}

	@Test
	public void tabTextFieldFiresTabAndShiftMovesToTheNextFieldElseThePrevious() throws Exception {
		Frame frame = new Frame();
		frame.setLayout(new GridLayout(3, 1));
		TabTextField first = new TabTextField("", 5, 1, null);
		// The last argument links a field to the one before it, which gives the chain first,
		// second, third.
		TabTextField second = new TabTextField("", 5, 2, first);
		TabTextField third = new TabTextField("", 5, 3, second);
		frame.add(first);
		frame.add(second);
		frame.add(third);
		final Vector actions = new Vector();
		first.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actions.addElement(new Integer(e.getID()));
			}
		});
		frame.pack();
		frame.setVisible(true);
		// Key presses are sent only once the shown frame has given focus to the first field.
		for (int i = 0; i < 60 && !first.isFocusOwner(); i++) Thread.sleep(50);
		try {
			// A Tab without Shift fires an action whose ID is TAB_ACTION instead of moving the
			// focus.
			first.keyPressed(new KeyEvent(first, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_TAB, '\t'));
			assertEquals(new Integer(TabTextField.TAB_ACTION), actions.elementAt(0));
			assertSame(second, focusAfter(first, KeyEvent.VK_ENTER, second));
			assertSame(third, focusAfter(second, KeyEvent.VK_TAB, third));
			// third is the last field, so Shift with Enter sends focus back to second.
			assertSame(second, focusAfter(third, KeyEvent.VK_ENTER, second));
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void numberFormatterComputesFromItsBlankSeparators() {
		assertEquals("2.46", NumberFormatter.formatFixed(2.456, 2));
		assertEquals("8.0", NumberFormatter.formatFixed(7.6, 0));
		assertEquals("1234567", NumberFormatter.groupThousands(1234567));
		assertEquals("15", NumberFormatter.expandScientific("1.5e3"));
		assertEquals("125", NumberFormatter.expandScientific("12.5e1"));
		// A string without an exponent expands to an empty string.
		assertEquals("", NumberFormatter.expandScientific("42"));
		// 1/7 is cut to five decimal places, while 0.25 already has fewer and comes back
		// unchanged.
		assertEquals(0.14286, NumberFormatter.normalizeDouble(1.0 / 7), 0);
		assertEquals(0.25, NumberFormatter.normalizeDouble(0.25), 0);
		assertTrue(NumberFormatter.isDigitsOrSeparators("12/3-4"));
		assertFalse(NumberFormatter.isDigitsOrSeparators("1.5"));
	}

	@Test
	public void tokenClassifierAndMathUtilWork() {
		assertEquals(2, TokenClassifier.classify("x"));
		assertEquals(106, TokenClassifier.toCode("x"));
		// The fraction of 5.7 is dropped, so the result is 5! = 120; 0 gives 1 and a negative
		// argument gives NaN.
		assertEquals(120.0, MathUtil.factorial(5.7), 0);
		assertEquals(1.0, MathUtil.factorial(0), 0);
		assertTrue(Double.isNaN(MathUtil.factorial(-3)));
	}

	/**
	 * The timeout bounds the unbounded wait for three ticks.
	 */
	@Test(timeout = 5000)
	public void tickerThreadDeliversTicksUntilStopped() throws Exception {
		final Vector ticks = new Vector();
		EventHandler handler = new EventHandler() {
			public boolean isActive() {
				return true;
			}

			public void onEvent(Event e) {
			}

			public void onTaggedEvent(TaggedEvent e) {
				ticks.addElement(e);
			}
		};
		TickerThread ticker = new TickerThread(10, handler);
		ticker.start();
		while (ticks.size() < 3) Thread.sleep(10);
		ticker.stop();
		int delivered = ticks.size();
		// Waiting 100 ms after stop and finding the same count shows that no tick arrives once
		// stop has returned.
		Thread.sleep(100);
		assertEquals(delivered, ticks.size());
		assertTrue(ticks.elementAt(0) instanceof TickEvent);
		assertSame(ticker, ((TaggedEvent) ticks.elementAt(0)).getSource());
	}
}
