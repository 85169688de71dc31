package test;

import controller.Controller;

import core.Init;
import core.Language;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import model.Customer;
import model.Database;
import model.Model;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.Timeout;

import views.CustomerTableModel;
import views.InitView;
import views.MainView;

/**
 * Starts the program as core.Init joins it (Controller, Model, MainView) on a new HSQLDB file
 * database under target/, and drives its windows; modal dialogs are answered from another thread.
 */
public abstract class ProgramTest {

	/**
	 * Taken from the look and feel so it matches the label of the option panes' own OK button.
	 */
	public static final String OK = UIManager.getString("OptionPane.okButtonText");

	/* the text fields of the customer form, in the order they are laid out */
	protected static final int ID = 0, LAST_NAME = 1, CUSTOMER_AGE = 4, FIRST_NAME = 10, LAST_RENEWAL = 13, STAMPS = 15;

	/* a modal dialog that nobody answers would block a test for good */
	@Rule
	public final Timeout timeout = Timeout.seconds(60);

	protected MainView view;
	protected Controller controller;

	@BeforeClass
	public static void unpackResources() {
		Init.checkProgramResources(false);
	}

	/**
	 * Points the settings at a new database under target/ and closes the connection to the previous one.
	 * @return the new database's path
	 */
	public static String newDatabase() throws Exception {
		// nanoTime gives each call its own folder, so no two tests share a database.
		final String path = new File("target/db/" + System.nanoTime(), "pbcm").getAbsolutePath();
		Controller.createSettingsFile(path, "en_GB");
		// The open connection still points at the previous database, and the next one opens at the
		// new path.
		Database.getDB().close();
		return path;
	}

	/**
	 * Starts the program on a new database holding the given customers.
	 */
	protected void start(Customer... customers) throws Exception {
		newDatabase();
		// A new database shows a warning before its table is made. The answer must wait in another
		// thread before the Model is created.
		answer("Warning", OK);
		final Model model = new Model();
		for (Customer c : customers)
			model.addCustomer(c);
		model.saveDB();
		// Loading after the save gives the program the customers as the database returns them.
		model.loadDB();
		controller = new Controller(new InitView(), model, view = new MainView());
	}

	protected static Customer customer(int id, String lastName, String firstName, int stamps) {
		// Every other field is fixed, so only ID, names and stamps differ between test customers.
		return new Customer(id, lastName, firstName, " Via", "Roma", "1", "", "Cesenatico", "47042", "30", "2014",
				"0547", "", "(FC)", stamps, "", "", Customer.Status.ADDED);
	}

	protected static String lang(String key) {
		return Language.getLang().get(key);
	}

	/**
	 * @return the main window shown last
	 */
	protected static JFrame frame() {
		// A language change hides the old main window and shows a new one, so the last showing
		// JFrame is the current one.
		JFrame last = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f instanceof JFrame)
				last = (JFrame) f;
		return last;
	}

	protected static JTable table() {
		return all(frame(), JTable.class).get(0);
	}

	/**
	 * @return the customers listed in the main window, as "ID last-name first-name stamps"
	 */
	protected static List<String> rows() {
		final List<String> rows = new ArrayList<>();
		// Rows follow the table's view, so a search or a removal shows here.
		for (int r = 0; r < table().getRowCount(); r++)
			rows.add(row(((CustomerTableModel) table().getModel()).getCustomer(r)));
		return rows;
	}

	/**
	 * @return the customers in the database, as the program loads them, sorted like the table
	 */
	protected static List<String> saved() throws Exception {
		final List<String> rows = new ArrayList<>();
		// A new Model reads the database afresh, apart from the model the program is using.
		for (Customer c : new Model().getCustomerList())
			rows.add(row(c));
		// The strings sort as text, so an ID of 10 would come before 2.
		Collections.sort(rows);
		return rows;
	}

	private static String row(Customer c) {
		return c.getID() + " " + c.getLastName() + " " + c.getFirstName() + " " + c.getStamps();
	}

	protected static AbstractButton button(String text) {
		return button(frame(), text);
	}

	/**
	 * Selects a row of the table (none if row is negative) and clicks a button of the main window.
	 */
	protected static void press(String text, int row) {
		if (row < 0)
			table().clearSelection();
		else
			table().setRowSelectionInterval(row, row);
		button(text).doClick();
	}

	/**
	 * Fills in the last and first name of the form with the given title, and clicks Ok.
	 */
	protected static void fillForm(String title, String lastName, String firstName) throws InterruptedException {
		final Dialog form = dialog(title);
		all(form, JTextField.class).get(LAST_NAME).setText(lastName);
		all(form, JTextField.class).get(FIRST_NAME).setText(firstName);
		button(form, "Ok").doClick();
	}

	/**
	 * Finds a button by its text or by the start of its tooltip.
	 */
	protected static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()) || String.valueOf(b.getToolTipText()).startsWith(text + " ("))
				return b;
		throw new AssertionError("No button " + text);
	}

	/**
	 * @return every component of a type inside a container, in the order they were added
	 */
	protected static <T> List<T> all(Container c, Class<T> type) {
		final List<T> found = new ArrayList<>();
		synchronized (c.getTreeLock()) { // the event thread may add or remove components meanwhile
			for (Component child : c.getComponents()) {
				if (type.isInstance(child))
					found.add(type.cast(child));
				if (child instanceof Container)
					found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/**
	 * Waits for a showing dialog with the given title, and a little more for a modal one to start
	 * blocking its caller: hidden before that, it would block it for good.
	 */
	protected static Dialog dialog(String title) throws InterruptedException {
		// 500 tries 20 ms apart: about 10 seconds before the test fails.
		for (int i = 0; i < 500; i++, Thread.sleep(20))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle())) {
					Thread.sleep(100);
					return (Dialog) w;
				}
		throw new AssertionError("No dialog " + title);
	}

	/**
	 * Something done with a dialog.
	 */
	protected interface DialogAction<T> {
		T act(Dialog dialog) throws Exception;
	}

	/**
	 * In another thread, waits for a dialog with the given title and acts on it.
	 * @return the task, giving what the action returns
	 */
	protected static <T> FutureTask<T> on(String title, DialogAction<T> action) {
		return inThread(new FutureTask<>(() -> action.act(dialog(title))));
	}

	/**
	 * In another thread, selects a row and clicks a button of the main window: for the buttons that
	 * open the customer form, which is modal and blocks whoever opens it until it closes.
	 * @return the task, done when the click has returned
	 */
	protected static FutureTask<Void> pressInThread(String text, int row) {
		return inThread(new FutureTask<>(() -> press(text, row), null));
	}

	private static <T> FutureTask<T> inThread(FutureTask<T> task) {
		final Thread thread = new Thread(task);
		// A daemon thread still waiting for a dialog does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return task;
	}

	/**
	 * In another thread, answers one after the other the message dialogs with the given title.
	 * @return the task, giving the messages shown
	 */
	public static FutureTask<List<Object>> answer(String title, String... buttons) {
		return on(title, first -> {
			final List<Object> messages = new ArrayList<>();
			for (String b : buttons) {
				// The first dialog was already found by on(). Each later one is waited for by
				// title again.
				final Dialog d = messages.isEmpty() ? first : dialog(title);
				messages.add(all(d, JOptionPane.class).get(0).getMessage());
				button(d, b).doClick();
			}
			return messages;
		});
	}

	/**
	 * In another thread, fills in the settings dialog (null leaves a value as it is) and clicks Save.
	 */
	protected static FutureTask<Dialog> saveSettings(String dbName, String dbPath, String language) {
		return on("Settings", d -> {
			if (dbName != null)
				all(d, JTextField.class).get(0).setText(dbName);
			if (dbPath != null)
				all(d, JTextField.class).get(1).setText(dbPath);
			if (language != null)
				all(d, JComboBox.class).get(0).setSelectedItem(language);
			button(d, "Save").doClick();
			return d;
		});
	}

	/**
	 * Runs the main method of a test class in a child JVM with the same user.home.
	 * @return its exit code
	 */
	protected static int child(Class<?> main, String... args) throws Exception {
		// Same class path and user.home, so the child reads the same settings file and resources.
		final List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"),
				main.getName()));
		command.addAll(Arrays.asList(args));
		final Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File("target/child.log")).start();
		final boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		// The child is killed in any case, so one still running does not outlive the test. The
		// assertion comes before exitValue, which would throw for a running process.
		process.destroyForcibly();
		Assert.assertTrue("the child JVM ended", ended);
		return process.exitValue();
	}
}
