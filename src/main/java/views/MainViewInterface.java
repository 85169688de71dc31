package views;

import java.awt.Frame;
import java.util.Collection;

import model.Customer;

public interface MainViewInterface {

	/**
	 * Attach an observer to this customer view.
	 * @param mainViewObserver the observer.
	 */
	public void attachMainViewObserver(MainViewObserver mainViewObserver);

	/**
	 * Set the table data.
	 * @param customerList the new list.
	 */
	public void setTable(Collection<Customer> customerList);

	/**
	 * Add a customer to the table.
	 * @param customer the customer.
	 */
	public void addCustomer(Customer customer);

	/**
	 * Remove a customer from the table.
	 * @param customer the customer.
	 */
	public void removeCustomer(Customer customer);

	/**
	 * Get a reference to the main frame.
	 * @return the frame.
	 */
	public Frame getFrame();

	/**
	 * Set the enable status of the Save button.
	 * @param enabled the button status.
	 */
	public void setButtonSaveEnabled(boolean enabled);

	/**
	 * Set the enable status of the Undo button.
	 * @param enabled the button status.
	 */
	public void setButtonUndoEnabled(boolean enabled);

	/**
	 * Set the enable status of the Redo button.
	 * @param enabled the button status.
	 */
	public void setButtonRedoEnabled(boolean enabled);

}
