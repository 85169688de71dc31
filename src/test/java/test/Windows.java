package test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Finds the program's windows and answers its modal dialogs from another thread.
 */
public final class Windows {

	public static final String OK = UIManager.getString("OptionPane.okButtonText");

	private Windows() {
	}

	/**
	 * Waits for a showing dialog with the given title.
	 * @param title the dialog's title
	 * @return the dialog
	 */
	public static Dialog dialog(String title) throws InterruptedException {
		for (int i = 0; i < 500; i++, Thread.sleep(20))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
		throw new AssertionError("No dialog: " + title);
	}

	/**
	 * In another thread, waits for a dialog and clicks one of its buttons.
	 * @param title the dialog's title
	 * @param button the text of the button to click
	 * @return the dialog's message, once answered
	 */
	public static FutureTask<Object> answer(String title, String button) {
		FutureTask<Object> answer = new FutureTask<>(() -> {
			Dialog d = dialog(title);
			Object message = find(d, JOptionPane.class).getMessage();
			find(d, button).doClick();
			return message;
		});
		Thread thread = new Thread(answer);
		thread.setDaemon(true);
		thread.start();
		return answer;
	}

	/**
	 * Finds the first component of a type inside a container.
	 */
	public static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	/**
	 * Finds a button inside a container by its text or by the start of its tooltip.
	 */
	public static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && (text.equals(((AbstractButton) child).getText())
					|| String.valueOf(((AbstractButton) child).getToolTipText()).startsWith(text + " (")))
				return (AbstractButton) child;
			if (child instanceof Container && find((Container) child, text) != null)
				return find((Container) child, text);
		}
		return null;
	}
}
