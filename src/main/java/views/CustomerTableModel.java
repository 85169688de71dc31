/*
 * Backs a Swing table of customers, keeping rows in ascending ID order with column headers taken
 * from localized labels. The constructor builds the headers first and then loads the list.
 * getValueAt must follow the same column order as setFields. The row list changes only through
 * addCustomer, removeCustomer or setCustomersList.
 */
package views;

import core.Language;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import model.Customer;

public class CustomerTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    /**
     * Rows, kept sorted by ascending customer ID by addCustomer.
     */
    private final Vector<Customer> data     = new Vector<>();
    /**
     * Localized column headers; position i names the value getValueAt returns for column i.
     */
    private final Vector<String>   fields   = new Vector<>();

    public CustomerTableModel(final Collection<Customer> customerList) {
        setFields();
        setCustomersList(customerList);
    }

    @Override
    public int getColumnCount() { return fields.size(); }
    @Override
    public int getRowCount() { return data.size(); }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        final Customer c = data.get(rowIndex);

        // Column indexes follow the order of setFields, so adding a column means changing both; an
        // index past 16 yields null.
        switch(columnIndex) {
            case 0:  return c.getID();
            case 1:  return c.getLastName();
            case 2:  return c.getFirstName();
            case 3:  return c.getStamps();
            case 4:  return c.getRoadKind();
            case 5:  return c.getAddress();
            case 6:  return c.getCivicNumber();
            case 7:  return c.getDistrict();
            case 8:  return c.getCity();
            case 9:  return c.getPostalCode();
            case 10: return c.getCustomerAge();
            case 11: return c.getLastRenewal();
            case 12: return c.getPhoneNumber();
            case 13: return c.getMobileNumber();
            case 14: return c.getProvince();
            case 15: return c.getEmail();
            case 16: return c.getAltEmail();
            default: return null;
        }

    }

    @Override
    public String getColumnName(final int columnIndex) {
        return fields.get(columnIndex);
    }

    public void addCustomer(final Customer customer) {
        // Inserts before the first row with a greater ID, or appends when no row has a greater ID,
        // so a duplicate ID lands after the existing one. For IDs 2, 5, 9, adding 6 stops at index
        // 2 (9 > 6), giving 2, 5, 6, 9. Adding 12 reaches the last index and is appended.
        if (!data.isEmpty()) {

            // for each row
            for (int i = 0; i < data.size(); i++) {
                // if local customer ID is upper than customers one
                if (data.get(i).getID() > customer.getID()) {
                    // insert customer at row
                    data.add(i, customer);
                    // stop the function
                    return;
                } else if (i == data.size() - 1) {
                    // add customer
                    data.add(customer);
                    // stop the function
                    return;
                }
            }

        } else {
            // add customer to table
            data.add(customer);
        }
    }

    public void removeCustomer(final Customer customer) {
        // Tries removal by equals first. If nothing matches, it removes only the first row with
        // the same ID, and returning right after that keeps the loop from going on over the
        // changed vector.
        if (!data.remove(customer)) {

            // for each customer (as object)
            for (final Customer c: data)
                // if local customer id is equal to customers one
                if (c.getID() == customer.getID()) {
                    // remove the matching customer object from local customers list
                    data.remove(c);
                    // stop the function
                    return;
                }

        }
    }

    public Customer getCustomer(final int rowIndex) {
        return data.get(rowIndex);
    }

    private void setFields() {
        // The order of these keys sets the column order.
        final Language lang = Language.getLang();

        fields.add(lang.get("id"));
        fields.add(lang.get("lastName"));
        fields.add(lang.get("firstName"));
        fields.add(lang.get("stamps"));
        fields.add(lang.get("roadKind"));
        fields.add(lang.get("address"));
        fields.add(lang.get("civicNumber"));
        fields.add(lang.get("district"));
        fields.add(lang.get("city"));
        fields.add(lang.get("postalCode"));
        fields.add(lang.get("customerAge"));
        fields.add(lang.get("lastRenewal"));
        fields.add(lang.get("phoneNumber"));
        fields.add(lang.get("mobileNumber"));
        fields.add(lang.get("province"));
        fields.add(lang.get("email"));
        fields.add(lang.get("altEmail"));
    }

    public void setCustomersList(final Collection<Customer> customerList) {
        // Replaces all rows and skips REMOVED customers. Inserting the rest one by one keeps the
        // result sorted by ID whatever the input order.
        data.clear();

        for (final Customer c: customerList)
            // a removed customer waits to be deleted at the next save
            if (c.getStatus() != Customer.Status.REMOVED)
                addCustomer(c);
    }
}
