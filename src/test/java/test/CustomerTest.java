/*
 * Checks the main window's customer commands, each test starting the program on a new database
 * with the customers it names. The tests click buttons or send keys to the window, then compare
 * the table's rows with what the database holds; both are shown as "ID last-name first-name
 * stamps". Buttons that open the modal customer form are pressed with pressInThread, so the test
 * thread can find the form with dialog and fill it in while the click is still blocked. An answer
 * task is started before each click that shows a message dialog, because that dialog blocks the
 * thread that clicked.
 */
package test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The customer jobs of the main window: add, edit, remove, stamps, search, save, undo and redo.
 */
public class CustomerTest extends ProgramTest {

	@Test
	public void addOpensTheFormWithTheNextIdAndAddsTheCustomerUnsaved() throws Exception {
		// IDs 1 and 3 leave a gap, so the test can tell the next ID apart from the number of
		// customers plus one.
		start(customer(1, "Rossi", "Mario", 0), customer(3, "Verdi", "Luca", 0));
		// A row of -1 clears the selection. The click runs in another thread because the form it
		// opens is modal and holds the click until the form closes.
		final FutureTask<Void> add = pressInThread("Add", -1);
		final Dialog form = dialog("Add Customer");
		assertFalse("the form blocks the main window while it is shown", add.isDone());
		final List<JTextField> fields = all(form, JTextField.class);
		// With IDs 1 and 3 taken, the proposed ID is 4 and not 3: it follows the highest ID, not
		// the count of customers.
		assertEquals(asList("4", "1", "2014", "0"), asList(fields.get(ID).getText(), fields.get(CUSTOMER_AGE).getText(),
				fields.get(LAST_RENEWAL).getText(), fields.get(STAMPS).getText()));
		fillForm("Add Customer", "Bianchi", "Anna");
		// Waits for the click to return, which happens only once Ok has closed the form.
		add.get();
		assertFalse(form.isShowing());
		assertEquals(asList("1 Rossi Mario 0", "3 Verdi Luca 0", "4 Bianchi Anna 0"), rows());
		assertTrue(button("Save").isEnabled());
		assertTrue(button("Undo").isEnabled());
		// The database still holds only the two starting customers, because an add stays unsaved
		// until Save.
		assertEquals(asList("1 Rossi Mario 0", "3 Verdi Luca 0"), saved());

		// Ctrl+A in the table opens the form too, instead of selecting every row
		table().setRowSelectionInterval(0, 0);
		// Sent through the event queue so that the modal form it opens blocks the event thread and
		// not this thread, which must go on to find the form and cancel it.
		SwingUtilities.invokeLater(() -> table().dispatchEvent(
				new KeyEvent(table(), KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a')));
		button(dialog("Add Customer"), "Cancel").doClick();
		// Cancel closes the form without adding a row, so there are still three.
		assertEquals(3, rows().size());
	}

	@Test
	public void formRefusesEmptyNamesAndNumbersOutOfRangeAndIgnoresAnEditWithNoChange() throws Exception {
		start(customer(1, "Rossi", "Mario", 2));
		pressInThread("Add", -1);
		final Dialog form = dialog("Add Customer");
		final List<JTextField> fields = all(form, JTextField.class);
		// Each index lines up with the same column of every refused row: last name, first name,
		// stamps, age, last renewal.
		final int[] checked = {LAST_NAME, FIRST_NAME, STAMPS, CUSTOMER_AGE, LAST_RENEWAL};
		// Each row breaks one rule: an empty name, stamps of -1, age 0, renewal 1959, or an "x" in
		// one of the number fields. The values it later accepts, 0 stamps, age 1 and 1960, sit
		// just inside those bounds.
		final String[][] refused = {{"", "Anna", "0", "1", "1960"}, {"Bianchi", "", "0", "1", "1960"},
				{"Bianchi", "Anna", "-1", "1", "1960"}, {"Bianchi", "Anna", "0", "0", "1960"},
				{"Bianchi", "Anna", "0", "1", "1959"}, {"Bianchi", "Anna", "x", "1", "1960"},
				{"Bianchi", "Anna", "0", "x", "1960"}, {"Bianchi", "Anna", "0", "1", "x"}};
		for (String[] values : refused) {
			for (int i = 0; i < checked.length; i++)
				fields.get(checked[i]).setText(values[i]);
			// Started before the click, because the error dialog is modal and would hold the click
			// on this thread.
			final FutureTask<List<Object>> error = answer("Error", OK);
			button(form, "Ok").doClick();
			assertEquals(asList(lang("mandatoryFields")), error.get());
			// A refused form stays open, so the next row of values is tried in the same form.
			assertTrue(form.isShowing());
		}
		assertEquals(asList("1 Rossi Mario 2"), rows());
		assertFalse(button("Undo").isEnabled());

		// The last refused row left both names valid. Restoring the three numbers makes Ok add
		// Bianchi Anna, who gets ID 2, one above Rossi's ID 1.
		fields.get(STAMPS).setText("0");
		fields.get(CUSTOMER_AGE).setText("1");
		fields.get(LAST_RENEWAL).setText("1960");
		button(form, "Ok").doClick();
		assertEquals(asList("1 Rossi Mario 2", "2 Bianchi Anna 0"), rows());

		// Ok on an unchanged form closes it but adds no command: the one Undo that follows removes
		// the Add and leaves Undo disabled.
		pressInThread("Edit", 0);
		final Dialog edit = dialog("Edit Customer");
		button(edit, "Ok").doClick();
		assertFalse(edit.isShowing());
		button("Undo").doClick();
		assertEquals(asList("1 Rossi Mario 2"), rows());
		assertFalse(button("Undo").isEnabled());
	}

	@Test
	public void editReplacesTheSelectedCustomer() throws Exception {
		start(customer(1, "Rossi", "Mario", 2), customer(2, "Verdi", "Luca", 0));
		pressInThread("Edit", 1);
		// The form opens filled with the selected customer, row 1.
		assertEquals("Verdi", all(dialog("Edit Customer"), JTextField.class).get(LAST_NAME).getText());
		fillForm("Edit Customer", "Verdi", "Luigi");
		// Only the first name changes; the ID and the stamps stay as they were.
		assertEquals(asList("1 Rossi Mario 2", "2 Verdi Luigi 0"), rows());
	}

	@Test
	public void removeHidesTheCustomerAndSaveDeletesIt() throws Exception {
		start(customer(1, "Rossi", "Mario", 0), customer(2, "Verdi", "Luca", 0));
		press("Remove", 0);
		assertEquals(asList("2 Verdi Luca 0"), rows());
		// The removed customer leaves the table at once but stays in the database until Save.
		assertEquals(asList("1 Rossi Mario 0", "2 Verdi Luca 0"), saved());
		button("Save").doClick();
		assertEquals(asList("2 Verdi Luca 0"), saved());
	}

	@Test
	public void incStampAddsOne() throws Exception {
		start(customer(1, "Rossi", "Mario", 0));
		press("Inc. Stamp", 0);
		press("Inc. Stamp", 0);
		assertEquals(asList("1 Rossi Mario 2"), rows());
	}

	@Test
	public void decStampTakesOneButNeverGoesBelowZero() throws Exception {
		start(customer(1, "Rossi", "Mario", 1));
		press("Dec. Stamp", 0);
		assertEquals(asList("1 Rossi Mario 0"), rows());
		// Saving at 0 stamps makes the next decrement a no-op.
		button("Save").doClick();
		press("Dec. Stamp", 0);
		assertEquals(asList("1 Rossi Mario 0"), rows());
		// A decrement at 0 changes nothing and leaves nothing to save, so it adds no command
		// either. The Undo below reverses the earlier decrement, back past the save.
		assertFalse(button("Save").isEnabled());
		button("Undo").doClick();
		assertEquals(asList("1 Rossi Mario 1"), rows());
	}

	@Test
	public void buttonsWithNoCustomerSelectedOnlyTellSo() throws Exception {
		start(customer(1, "Rossi", "Mario", 1));
		// Each button, with no row selected, shows a warning that gets its own answer task and
		// changes nothing.
		for (String b : asList("Edit", "Remove", "Inc. Stamp", "Dec. Stamp")) {
			final FutureTask<List<Object>> notice = answer("Warning", OK);
			press(b, -1);
			assertEquals(asList(lang("noCustomerSelected")), notice.get());
		}
		assertEquals(asList("1 Rossi Mario 1"), rows());
		assertFalse(button("Undo").isEnabled());
	}

	@Test
	public void searchMatchesPartsOfBothNamesAndNeverListsRemovedCustomers() throws Exception {
		start(customer(1, "Rossi", "Mario", 0), customer(2, "Rossini", "Anna", 0), customer(3, "Bianchi", "Marianna", 0));
		final List<JTextField> search = all(frame(), JTextField.class); // first name, last name
		// "ossi" matches part of a last name: Rossi and Rossini.
		search.get(1).setText("ossi");
		button("Search").doClick();
		assertEquals(asList("1 Rossi Mario 0", "2 Rossini Anna 0"), rows());
		// Both fields must match: Bianchi Marianna contains "nna" but fails on "ossi".
		search.get(0).setText("nna");
		button("Search").doClick();
		assertEquals(asList("2 Rossini Anna 0"), rows());
		// With the last name empty, only "nna" in the first name counts.
		search.get(1).setText("");
		button("Search").doClick();
		assertEquals(asList("2 Rossini Anna 0", "3 Bianchi Marianna 0"), rows());
		button("Reset").doClick();
		assertEquals(3, rows().size());

		press("Remove", 0);
		button("Reset").doClick();
		// Reset lists only customers that are not removed: Rossi stays hidden until the Undo.
		assertEquals(asList("2 Rossini Anna 0", "3 Bianchi Marianna 0"), rows());
		search.get(1).setText("Ross");
		button("Search").doClick();
		assertEquals(asList("2 Rossini Anna 0"), rows());
		button("Reset").doClick();
		button("Undo").doClick();
		assertEquals(3, rows().size());
	}

	@Test
	public void saveWritesAddsEditsAndRemovals() throws Exception {
		start(customer(1, "Rossi", "Mario", 0), customer(2, "Verdi", "Luca", 0));
		pressInThread("Add", -1);
		fillForm("Add Customer", "Bianchi", "Anna");
		press("Inc. Stamp", 0);
		// Row 1 is Verdi at this point, since the table is sorted by ID: Rossi 1, Verdi 2, Bianchi
		// 3.
		press("Remove", 1);
		button("Save").doClick();
		assertFalse(button("Save").isEnabled());
		assertEquals(asList("1 Rossi Mario 1", "3 Bianchi Anna 0"), rows());
		assertEquals(rows(), saved());
	}

	@Test
	public void undoAndRedoEachCommand() throws Exception {
		start(customer(1, "Rossi", "Mario", 1), customer(2, "Verdi", "Luca", 0), customer(3, "Neri", "Ugo", 0));
		assertFalse(button("Undo").isEnabled());
		assertFalse(button("Redo").isEnabled());
		// states[0] is the starting table; after the five commands, states[k] holds the table
		// after command k.
		final List<List<String>> states = new ArrayList<>(Collections.singletonList(rows()));
		press("Inc. Stamp", 0);
		states.add(rows());
		press("Dec. Stamp", 0);
		states.add(rows());
		press("Remove", 1);
		states.add(rows());
		pressInThread("Add", -1);
		fillForm("Add Customer", "Bianchi", "Anna");
		states.add(rows());
		pressInThread("Edit", 0);
		fillForm("Edit Customer", "Rossi", "Maria");
		states.add(rows());

		// Starts at index 4, the state before the last command, and undoes all five commands one
		// by one.
		for (int i = states.size() - 2; i >= 0; i--) {
			button("Undo").doClick();
			assertEquals(states.get(i), rows());
		}
		assertFalse(button("Undo").isEnabled());
		// Once everything is undone, the table matches the database again, so there is nothing to
		// save.
		assertFalse(button("Save").isEnabled());
		for (int i = 1; i < states.size(); i++) {
			assertTrue(button("Redo").isEnabled());
			button("Redo").doClick();
			assertEquals(states.get(i), rows());
		}
		assertFalse(button("Redo").isEnabled());
		button("Save").doClick();
		assertEquals(asList("1 Rossi Maria 1", "3 Neri Ugo 0", "4 Bianchi Anna 0"), saved());
	}

	@Test
	public void aNewCommandEndsWhatCanBeRedone() throws Exception {
		// Undoing the add of Neri frees ID 2, which Gialli then takes.
		start(customer(1, "Rossi", "Mario", 0));
		pressInThread("Add", -1);
		fillForm("Add Customer", "Neri", "Paolo");
		button("Undo").doClick();
		pressInThread("Add", -1);
		fillForm("Add Customer", "Gialli", "Sara");
		assertFalse(button("Redo").isEnabled());
		// The new command has emptied what can be redone, so this disabled Redo leaves Gialli
		// alone.
		button("Redo").doClick();
		assertEquals(asList("1 Rossi Mario 0", "2 Gialli Sara 0"), rows());
	}

	@Test
	public void undoAndRedoAcrossASaveReachTheDatabase() throws Exception {
		start(customer(1, "Rossi", "Mario", 0), customer(2, "Verdi", "Luca", 0));
		press("Remove", 0);
		pressInThread("Add", -1);
		fillForm("Add Customer", "Bianchi", "Anna");
		// Row 0 is now Verdi, because Rossi has been removed.
		press("Inc. Stamp", 0);
		button("Save").doClick();
		assertEquals(asList("2 Verdi Luca 1", "3 Bianchi Anna 0"), saved());

		// Three Undos reverse the increment, the add and the removal, all of which were saved
		// already. The Save after them writes the starting customers back.
		for (int i = 0; i < 3; i++)
			button("Undo").doClick();
		button("Save").doClick();
		assertEquals(asList("1 Rossi Mario 0", "2 Verdi Luca 0"), saved());
		assertEquals(saved(), rows());

		for (int i = 0; i < 3; i++)
			button("Redo").doClick();
		button("Save").doClick();
		assertEquals(asList("2 Verdi Luca 1", "3 Bianchi Anna 0"), saved());
	}

	@Test
	public void saveButtonAndSavedStateFollowCommandsUndoAndSave() throws Exception {
		start(customer(1, "Rossi", "Mario", 0));
		assertTrue(controller.isDataSaved());
		press("Inc. Stamp", 0);
		assertTrue(button("Save").isEnabled());
		assertFalse(controller.isDataSaved());
		button("Save").doClick();
		assertFalse(button("Save").isEnabled());
		assertTrue(controller.isDataSaved());

		press("Inc. Stamp", 0);
		button("Undo").doClick();
		assertFalse(button("Save").isEnabled());
		assertTrue(controller.isDataSaved());
		button("Undo").doClick();
		assertTrue(button("Save").isEnabled());
		assertFalse(controller.isDataSaved());
		button("Redo").doClick();
		assertTrue(controller.isDataSaved());
	}
}
