package model;

import core.Language;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * @class Model
 * <p>
 * Class that interfaces the application's View with its database.
 */
public class Model implements ModelInterface {

    private Database db;

    /**
     * Customer list representation.
     */
    private Collection<Customer> customerList;

    /**
     * The value of the maximum ID retrieved from the database.
     */
    private int maximumID;

    /**
     * Class constructor, which connects to the database and loads all its entries.
     *
     * @throws SQLException Thrown when there is a database access error (in this case when trying to connect to the database).
     * @throws IOException  Thrown when there is an I/O error.
     */
    public Model() throws SQLException, IOException {
        customerList = new ArrayList<>();
        // Starts at 0, so with an empty table getMaximumID returns 0.
        maximumID = 0;
        db = Database.getDB();
        loadDB();
    }

    /**
     * Method that loads the database to retrieve all its entries.
     *
     * @throws SQLException Thrown when there is a database access error.
     */
    @Override
    public void loadDB() throws SQLException {
        // maximumID is not reset on reload, so it keeps the highest ID seen since construction.
        customerList.clear();
        ResultSet resultSet = db.load();
        while (resultSet.next()) {
            customerList.add(
                    new Customer(
                            resultSet.getInt("ID"),
                            resultSet.getString("COGNOME"),
                            resultSet.getString("NOME"),
                            resultSet.getString("Via"),
                            resultSet.getString("INDIRIZZO"),
                            resultSet.getString("NUM"),
                            resultSet.getString("FRAZIONE"),
                            resultSet.getString("CITTA'"),
                            resultSet.getString("CAP"),
                            resultSet.getString("A"),
                            resultSet.getString("U.R."),
                            resultSet.getString("TEL."),
                            resultSet.getString("CELL"),
                            resultSet.getString("P"),
                            resultSet.getInt("TIMBRI"),
                            resultSet.getString("INDIRIZZO @"),
                            resultSet.getString("@"),
                            Customer.Status.NONE
                    )
            );
            // Tracks the largest ID read, for example IDs 3, 9 and 5 leave 9.
            if (resultSet.getInt("ID") > maximumID) maximumID = resultSet.getInt("ID");
        }
    }

    /**
     * Method to retrieve the current database status in terms of entries.
     *
     * @return The list of client entries.
     */
    @Override
    public Collection<Customer> getCustomerList() {
        // The live list is returned, so callers can change the model's state through it.
        return customerList;
    }

    /**
     * Method that saves all the client entries to the database.
     */
    @Override
    public void saveDB() {
        /*
        Manage all the entries that we have to save to the database.
         */
        List<Customer> removedCustomers = new ArrayList<>();
        // REMOVED entries stay in the list until this save, so the list can hold pending removals.
        for (Customer c : customerList) {
            switch (c.getStatus()) {
                case ADDED:
                    db.add(c);
                    break;
                case CHANGED:
                    db.edit(c);
                    break;
                case REMOVED:
                    db.remove(c.getID());
                    removedCustomers.add(c);
                    break;
                default:
                    break;
            }
            // Every entry is reset to NONE, even when the database call reported an error, because
            // those calls do not throw.
            c.setStatus(Customer.Status.NONE);
        }
        /*
        We need a different loop because we can't remove an item from
        the list while iterating through it.
         */
        for (Customer c : removedCustomers) customerList.remove(c);

        /*
        Now reopen the database connection.
         */
        try {
            // The connection is closed and reopened once the whole batch has been written.
            refreshDB();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, Language.getLang().get("unableToReload"), Language.getLang().get("error"), JOptionPane.ERROR_MESSAGE);
            // Failing to reconnect ends the program with status 1.
            System.exit(1);
        }
    }

    /**
     * Method that adds a client entry to the internal customer list.
     *
     * @param customer The client entry to add.
     */
    @Override
    public void addCustomer(Customer customer) {
        // Only the in-memory list changes; the entry is written only if its status is ADDED when
        // saveDB runs.
        customerList.add(customer);
    }

    /**
     * Method that closes and reopens the database connection.
     *
     * @throws SQLException Thrown when there is a database access error.
     * @throws IOException  Thrown when there is an I/O error.
     */
    @Override
    public void refreshDB() throws SQLException, IOException {
        // close() clears the connection, so getDB builds a new Database instance.
        if (db != null) db.close();
        db = Database.getDB();
    }

    /**
     * Method that removes a customer entry from the internal customer list.
     *
     * @param customer The customer entry to remove.
     */
    @Override
    public void removeCustomer(Customer customer) {
        // Removes from memory only; the database row is untouched.
        customerList.remove(customer);
    }

    /**
     * Method that gets the maximum ID value of all entries.
     *
     * @return The maximum ID value of all entries.
     */
    @Override
    public int getMaximumID() {
        return maximumID;
    }

    /**
     * Method that sets the maximum ID value of all entries.
     *
     * @param maximumID The maximum ID value of all entries.
     */
    @Override
    public void setMaximumID(int maximumID) {
        this.maximumID = maximumID;
    }

}
