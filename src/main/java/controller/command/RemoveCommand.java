/*
 * Removes a customer as soon as it is built and can undo it: customers marked ADDED leave the
 * model entirely, others stay in it flagged REMOVED, and the view drops them either way.
 */
package controller.command;

import model.Customer;
import model.Customer.Status;
import model.ModelInterface;

import views.MainViewInterface;

public class RemoveCommand extends AbstractCommand {

	final private Customer removedCustomer;
	private Status previousStatus;
	
	public RemoveCommand(ModelInterface model, MainViewInterface view, CommandObserver observer, Customer removedCustomer) {
		super(model, view, observer);
		this.removedCustomer = removedCustomer;
		execute();
		done(removedCustomer);
	}

	@Override
	public void execute() {
		if(removedCustomer.getStatus() == Status.ADDED)
			model.removeCustomer(removedCustomer);
		else{
			// The earlier status is kept so unexecute can restore it.
			previousStatus = removedCustomer.getStatus();
			removedCustomer.setStatus(Status.REMOVED);
		}
		view.removeCustomer(removedCustomer);
	}

	@Override
	public void unexecute() {
		if(removedCustomer.getStatus() == Status.REMOVED)
			removedCustomer.setStatus(previousStatus);
		else{
			// A customer that was dropped from the model is put back and marked ADDED again.
			model.addCustomer(removedCustomer);
			removedCustomer.setStatus(Status.ADDED);
		}
		view.addCustomer(removedCustomer);
	}
}
