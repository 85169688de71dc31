package model;

import controller.Controller;

import core.Language;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * @class Database
 * <p>
 * Singleton class that interfaces to the database.
 */
public final class Database {

    /**
     * The language is captured once per instance, when the instance is built.
     */
    private final Language lang = Language.getLang();

    /**
     * Shared instance; it is rebuilt by getDB whenever close() has cleared the connection.
     */
    private static Database db;
    private Connection connection;

    /**
     * Type-safe singleton class constructor. Connects to the database.
     *
     * @throws SQLException Thrown when there is a database access error (in this case when trying to connect to the database).
     * @throws IOException  Thrown when there is an I/O error.
     */
    private Database() throws SQLException, IOException {
        try {
            Class.forName("org.hsqldb.jdbcDriver");
            // The database file path is the first settings entry; user and password are empty. A
            // failed connection throws SQLException to the caller instead of exiting.
            connection = DriverManager.getConnection("jdbc:hsqldb:file:" + Controller.getSettings()[0], "", "");
        } catch (ClassNotFoundException e) {
            // A missing driver class ends the program; a SQLException from the connection is not
            // caught here.
            JOptionPane.showMessageDialog(null, Language.getLang().get("unableToLoadHSQLDB") + ": " + e.getMessage(), lang.get("error"), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Singleton class constructor.
     *
     * @return Singleton class instance.
     * @throws SQLException Thrown when there is a database access error.
     * @throws IOException  Thrown when there is an I/O error.
     */
    public static Database getDB() throws SQLException, IOException {
        // A closed instance has a null connection, so this is also how refreshDB gets a fresh
        // connection.
        if (db == null || db.connection == null) db = new Database();
        return db;
    }

    /**
     * Method that crafts the database when it does not exist.
     */
    private void craftDB() {
        try {
            // Column order here is the order add() relies on for its positional INSERT. Quoted
            // names keep their exact case and punctuation, so readers must use the same spelling,
            // such as "Via".
            connection.createStatement().executeUpdate("CREATE TABLE CLIENTI("
                    + "ID int,COGNOME varchar(255),NOME varchar(255),\"Via\" varchar(255),"
                    + "INDIRIZZO varchar(255),NUM varchar(255),FRAZIONE varchar(255),"
                    + "\"CITTA'\" varchar(255),CAP varchar(255),A int,\"U.R.\" int,\"TEL.\" varchar(255),"
                    + "CELL varchar(255),P varchar(255),TIMBRI int,\"INDIRIZZO @\" varchar(255),"
                    + "\"@\" varchar(255)"
                    + ");");
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, lang.get("unableToCreateTable") + ": " + e.getMessage(), lang.get("error"), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Method that closes the database connection.
     */
    public void close() {
        try {
            connection.close();
            // Clearing the connection marks the instance as closed for getDB.
            connection = null;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, lang.get("dbCloseError"), lang.get("error"), JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Method that retrieves the customer list from the database.
     *
     * @return The retrieved customer list.
     */
    public ResultSet load() {
        try {
            // Any SQLException is treated as a missing table.
            return connection.createStatement().executeQuery("SELECT * FROM CLIENTI");
        } catch (SQLException e) {
            /*
            If this fails, maybe it's a fresh installation, so we first have to craft the database.
             */
            JOptionPane op = new JOptionPane(Language.getLang().get("dBDoesNotExist"), JOptionPane.INFORMATION_MESSAGE);
            JDialog dialog = op.createDialog(Language.getLang().get("warning"));
            dialog.setAlwaysOnTop(true);
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            // If the table already exists and the query failed for another reason, CREATE TABLE
            // fails and craftDB ends the program, so this recursion cannot loop.
            craftDB();
            return load();
        }
    }

    /**
     * Method that adds a customer to the database.
     *
     * @param customer The customer entry to add to the database.
     */
    public void add(Customer customer) {
        try {
            PreparedStatement statement = connection.prepareStatement(
                    "INSERT INTO CLIENTI VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            statement.setInt(1, customer.getID());
            statement.setString(2, customer.getLastName());
            statement.setString(3, customer.getFirstName());
            statement.setString(4, customer.getRoadKind());
            statement.setString(5, customer.getAddress());
            statement.setString(6, customer.getCivicNumber());
            statement.setString(7, customer.getDistrict());
            statement.setString(8, customer.getCity());
            statement.setString(9, customer.getPostalCode());
            // Columns A and U.R. are declared int, so these two strings must be convertible to
            // integers for the insert to succeed.
            statement.setString(10, customer.getCustomerAge());
            statement.setString(11, customer.getLastRenewal());
            statement.setString(12, customer.getPhoneNumber());
            statement.setString(13, customer.getMobileNumber());
            statement.setString(14, customer.getProvince());
            statement.setInt(15, customer.getStamps());
            statement.setString(16, customer.getEmail());
            statement.setString(17, customer.getAltEmail());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            // Errors are only shown; the caller carries on as if the insert happened.
            JOptionPane.showMessageDialog(null, lang.get("unableToAdd") + ": " + e.getMessage(), lang.get("error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Method that updates a customer entry in the database.
     *
     * @param customer The customer entry to update.
     */
    public void edit(Customer customer) {
        try {
            // The ID moves to the last placeholder, 17, because it belongs to the WHERE clause.
            PreparedStatement statement = connection.prepareStatement("UPDATE \"CLIENTI\" SET " +
                    "COGNOME=?," +
                    "NOME=?," +
                    "\"Via\"=?," +
                    "INDIRIZZO=?," +
                    "NUM=?," +
                    "FRAZIONE=?," +
                    "\"CITTA'\"=?," +
                    "CAP=?," +
                    "A=?," +
                    "\"U.R.\"=?," +
                    "\"TEL.\"=?," +
                    "CELL=?," +
                    "P=?," +
                    "TIMBRI=?," +
                    "\"INDIRIZZO @\"=?," +
                    "\"@\"=? " +
                    "WHERE ID=?"
            );
            statement.setString(1, customer.getLastName());
            statement.setString(2, customer.getFirstName());
            statement.setString(3, customer.getRoadKind());
            statement.setString(4, customer.getAddress());
            statement.setString(5, customer.getCivicNumber());
            statement.setString(6, customer.getDistrict());
            statement.setString(7, customer.getCity());
            statement.setString(8, customer.getPostalCode());
            statement.setString(9, customer.getCustomerAge());
            statement.setString(10, customer.getLastRenewal());
            statement.setString(11, customer.getPhoneNumber());
            statement.setString(12, customer.getMobileNumber());
            statement.setString(13, customer.getProvince());
            statement.setInt(14, customer.getStamps());
            statement.setString(15, customer.getEmail());
            statement.setString(16, customer.getAltEmail());
            statement.setInt(17, customer.getID());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, lang.get("unableToEdit") + ": " + e.getMessage(), lang.get("error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Method that removes a customer entry from the database.
     *
     * @param customerID The ID of the customer entry to remove.
     */
    public void remove(int customerID) {
        try {
            // customerID is an int, so the concatenation always yields a numeric literal.
            connection.createStatement().executeUpdate("DELETE FROM \"CLIENTI\" WHERE ID=" + customerID);
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, lang.get("unableToRemove") + ": " + e.getMessage(), lang.get("error"), JOptionPane.ERROR_MESSAGE);
        }
    }

}
