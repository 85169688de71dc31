/*
 * Makes a copy of a customer holding one stamp fewer and, via the inherited edit path, swaps it in
 * for the original in model and view.
 */
package controller.command;

import model.Customer;
import model.ModelInterface;

import views.MainViewInterface;

public class DecStampCommand extends EditCommand {

	public DecStampCommand(ModelInterface model, MainViewInterface view, CommandObserver observer, Customer customer) {
		super(model,view, observer, customer);
		newCustomer = new Customer(customer.getID(), customer.getLastName(), customer.getFirstName(),
				customer.getRoadKind(), customer.getAddress(), customer.getCivicNumber(), customer.getDistrict(),
				customer.getCity(), customer.getPostalCode(), customer.getCustomerAge(), customer.getLastRenewal(),
				customer.getPhoneNumber(), customer.getMobileNumber(), customer.getProvince(), customer.getStamps(),
				customer.getEmail(), customer.getAltEmail(), customer.getStatus());
		// Only the copy is lowered, e.g. 3 stamps become 2, leaving the original untouched for
		// unexecute.
		newCustomer.setStamps(customer.getStamps()-1);
		if(oldCustomer.getStamps() > 0) //Only applied when the customer has stamps left
			done(newCustomer);
	}

}
