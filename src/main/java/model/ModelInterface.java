package model;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;

/**
 * @interface ModelInterface
 * <p>
 * Interface towards the Model class.
 */
public interface ModelInterface {
    /**
     * Method to load the database and to retrieve the customer list from it.
     *
     * @throws SQLException Thrown when there is a database access error.
     */
    void loadDB() throws SQLException;

    /**
     * Method that adds a new customer entry in the internal customer list.
     *
     * @param customer Customer object to add.
     */
    void addCustomer(Customer customer);

    /**
     * Method that removes a customer from the internal customer list.
     *
     * @param customer Customer object to remove.
     */
    void removeCustomer(Customer customer);

    /**
     * Method that gets the internal customer list.
     *
     * @return The internal customer list.
     */
    Collection<Customer> getCustomerList();

    /**
     * Method that reloads the internal database connection.
     *
     * @throws SQLException Thrown when there is a database access error.
     * @throws IOException Thrown when there is a I/O error.
     */
    void refreshDB() throws SQLException, IOException;

    /**
     * Method that saves the internal customer list and all the changes
     * applied to it to the database.
     */
    void saveDB();

    /**
     * Method that gets the maximum customer ID.
     *
     * @return The maximum customer ID.
     */
    int getMaximumID();

    /**
     * Method that sets the maximum customer ID.
     *
     * @param maximumID The maximum customer ID.
     */
    void setMaximumID(int maximumID);
}
