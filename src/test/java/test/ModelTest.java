package test;

import controller.Controller;

import core.Init;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;

import model.Customer;
import model.Model;
import model.ModelInterface;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class ModelTest {

    /**
     * The answer to the new-database warning is set up before the test creates its Model.
     */
    @BeforeClass
    public static void unpackResources() {
        // the program's first start: languages and images into <user.home>/.pbcm/
        Init.checkProgramResources(false);
        // a new database shows the "dBDoesNotExist" notice before creating its table
        ProgramTest.answer("Warning", ProgramTest.OK);
    }

    @Test
    public void test() throws SQLException, IOException {
        // creating a temporary settings file
        Controller.createSettingsFile(System.getProperty("java.io.tmpdir") +
            "test" + File.separator +"test", "en_GB");
        // getting the model
        ModelInterface model = new Model();

        // adding a new customer
        Customer c1 = new Customer(model.getMaximumID(), "Floppolo", "Gigi",
            "Piazza", "Centrale", "1", "Celletta", "Puffolandia", "1137", "1",
            "2014", "5551331337", "555339", "LU", 0, "customer@mail.example",
            "customer.alt@mail.example", Customer.Status.ADDED);
        model.addCustomer(c1);
        // saving a reference to compare it later
        Collection<Customer> customerList = model.getCustomerList();
        model.saveDB();
        model.loadDB();
        // test if the new customer has been correctly saved in the database
        Assert.assertEquals(customerList, model.getCustomerList());
        customerList = model.getCustomerList();
        // saving a reference too
        Customer c2 = null;
        // The loop keeps the last customer listed. The final check expects an empty list, so the
        // test relies on this database holding no customer but c1.
        for (Customer c: model.getCustomerList())
            c2 = c;
        // test if the object is still the same
        Assert.assertEquals(c1.toString(), c2.toString());

        // editing the object
        c2.setStamps(10);
        // saveDB acts on each customer's status: CHANGED has the stored row updated, REMOVED has
        // it deleted.
        c2.setStatus(Customer.Status.CHANGED);
        model.saveDB();
        model.loadDB();
        // test if the customer has been correctly edited in the database
        Assert.assertEquals(customerList, model.getCustomerList());
        // references needs to be refreshed
        for (Customer c: model.getCustomerList())
            c1 = c;
        Assert.assertEquals(c2.toString(), c1.toString());

        // removing the object
        c1.setStatus(Customer.Status.REMOVED);
        model.saveDB();
        model.loadDB();
        // test if the customer has been correctly removed in the database
        Assert.assertTrue(model.getCustomerList().isEmpty());
    }
}
