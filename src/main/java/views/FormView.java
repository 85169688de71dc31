package views;

import core.Language;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import model.Customer;

/**
 * This class represents a Form object. Form is a dialog with fields and two
 * buttons. All fields will be filled when Form is used to edit a customer,
 * otherwise only some fields will be filled with default values.
 */
public class FormView {
    /**
     * Every field shares this preferred height. The dialog has a fixed 600x300 size and cannot be
     * resized, so wider preferred widths leave less room for the six columns.
     */
    private static final int PREFERRED_FIELD_HEIGHT = 20;
    /**
     * Labels and the title are read once at construction, so a later language change does not
     * relabel an open form.
     */
    private final Language lang = Language.getLang();
    /**
     * done is called only when OK is pressed with changed, valid data. Cancel, Escape, the window
     * close button and an unchanged OK all close without notifying.
     */
    private final FormViewObserver observer;
    /**
     * Null means add mode. The object is used only to detect unchanged input and to carry its
     * status over to the new Customer.
     */
    private final Customer previousCustomer;
    private JTextField idField;
    private JTextField lastNameField;
    private JTextField firstNameField;
    private JTextField roadKindField;
    private JTextField addressField;
    private JTextField civicNumberField;
    private JTextField districtField;
    private JTextField cityField;
    private JTextField postalCodeField;
    /**
     * customerAgeField holds text but is accepted only if it parses to an int of at least 1. The
     * new-customer default "1" is the smallest accepted value.
     */
    private JTextField customerAgeField;
    /**
     * lastRenewalField holds text but is accepted only if it parses to an int of at least 1960.
     * The default "2014" passes.
     */
    private JTextField lastRenewalField;
    private JTextField phoneNumberField;
    private JTextField mobileNumberField;
    private JTextField provinceField;
    /**
     * stampsField holds text that must parse to an int of at least 0. Both hasDataChanged and
     * confirm parse it, and confirm relies on the range check having passed first.
     */
    private JTextField stampsField;
    private JTextField emailField;
    private JTextField altEmailField;
    private JButton confirmButton;
    private JButton cancelButton;
    /**
     * The dialog is created first in each constructor, because buildLayout adds the panel to it
     * and sets its size.
     */
    private final JDialog dialog;

    /**
     * Constructs an Form object that default values for new customer.
     *
     * @param superFrame The frame of the calling method.
     * @param observer The object who will wait for this form done status.
     * @param newID The new ID of the customer.
     */
    public FormView(final Frame superFrame,
                    final FormViewObserver observer,
                    final int newID) {
        // setting dialog object
        dialog = new JDialog(superFrame);
        // no previous customer to compare with
        previousCustomer = null;
        // setting observer object
        this.observer = observer;
        // creating all components and setting their default values
        buildLayout(Integer.toString(newID), null, null, " Via",
            null, null, null, "Cesenatico", "47042", "1", "2014", "0547",
            null, "(FC)", "0", null, null);
        // This must run after buildLayout, because the buttons it wires are created there and are
        // null before it.
        setHandlers();
        // setting dialog title
        dialog.setTitle(lang.get("add") + " " + lang.get("customer"));
        // This call comes after buildLayout has fixed the 600x300 size, so the centering uses the
        // final dialog size.
        dialog.setLocationRelativeTo(superFrame);
        // Modality must be set before setVisible. For a modal dialog setVisible blocks until
        // dispose, so this constructor returns only after the form has closed and any
        // observer.done call has already happened.
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // setting visibility
        dialog.setVisible(true);
    }

    /**
     * Constructs an Form object that editing a customer.
     *
     * @param superFrame The frame of the calling method.
     * @param observer The object who will wait for this form done status.
     * @param customer The object to edit.
     */
    public FormView(final Frame superFrame,
                    final FormViewObserver observer,
                    final Customer customer) {
        // setting dialog object
        dialog = new JDialog(superFrame);
        // saving customer object to compare it with the edited version of it
        previousCustomer = customer;
        // setting observer object
        this.observer = observer;
        // creating all components and setting their values on the customer values
        buildLayout(Integer.toString(customer.getID()), customer.getLastName(),
            customer.getFirstName(), customer.getRoadKind(),
            customer.getAddress(), customer.getCivicNumber(),
            customer.getDistrict(), customer.getCity(),
            customer.getPostalCode(), customer.getCustomerAge(),
            customer.getLastRenewal(), customer.getPhoneNumber(),
            customer.getMobileNumber(), customer.getProvince(),
            Integer.toString(customer.getStamps()), customer.getEmail(),
            customer.getAltEmail());
        // This must run after buildLayout, because the buttons it wires are created there and are
        // null before it.
        setHandlers();
        // setting dialog title
        dialog.setTitle(lang.get("edit") + " " + lang.get("customer"));
        // This call comes after buildLayout has fixed the dialog size, so the centering uses that
        // final size.
        dialog.setLocationRelativeTo(superFrame);
        // Modality must be set before setVisible, which then blocks this constructor until the
        // dialog is disposed.
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // setting visibility
        dialog.setVisible(true);
    }

    /**
     * Creates layout of frame and graphic components.
     *
     * @param id Id of old customer or new for a new customer.
     * @param lastName Old customer last name or null for new customer.
     * @param firstName Old customer first name or null for new customer.
     * @param roadKind Old customer road kind or road kind by default.
     * @param address Old customer address or null for new customer.
     * @param civicNumber Old customer civic number or null for new customer.
     * @param district Old customer district or null for new customer.
     * @param city Old customer city or city by default.
     * @param postalCode Old customer postal code or postal code by default.
     * @param customerAge Old customer customer age or customer age by default.
     * @param lastRenewal Old customer last renewal or last renewal by default.
     * @param phoneNumber Old customer phone number or phone number by default.
     * @param mobileNumber Old customer mobile number or null for new customer.
     * @param province Old customer province or province by default.
     * @param stamps Old customer stamps or 0 for new customer.
     * @param email Old customer email or null for new customer.
     * @param altEmail Old customer alt email or null for new customer.
     */
    private void buildLayout(final String id, final String lastName,
        final String firstName, final String roadKind, final String address,
        final String civicNumber, final String district, final String city,
        final String postalCode, final String customerAge,
        final String lastRenewal, final String phoneNumber,
        final String mobileNumber, final String province, final String stamps,
        final String email, final String altEmail) {

        // creating a new graphic label and setting it up
        final JLabel idLabel = new JLabel(lang.get("id"));
        // creating a new editable text box and setting it up
        idField = new JTextField(id);
        // confirm parses this text without validating it. Keeping the field read-only keeps it the
        // output of Integer.toString, so the parse cannot fail.
        idField.setEditable(false);

        // creating a new graphic label and setting it up
        final JLabel lastNameLabel = new JLabel(lang.get("lastName"));
        // creating a new editable text box and setting it up
        lastNameField = new JTextField(lastName);
        lastNameField.setPreferredSize(new Dimension(100,
            PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel firstNameLabel = new JLabel(lang.get("firstName"));
        // creating a new editable text box and setting it up
        firstNameField = new JTextField(firstName);
        firstNameField.setPreferredSize(new Dimension(100,
            PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel addressLabel = new JLabel(lang.get("address"));
        // creating a new editable text box and setting it up
        roadKindField = new JTextField(roadKind);
        // The road kind and address fields share the address row. Road kind sits in the field
        // column, and address sits in the third column with the city label and the OK button.
        roadKindField.setPreferredSize(new Dimension(40, PREFERRED_FIELD_HEIGHT));

        // creating a new editable text box and setting it up
        addressField = new JTextField(address);
        // Widening this field widens the third column, which also holds the city label and the OK
        // button.
        addressField.setPreferredSize(new Dimension(75, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel civicNumberLabel = new JLabel(lang.get("civicNumber"));
        // creating a new editable text box and setting it up
        civicNumberField = new JTextField(civicNumber);
        civicNumberField.setPreferredSize(new Dimension(30, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel districtLabel = new JLabel(lang.get("district"));
        // creating a new editable text box and setting it up
        districtField = new JTextField(district);
        districtField.setPreferredSize(new Dimension(75, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel cityLabel = new JLabel(lang.get("city"));
        // creating a new editable text box and setting it up
        cityField = new JTextField(city);
        cityField.setPreferredSize(new Dimension(75, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel postalCodeLabel = new JLabel(lang.get("postalCode"));
        // creating a new editable text box and setting it up
        postalCodeField = new JTextField(postalCode);
        postalCodeField.setPreferredSize(new Dimension(50, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel customerAgeLabel = new JLabel(lang.get("customerAge"));
        // creating a new editable text box and setting it up
        customerAgeField = new JTextField(customerAge);
        customerAgeField.setPreferredSize(new Dimension(20, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel lastRenewalLabel = new JLabel(lang.get("lastRenewal"));
        // creating a new editable text box and setting it up
        lastRenewalField = new JTextField(lastRenewal);
        lastRenewalField.setPreferredSize(new Dimension(40, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel phoneNumberLabel = new JLabel(lang.get("phoneNumber"));
        // creating a new editable text box and setting it up
        phoneNumberField = new JTextField(phoneNumber);
        // The phone and mobile fields have the same width so that the two halves of their row stay
        // matched.
        phoneNumberField.setPreferredSize(new Dimension(90, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel mobileNumberLabel = new JLabel(lang.get("mobileNumber"));
        // creating a new editable text box and setting it up
        mobileNumberField = new JTextField(mobileNumber);
        mobileNumberField.setPreferredSize(new Dimension(90, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel provinceLabel = new JLabel(lang.get("province"));
        // creating a new editable text box and setting it up
        provinceField = new JTextField(province);
        provinceField.setPreferredSize(new Dimension(30, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel stampsLabel = new JLabel(lang.get("stamps"));
        // creating a new editable text box and setting it up
        stampsField = new JTextField(stamps);
        stampsField.setPreferredSize(new Dimension(30, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel emailLabel = new JLabel(lang.get("email"));
        // creating a new editable text box and setting it up
        emailField = new JTextField(email);
        // Both email fields are the widest fields and sit on the last field row. They fill most of
        // the fixed dialog width.
        emailField.setPreferredSize(new Dimension(125, PREFERRED_FIELD_HEIGHT));

        // creating a new graphic label and setting it up
        final JLabel altEmailLabel = new JLabel(lang.get("altEmail"));
        // creating a new editable text box and setting it up
        altEmailField = new JTextField(altEmail);
        altEmailField.setPreferredSize(new Dimension(125, PREFERRED_FIELD_HEIGHT));

        // creating a new button and setting its text
        confirmButton = new JButton("Ok");

        // creating a new button and setting its text
        cancelButton = new JButton(lang.get("cancel"));

        // Each component added to this panel's GroupLayout must appear in both the horizontal and
        // the vertical group. Otherwise the layout throws when the dialog is laid out.
        final JPanel mainPanel = new JPanel();

        // creating a new layout
        final GroupLayout layout = new GroupLayout(mainPanel);
        // setting layout gaps to auto
        layout.setAutoCreateGaps(true);
        // Container gaps add margins around the panel edges, which reduces the room inside the
        // fixed dialog size.
        layout.setAutoCreateContainerGaps(true);

        // creating the horizontal group
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(idLabel)
                .addComponent(lastNameLabel)
                .addComponent(addressLabel)
                .addComponent(districtLabel)
                .addComponent(customerAgeLabel)
                .addComponent(phoneNumberLabel)
                .addComponent(provinceLabel)
                .addComponent(emailLabel)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(idField)
                .addComponent(lastNameField)
                .addComponent(roadKindField)
                .addComponent(districtField)
                .addComponent(customerAgeField)
                .addComponent(phoneNumberField)
                .addComponent(provinceField)
                .addComponent(emailField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(addressField)
                .addComponent(cityLabel)
                .addComponent(confirmButton)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cityField)
                .addComponent(cancelButton)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(firstNameLabel)
                .addComponent(civicNumberLabel)
                .addComponent(postalCodeLabel)
                .addComponent(lastRenewalLabel)
                .addComponent(mobileNumberLabel)
                .addComponent(stampsLabel)
                .addComponent(altEmailLabel)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(firstNameField)
                .addComponent(civicNumberField)
                .addComponent(postalCodeField)
                .addComponent(lastRenewalField)
                .addComponent(mobileNumberField)
                .addComponent(stampsField)
                .addComponent(altEmailField)
            )
        );

        // creating the vertical group
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(idLabel)
                .addComponent(idField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lastNameLabel)
                .addComponent(lastNameField)
                .addComponent(firstNameLabel)
                .addComponent(firstNameField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(addressLabel)
                .addComponent(roadKindField)
                .addComponent(addressField)
                .addComponent(civicNumberLabel)
                .addComponent(civicNumberField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(districtLabel)
                .addComponent(districtField)
                .addComponent(cityLabel)
                .addComponent(cityField)
                .addComponent(postalCodeLabel)
                .addComponent(postalCodeField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(customerAgeLabel)
                .addComponent(customerAgeField)
                .addComponent(lastRenewalLabel)
                .addComponent(lastRenewalField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(phoneNumberLabel)
                .addComponent(phoneNumberField)
                .addComponent(mobileNumberLabel)
                .addComponent(mobileNumberField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(provinceLabel)
                .addComponent(provinceField)
                .addComponent(stampsLabel)
                .addComponent(stampsField)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(emailLabel)
                .addComponent(emailField)
                .addComponent(altEmailLabel)
                .addComponent(altEmailField)
            )
            .addGap(20)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(confirmButton)
                .addComponent(cancelButton)
            )
        );

        // linking the horizontal size of each field
        layout.linkSize(SwingConstants.HORIZONTAL, idField);
        layout.linkSize(SwingConstants.HORIZONTAL, lastNameField);
        layout.linkSize(SwingConstants.HORIZONTAL, firstNameField);
        layout.linkSize(SwingConstants.HORIZONTAL, roadKindField);
        layout.linkSize(SwingConstants.HORIZONTAL, addressField);
        layout.linkSize(SwingConstants.HORIZONTAL, civicNumberField);
        layout.linkSize(SwingConstants.HORIZONTAL, districtField);
        layout.linkSize(SwingConstants.HORIZONTAL, cityField);
        layout.linkSize(SwingConstants.HORIZONTAL, postalCodeField);
        layout.linkSize(SwingConstants.HORIZONTAL, customerAgeField);
        layout.linkSize(SwingConstants.HORIZONTAL, lastRenewalField);
        layout.linkSize(SwingConstants.HORIZONTAL, phoneNumberField);
        layout.linkSize(SwingConstants.HORIZONTAL, mobileNumberField);
        layout.linkSize(SwingConstants.HORIZONTAL, provinceField);
        layout.linkSize(SwingConstants.HORIZONTAL, stampsField);
        layout.linkSize(SwingConstants.HORIZONTAL, emailField);
        layout.linkSize(SwingConstants.HORIZONTAL, altEmailField);
        // setting layout on the panel
        mainPanel.setLayout(layout);
        // setting panel on the dialog
        dialog.add(mainPanel);

        // setting dialog not resizeable
        dialog.setResizable(false);
        // setting dimension
        dialog.setSize(new Dimension(600, 300));
        // setting operations if closed
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Adds handlers to components such as buttons.
     */
    private void setHandlers() {

        // Enter in any text field fires the confirm button, and so runs confirm().
        dialog.getRootPane().setDefaultButton(confirmButton);

        final Action cancel = new AbstractAction(){
            // AbstractAction is Serializable, so this declares a version id for it.
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Escape and the Enter binding route through doClick, so every cancel path ends in
                // the single listener below that disposes the dialog.
                cancelButton.doClick();
            }

        };

        // This input map fires while focus is on any component inside the root pane, so Escape
        // cancels from every field.
        dialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
        dialog.getRootPane().getActionMap().put("cancel", cancel);

        // This binding is WHEN_FOCUSED, which takes precedence over the root pane default button.
        // Enter on a focused cancel button therefore cancels, while Enter anywhere else confirms.
        cancelButton.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "cancel");
        cancelButton.getActionMap().put("cancel", cancel);

        confirmButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The flow is: unchanged data closes the dialog; otherwise empty names or bad
                // numbers show an error and keep it open; valid data notifies the observer and
                // closes.
                confirm();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The dialog closes without telling the observer, the same as the window close
                // button under DISPOSE_ON_CLOSE.
                dialog.dispose();
            }
        });
    }

    /**
     * Creates a new customer object from the fields and passes it to the
     * observer.
     */
    private void confirm() {

        // if has data changed
        if (hasDataChanged()) {

            // if the two mandatory fields are filled
            if (!firstNameField.getText().isEmpty() &&
                !lastNameField.getText().isEmpty() &&
                areIntegerFieldsAcceptable()) {

                // notifying observer
                observer.done(new Customer(Integer.parseInt(idField.getText()),
                    lastNameField.getText(), firstNameField.getText(),
                    roadKindField.getText(), addressField.getText(),
                    civicNumberField.getText(), districtField.getText(),
                    cityField.getText(), postalCodeField.getText(),
                    customerAgeField.getText(), lastRenewalField.getText(),
                    phoneNumberField.getText(), mobileNumberField.getText(),
                    provinceField.getText(), Integer.parseInt(stampsField.getText()),
                    emailField.getText(), altEmailField.getText(),
                    previousCustomer != null ? previousCustomer.getStatus() : null));

                // disposing dialog
                dialog.dispose();

            // if a mandatory field is empty showing a dialog error
            } else JOptionPane.showMessageDialog(null, lang.get("mandatoryFields"),
                lang.get("error"), JOptionPane.ERROR_MESSAGE);

        // if the user have done no change
        } else
            // disposing dialog
            dialog.dispose();

    }

    /**
     * Compares fields values with the values of the customer before editing.
     *
     * @return true if user changed any data or there is no previous customer,
     * otherwise false.
     */
    private boolean hasDataChanged() {
        // Add mode reaches the catch, because previousCustomer is null and the first dereference
        // throws. In edit mode, any getter that returns null also throws, so that form always
        // counts as changed.
        try {
            // if values are the same of before editing
            if (previousCustomer.getLastName().equals(lastNameField.getText()) &&
                previousCustomer.getFirstName().equals(firstNameField.getText()) &&
                previousCustomer.getRoadKind().equals(roadKindField.getText()) &&
                previousCustomer.getAddress().equals(addressField.getText()) &&
                previousCustomer.getCivicNumber().equals(civicNumberField.getText()) &&
                previousCustomer.getDistrict().equals(districtField.getText()) &&
                previousCustomer.getCity().equals(cityField.getText()) &&
                previousCustomer.getPostalCode().equals(postalCodeField.getText()) &&
                previousCustomer.getCustomerAge().equals(customerAgeField.getText()) &&
                previousCustomer.getLastRenewal().equals(lastRenewalField.getText()) &&
                previousCustomer.getPhoneNumber().equals(phoneNumberField.getText()) &&
                previousCustomer.getMobileNumber().equals(mobileNumberField.getText()) &&
                previousCustomer.getProvince().equals(provinceField.getText()) &&
                previousCustomer.getStamps() == Integer.parseInt(stampsField.getText())&&
                previousCustomer.getEmail().equals(emailField.getText()) &&
                previousCustomer.getAltEmail().equals(altEmailField.getText())) {

                // return false
                return false;

            // if values are different to one or more
            } else return true;

        // if there is no previous customer or a value can't be compared
        } catch(final Exception e) {
            // Reporting a change on any failure sends confirm on to the validation step. A stamps
            // text like "abc" is caught there and shown as an error instead of closing the dialog
            // silently.
            return true;
        }
    }

    /**
     * Checks if these fields have an acceptable value.<br/>
     * <br/>
     * - Fields to check:<br/>
     * - customer stamps<br/>
     * - customer age<br/>
     * - customer last renewal<br/>
     *
     * @return true if fields are acceptable, otherwise false.
     */
    private boolean areIntegerFieldsAcceptable() {
        // Integer.parseInt throws on empty text and on surrounding spaces, so "" or " 5" fails
        // here. Stamps must be at least 0, age at least 1 and last renewal at least 1960: "2014"
        // passes, "1959" does not.
        try {
            // if a number is lower than its field acceptable interval
            if ((Integer.parseInt(stampsField.getText()) < 0) ||
                (Integer.parseInt(customerAgeField.getText()) <= 0) ||
                (Integer.parseInt(lastRenewalField.getText()) < 1960))
                    // return false
                    return false;

            // if all numbers are good return true
            return true;

        // if any number is not a parsable integer or any string is null
        } catch(final Exception e) {
            // for safety return false
            return false;
        }
    }
}
