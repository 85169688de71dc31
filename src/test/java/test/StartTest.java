/*
 * Checks how the program starts through Init.main: unpacking resources into user.home, a missing
 * database, a database path that cannot be used, and the settings file with its defaults. The
 * paths that end the program run in a child JVM through main, which answers the start-up Settings
 * dialog with Exit. Each test writes its settings with Controller.createSettingsFile first, and
 * starts any dialog answers before Init.main, since the modal dialogs would block it.
 */
package test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import controller.Controller;

import core.Init;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

import model.Customer;
import model.Model;

import org.junit.Test;

/**
 * The start (core.Init), its settings and languages, and the customer's description.
 */
public class StartTest extends ProgramTest {

	/**
	 * In a child JVM: starts the program and answers the start-up settings dialog with Exit.
	 */
	public static void main(String[] args) throws Exception {
		// Started before Init.main, whose modal Settings dialog would otherwise hold this thread
		// for good.
		on("Settings", d -> {
			button(d, "Exit").doClick();
			return d;
		});
		Init.main(null);
	}

	@Test
	public void firstStartUnpacksTheResourcesCreatesTheDatabaseAndListsItsCustomers() throws Exception {
		final File home = new File("target/home" + System.nanoTime()).getAbsoluteFile();
		new File(home, ".pbcm").mkdirs();
		System.setProperty("user.home", home.getPath()); // the rest of this class runs in this home too
		newDatabase();
		final FutureTask<List<Object>> notice = answer("Warning", OK);
		Init.main(null);
		assertTrue(new File(home, ".pbcm/languages/it_IT.lang").exists());
		assertTrue(new File(home, ".pbcm/images/logoInit.png").exists());
		assertEquals(asList(lang("dBDoesNotExist")), notice.get());
		assertTrue(rows().isEmpty());

		final Model model = new Model();
		model.addCustomer(customer(1, "Rossi", "Mario", 3));
		model.saveDB();
		// A second start reads the saved customer from the same database.
		Init.main(null);
		assertEquals(asList("1 Rossi Mario 3"), rows());
	}

	@Test
	public void badDatabasePathOpensTheSettingsAndSaveStartsAgain() throws Exception {
		final File good = new File(newDatabase());
		// pom.xml is a file, so a database path inside it cannot be used, and the start opens the
		// Settings dialog.
		Controller.createSettingsFile(new File("pom.xml", "pbcm").getAbsolutePath(), "en_GB");
		final FutureTask<?> settings = saveSettings(good.getName(), good.getParent(), null);
		answer("Warning", OK);
		Init.main(null);
		settings.get();
		assertEquals(good.getPath(), Controller.getSettings()[0]);
		assertTrue(rows().isEmpty());
	}

	@Test
	public void badDatabasePathExitEndsTheProgram() throws Exception {
		final String bad = new File("pom.xml", "pbcm").getAbsolutePath();
		Controller.createSettingsFile(bad, "en_GB");
		// Exit code 0 means Exit ended the program, and the settings file still holds the bad
		// path.
		assertEquals(0, child(StartTest.class));
		assertEquals(bad, Controller.getSettings()[0]);
	}

	@Test
	public void missingSettingsFileIsWrittenWithTheDefaults() {
		final File settings = new File(Controller.getResourcesPath(), "settings.cfg");
		settings.delete();
		// A missing file is rewritten with File.separator as the path and en_GB as the language.
		assertArrayEquals(new String[] {File.separator, "en_GB"}, Controller.getSettings());
		assertTrue(settings.exists());
	}

	@Test
	public void languagesListTheCurrentOneFirst() {
		Controller.createSettingsFile("unused", "it_IT");
		assertEquals(asList(asList("it_IT", "Italiano"), asList("en_GB", "English")), Controller.getAvailableLanguages());
	}

	@Test
	public void customerDescriptionNamesTheFieldsInTheCurrentLanguage() {
		final Customer customer = customer(7, "Rossi", "Mario", 3);
		Controller.createSettingsFile("unused", "en_GB");
		assertTrue(customer.toString().startsWith("Customer[ ID: 7, Last name: Rossi, First name: Mario, Road kind:  Via,"));
		Controller.createSettingsFile("unused", "it_IT");
		assertTrue(customer.toString().contains("Cognome: Rossi, Nome: Mario, Via:  Via,"));
		assertTrue(customer.toString().contains("Timbri: 3,"));
	}
}
