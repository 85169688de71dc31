package views;

import model.Customer;

/**
 * Receives every command raised by MainView's buttons and shortcuts. The customer passed to edit,
 * remove and the stamp commands is the one in the table's selected row, and Reset calls
 * commandSearch with two empty strings.
 */
public interface MainViewObserver {

	/**
	 * Upon clicking customer add button.
	 */
	public void commandAdd();

	/**
	 * Upon clicking customer edit button.
	 * @param customer the customer.
	 */
	public void commandEdit(final Customer customer);

	/**
	 * Upon clicking customer remove button.
	 * @param customer the customer.
	 */
	public void commandRemove(final Customer customer);

	/**
	 * Upon clicking customer increase stamp number button.
	 * @param customer the customer.
	 */
	public void commandIncStamp(final Customer customer);

	/**
	 * Upon clicking customer decrease stamp number button.
	 * @param customer the customer.
	 */
	public void commandDecStamp(final Customer customer);

	/**
	 * Upon clicking the filtered search button.
	 * @param lastName the last name search string.
	 * @param firstName the first name search string.
	 */
	public void commandSearch(final String lastName, final String firstName);

	/**
	 * Upon clicking customer save button.
	 */
	public void commandSave();

	/**
	 * Upon refreshing buttons status.
	 */
	public void refreshButtons();

	/**
	 * Upon clicking the undo button.
	 */
	public void commandUndo();

	/**
	 * Upon clicking the redo button.
	 */
	public void commandRedo();

	/**
	 * Upon clicking the settings button.
	 */
	public void commandSettings();

}
