/*
 * Replaces one customer with an edited replacement in both model and view, and can reverse the
 * swap; status flags record whether the customer is new or changed.
 */
package controller.command;

import model.Customer;
import model.Customer.Status;
import model.ModelInterface;

import views.MainViewInterface;

public class EditCommand extends AbstractCommand {
	//The edit operation replaces oldCustomer with newCustomer in the model and in the view
	protected Customer oldCustomer;
	protected Customer newCustomer;
	
	/**
	 * Only the original is stored here; the replacement arrives later through done, and execute
	 * needs it set first.
	 */
	public EditCommand(ModelInterface model, MainViewInterface view, CommandObserver observer, Customer customer) {
		super(model, view, observer);
		oldCustomer = customer;
	}
	@Override
	public void execute() {
		// A customer still marked ADDED keeps that status after editing rather than becoming
		// CHANGED.
		if(oldCustomer.getStatus() == Status.ADDED)
			newCustomer.setStatus(Status.ADDED);
		else{
			oldCustomer.setStatus(Status.CHANGED);
			newCustomer.setStatus(Status.CHANGED);
		}
		
		model.removeCustomer(oldCustomer);
		model.addCustomer(newCustomer);
		view.removeCustomer(oldCustomer);
		view.addCustomer(newCustomer);
	}

	@Override
	public void unexecute() {
		if(newCustomer.getStatus() != Status.ADDED){
			oldCustomer.setStatus(Status.CHANGED);
			newCustomer.setStatus(Status.CHANGED);
		}
		model.removeCustomer(newCustomer);
		model.addCustomer(oldCustomer);
		view.removeCustomer(newCustomer);
		view.addCustomer(oldCustomer);
	}

	@Override
	public void done(Customer changedCustomer) {
		// The replacement must be stored before execute reads it.
		newCustomer = changedCustomer;
		execute();
		super.done(changedCustomer);
	}

}
