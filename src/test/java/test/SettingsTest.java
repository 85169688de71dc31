package test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import controller.Controller;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The settings dialog opened from the main window: language and database.
 */
public class SettingsTest extends ProgramTest {

	@Test
	public void newLanguageRebuildsTheMainWindowInThatLanguage() throws Exception {
		start(customer(1, "Rossi", "Mario", 0));
		final JFrame before = frame();
		// The answer waits in another thread before commandSettings opens the modal dialog.
		final FutureTask<?> settings = saveSettings(null, null, "Italiano");
		controller.commandSettings();
		settings.get();
		assertEquals("it_IT", Controller.getSettings()[1]);
		// A new language builds a new main window and hides the old one.
		assertFalse(before.isShowing());
		assertEquals("Registro clienti", frame().getTitle());
		assertTrue(button("Aggiungi").isEnabled());
		assertTrue(button("Ripeti").getToolTipText().startsWith("Ripeti"));
		assertEquals(asList("1 Rossi Mario 0"), rows());
	}

	@Test
	public void newDatabasePathAsksFirstWhenUnsavedAndLoadsThatDatabase() throws Exception {
		start(customer(1, "Rossi", "Mario", 0));
		final File first = new File(Controller.getSettings()[0]);
		// A sibling of the first database's folder: target/db/<n>/pbcm becomes target/db/<m>/pbcm.
		final File second = new File(first.getParentFile().getParentFile(), System.nanoTime() + "/pbcm");
		press("Inc. Stamp", 0);
		button("Save").doClick();
		// The database now holds 1 stamp while the table shows an unsaved 2.
		press("Inc. Stamp", 0);

		// with unsaved changes a new path asks first; Cancel changes nothing
		final FutureTask<List<Object>> question = answer("Warning", "Cancel");
		final FutureTask<Boolean> stays = on("Settings", d -> {
			all(d, JTextField.class).get(1).setText(second.getParent());
			button(d, "Save").doClick();
			final boolean showing = d.isShowing();
			// Exit closes the dialog that the cancelled Save left open.
			button(d, "Exit").doClick();
			return showing;
		});
		controller.commandSettings();
		assertEquals(asList(lang("saveSettingsConfirm")), question.get());
		assertTrue(stays.get());
		assertEquals(first.getPath(), Controller.getSettings()[0]);
		assertEquals(asList("1 Rossi Mario 2"), rows());
		assertTrue(button("Save").isEnabled());

		// Ok loads the new database, with nothing to save
		answer("Warning", "Ok", OK);
		FutureTask<?> settings = saveSettings(null, second.getParent(), null);
		controller.commandSettings();
		settings.get(); // hiding the main window ends the modal dialog before its Save is done
		assertEquals(second.getPath(), Controller.getSettings()[0]);
		assertTrue(rows().isEmpty());
		assertFalse(button("Save").isEnabled());
		assertFalse(button("Undo").isEnabled());
		assertTrue(controller.isDataSaved());

		// with nothing unsaved, a path picked with Browse loads that database at once
		on("Select the database folder", d -> {
			final JFileChooser chooser = all(d, JFileChooser.class).get(0);
			SwingUtilities.invokeAndWait(() -> { // the chooser lays out its file list on the event thread
				chooser.setSelectedFile(first.getParentFile());
				chooser.approveSelection();
			});
			return d;
		});
		settings = on("Settings", d -> {
			button(d, "Browse").doClick();
			button(d, "Save").doClick();
			return d;
		});
		controller.commandSettings();
		settings.get();
		assertEquals(first.getPath(), Controller.getSettings()[0]);
		// The first database holds the saved 1 stamp, not the 2 dropped when it was left.
		assertEquals(asList("1 Rossi Mario 1"), rows());
	}
}
