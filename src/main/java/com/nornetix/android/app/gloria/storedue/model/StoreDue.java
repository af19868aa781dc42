/*
 * Holds one store-due row as seven strings, set once in the constructor and read only through
 * getters.
 */
package com.nornetix.android.app.gloria.storedue.model;

public class StoreDue {
    /**
     * Filled from the response's "id" field and shown by the adapter as the branch id.
     */
    private String branchId;
    private String phone;
    private String branchName;
    /**
     * Decimal text taken from a double; a leading minus marks an outstanding due, and any other
     * value marks an advance.
     */
    private String dueAmount;
    private String address1;
    private String address2;
    private String mobile;

    public StoreDue(String branchId, String phone, String branchName, String dueAmount, String address1, String address2, String mobile) {
        this.branchId = branchId;
        this.phone = phone;
        this.branchName = branchName;
        this.dueAmount = dueAmount;
        this.address1 = address1;
        this.address2 = address2;
        this.mobile = mobile;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getPhone() {
        return phone;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getMobile() {
        return mobile;
    }
}
