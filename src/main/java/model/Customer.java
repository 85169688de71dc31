/*
 * Holds one customer's identity, address, contact and membership data as a mutable record, plus a
 * Status flag alongside the data. The constructor sets every field at once, the getters and
 * setters read or replace one field each, and none of them validates or converts input. toString
 * joins the fields into one bracketed line, with labels looked up through Language at the moment
 * it is called.
 */
package model;

import core.Language;

/**
 * @class Customer
 * <p>
 * Class that represents a single customer entry.
 */
public class Customer {

    private int id;
    private String lastName;
    private String firstName;
    private String roadKind;
    private String address;
    private String civicNumber;
    private String district;
    private String city;
    private String postalCode;
    /**
     * Age is held as text, so no numeric range is enforced here, and callers that compare ages
     * must parse it themselves.
     */
    private String customerAge;
    /**
     * Kept as a plain String, so no date format is checked or imposed by this class.
     */
    private String lastRenewal;
    private String phoneNumber;
    private String mobileNumber;
    private String province;
    /**
     * The only numeric field besides id; any int is accepted, including zero and negatives, since
     * neither the constructor nor setStamps bounds it.
     */
    private int stamps;
    private String email;
    private String altEmail;
    /**
     * Nothing in this class changes status by itself: the setters leave it untouched, so code that
     * edits a field and relies on the flag must also call setStatus.
     */
    private Status status;

    /**
     * Enum that represents the status of the entry.
     */
    public enum Status {
        /**
         * Printed by toString under its constant name, for example CHANGED, because string
         * concatenation uses the enum's default name.
         */
        NONE, ADDED, CHANGED, REMOVED
    }

    /**
     * Class constructor.
     */
    public Customer(int id, String lastName, String firstName, String roadKind,
                    String address, String civicNumber, String district, String city,
                    String postalCode, String customerAge, String lastRenewal,
                    String phoneNumber, String mobileNumber, String province,
                    int stamps, String email, String altEmail, Status status) {
        // Arguments are stored exactly as given, in declaration order, with no null or format
        // checks, so a null String here later prints as "null" in toString.
        this.id = id;
        this.lastName = lastName;
        this.firstName = firstName;
        this.roadKind = roadKind;
        this.address = address;
        this.civicNumber = civicNumber;
        this.district = district;
        this.city = city;
        this.postalCode = postalCode;
        this.customerAge = customerAge;
        this.lastRenewal = lastRenewal;
        this.phoneNumber = phoneNumber;
        this.mobileNumber = mobileNumber;
        this.province = province;
        this.stamps = stamps;
        this.email = email;
        this.altEmail = altEmail;
        this.status = status;
    }

    /* Getter methods. */
    public int getID() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getRoadKind() {
        return roadKind;
    }

    public String getAddress() {
        return address;
    }

    public String getCivicNumber() {
        return civicNumber;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public String getLastRenewal() {
        return lastRenewal;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getProvince() {
        return province;
    }

    public int getStamps() {
        return stamps;
    }

    public String getEmail() {
        return email;
    }

    public String getAltEmail() {
        return altEmail;
    }

    public Status getStatus() {
        return status;
    }

    /* Setter methods. */
    public void setID(int id) {
        // No uniqueness or range check is made, so two Customer objects can carry the same id.
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setRoadKind(String roadKind) {
        this.roadKind = roadKind;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCivicNumber(String civicNumber) {
        this.civicNumber = civicNumber;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    public void setLastRenewal(String lastRenewal) {
        this.lastRenewal = lastRenewal;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStamps(int stamps) {
        this.stamps = stamps;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAltEmail(String altEmail) {
        this.altEmail = altEmail;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Method that describes the entry in a pleasant style.
     *
     * @return Entry description.
     */
    @Override
    public String toString() {
        // Fetched on every call rather than cached, so the labels follow whatever
        // Language.getLang() returns at the time the description is built.
        Language lang = Language.getLang();
        // Each field is preceded by the text Language returns for its key and a colon, and entries
        // are separated by a comma and a space. Null Strings appear as the word null, and ints
        // appear in decimal, so stamps 3 gives "...: 3, ". The "Status" label is a fixed literal,
        // not looked up. Example: status ADDED ends the text with "Status: ADDED ]".
        return lang.get("customer") + "[ " +
                lang.get("id") + ": " + id + ", " +
                lang.get("lastName") + ": " + lastName + ", " +
                lang.get("firstName") + ": " + firstName + ", " +
                lang.get("roadKind") + ": " + roadKind + ", " +
                lang.get("address") + ": " + address + ", " +
                lang.get("civicNumber") + ": " + civicNumber + ", " +
                lang.get("district") + ": " + district + ", " +
                lang.get("city") + ": " + city + ", " +
                lang.get("postalCode") + ": " + postalCode + ", " +
                lang.get("customerAge") + ": " + customerAge + ", " +
                lang.get("lastRenewal") + ": " + lastRenewal + ", " +
                lang.get("phoneNumber") + ": " + phoneNumber + ", " +
                lang.get("province") + ": " + province + ", " +
                lang.get("stamps") + ": " + stamps + ", " +
                lang.get("email") + ": " + email + ", " +
                lang.get("altEmail") + ": " + altEmail + ", " +
                "Status: " + status + " ]";
    }

}
