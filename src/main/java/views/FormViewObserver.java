package views;

import model.Customer;

public interface FormViewObserver {
    /**
     * This method have to be called when the object sending it to the form is done.
     *
     * @param customer Edited or added customer object.
     */
    public void done(Customer customer);
}
