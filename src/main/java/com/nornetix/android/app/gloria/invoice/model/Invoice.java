/*
 * A data holder whose fourteen fields are set only by the constructor and read through getters.
 * Every value stays the string it was given; nothing is parsed, checked or derived here. Amount
 * fields such as netAmount, discount, vatAmount and netPayAmount are not checked against each
 * other, so any arithmetic belongs to the caller.
 */
package com.nornetix.android.app.gloria.invoice.model;

/**
 * One invoice of a customer at a branch, every field as the server's text. The id is what the
 * details request asks for.
 */
public class Invoice {
    /**
     * Read through getDueDetailsId; no getter is named after this field.
     */
    private String id;
    private String paidAmount;
    private String previousDue;
    private String dueAmount;
    private String branchId;
    private String paymentType;
    private String invoiceNo;
    private String mobileNo;
    private String invoiceDate;
    private String netAmount;
    private String discount;
    private String vatAmount;
    private String totalAmount;
    private String netPayAmount;

    /**
     * All fourteen parameters are Strings, so the compiler cannot catch swapped arguments; callers
     * must follow this exact order.
     */
    public Invoice(String id, String paidAmount, String previousDue, String dueAmount, String branchId, String paymentType, String invoiceNo, String mobileNo, String invoiceDate, String netAmount, String discount, String vatAmount, String totalAmount, String netPayAmount) {
        this.id = id;
        this.paidAmount = paidAmount;
        this.previousDue = previousDue;
        this.dueAmount = dueAmount;
        this.branchId = branchId;
        this.paymentType = paymentType;
        this.invoiceNo = invoiceNo;
        this.mobileNo = mobileNo;
        this.invoiceDate = invoiceDate;
        this.netAmount = netAmount;
        this.discount = discount;
        this.vatAmount = vatAmount;
        this.totalAmount = totalAmount;
        this.netPayAmount = netPayAmount;
    }

    /**
     * Returns id, the value that identifies this invoice for the details request.
     */
    public String getDueDetailsId() {
        return id;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPreviousDue() {
        return previousDue;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getVatAmount() {
        return vatAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getNetPayAmount() {
        return netPayAmount;
    }
}
