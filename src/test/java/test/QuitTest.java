package test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import model.Database;

import org.junit.Test;

/**
 * Closing the main window; the paths that end the program run in a child JVM.
 */
public class QuitTest extends ProgramTest {

	/**
	 * In a child JVM: starts the program on a new database, adds a customer if given how to answer
	 * the question about unsaved changes, then closes the main window.
	 */
	public static void main(String[] args) throws Exception {
		final QuitTest test = new QuitTest();
		// The program starts on an empty database.
		test.start();
		if (args.length > 0) {
			pressInThread("Add", -1);
			fillForm("Add Customer", "Rossi", "Mario");
			// The answer waits for the question about unsaved changes, which closing the window
			// shows.
			answer("Save", args[0]);
		}
		// Disposing the main window runs the program's close handling, which ends the JVM if it
		// quits.
		test.view.getFrame().dispose();
		System.exit(2); // the program did not end
	}

	/**
	 * @return the customers in the database that the child JVM used
	 */
	private static List<String> savedByChild() throws Exception {
		Database.getDB().close(); // the next connection opens the database of the child's settings
		return saved();
	}

	@Test
	public void quitWithUnsavedChangesYesSavesThenExits() throws Exception {
		// 0 comes from the program ending, since main itself would exit with 2.
		assertEquals(0, child(QuitTest.class, "Yes"));
		assertEquals(asList("1 Rossi Mario 0"), savedByChild());
	}

	@Test
	public void quitWithUnsavedChangesNoExitsWithoutSaving() throws Exception {
		assertEquals(0, child(QuitTest.class, "No"));
		// "No" quits with an empty database: the added customer was never written.
		assertEquals(Collections.emptyList(), savedByChild());
	}

	@Test
	public void quitWithNothingToSaveExits() throws Exception {
		assertEquals(0, child(QuitTest.class));
	}

	@Test
	public void quitWithUnsavedChangesCancelOrCloseKeepsTheWindow() throws Exception {
		start(customer(1, "Rossi", "Mario", 0));
		press("Inc. Stamp", 0);
		final FutureTask<List<Object>> question = answer("Save", "Cancel");
		view.getFrame().dispose();
		assertEquals(asList(lang("dataNotSavedConfirm")), question.get());
		assertTrue(view.getFrame().isShowing());
		assertTrue(button("Save").isEnabled());
		assertEquals(asList("1 Rossi Mario 0"), saved());

		final FutureTask<Dialog> closed = on("Save", d -> {
			// Closing the question's window acts like Cancel: the main window stays and the change
			// is still unsaved.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			return d;
		});
		view.getFrame().dispose();
		assertFalse(closed.get().isShowing());
		assertTrue(view.getFrame().isShowing());
		assertTrue(button("Save").isEnabled());
	}
}
