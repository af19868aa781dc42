/*
 * A data holder with seven string fields set once in the constructor and read through getters. No
 * parsing or validation happens, so warrantyLimit and invoiceDate keep whatever text form the
 * caller supplied.
 */
package com.nornetix.android.app.gloria.warranty.model;

/**
 * One product's warranty, every field as text.
 */
public class Warranty {
    private String id;
    private String sourceId;
    private String productName;
    private String warrantyLimit;
    private String invoiceNo;
    private String invoiceDate;
    private String businessName;

    /**
     * Every parameter is a String, so the argument order is the caller's responsibility; swapping
     * two compiles silently.
     */
    public Warranty(String id, String sourceId, String productName, String warrantyLimit, String invoiceNo, String invoiceDate, String businessName) {
        this.id = id;
        this.sourceId = sourceId;
        this.productName = productName;
        this.warrantyLimit = warrantyLimit;
        this.invoiceNo = invoiceNo;
        this.invoiceDate = invoiceDate;
        this.businessName = businessName;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getProductName() {
        return productName;
    }

    public String getWarrantyLimit() {
        return warrantyLimit;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getBusinessName() {
        return businessName;
    }
}
