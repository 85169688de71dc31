package controller.command;

import model.Customer;
import model.Customer.Status;
import model.ModelInterface;

import views.FormView;
import views.MainViewInterface;

public class AddCommand extends AbstractCommand {

	private Customer addedCustomer;
	private Status nextStatus;
	
	public AddCommand(ModelInterface model, MainViewInterface view, CommandObserver observer) {
		super(model, view, observer);
		new FormView(this.view.getFrame(), this, this.model.getMaximumID()+1);
	}

	/**
	 * Works in a different way, because it needs the customer to be executed
	 * Loads the new customer in the table ONLY in case of success
	 * @param customer the customer created
	 */
	@Override
	public void done(Customer customer){
		addedCustomer = customer;
		execute();
		super.done(customer);
	}
	/**
	 * Adds the customer to the table
	 */
	@Override
	public void execute() {
		if(addedCustomer.getStatus() == Status.REMOVED)
			addedCustomer.setStatus(nextStatus);
		else{
			addedCustomer.setStatus(Status.ADDED);
			model.addCustomer(addedCustomer);
		}
		view.addCustomer(addedCustomer);
		model.setMaximumID(model.getMaximumID()+1);
	}
	/**
	 * Removes the customer from the table
	 */
	@Override
	public void unexecute() {
		if(addedCustomer.getStatus() == Status.ADDED)
			model.removeCustomer(addedCustomer);
		else {
			nextStatus = addedCustomer.getStatus();
			addedCustomer.setStatus(Status.REMOVED);
		}
		model.setMaximumID(model.getMaximumID()-1);
		view.removeCustomer(addedCustomer);
	}
}
