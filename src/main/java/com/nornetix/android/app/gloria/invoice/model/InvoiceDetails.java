/*
 * Holds one line of an invoice as thirty text fields, exactly as they are handed to the
 * constructor. No value is parsed, checked or converted here, so numbers, flags and dates all stay
 * strings. The class has no setters and never reassigns a field, so an object's values are fixed
 * once it is built. AdapterInvoiceDetails reads the product name, quantity and unit price, and
 * parses the last two as numbers. Every other field is only stored and returned by its getter.
 */
package com.nornetix.android.app.gloria.invoice.model;

public class InvoiceDetails {

    private String id;
    private String invoiceDate;
    private String companyId;
    /**
     * AdapterInvoiceDetails parses this with Double.parseDouble, so it must be numeric text for
     * that adapter to bind the row.
     */
    private String unitPrice;
    private String sellVatIncluded;
    private String isSerialNo;
    private String productName;
    private String dateCreated;
    private String warrantyLevel;
    /**
     * A separate field from quantity. The details adapter shows and multiplies quantity only,
     * never this one.
     */
    private String unitQuantity;
    private String sellEntryId;
    private String lastUpdated;
    private String updatedBy;
    private String productId;
    private String retailPrice;
    private String productNotes;
    private String servedBy;
    private String discountType;
    private String comment;
    private String totalPacket;
    private String productType;
    private String packetQuantity;
    private String discountPerUnit;
    /**
     * Parsed as a double by AdapterInvoiceDetails and multiplied by unitPrice to give the
     * displayed line total.
     */
    private String quantity;
    private String discount;
    private String createdBy;
    private String unitBuyPrice;
    private String wholeSellPrice;
    private String sellVatPercentage;
    private String serialNumber;

    /**
     * All thirty parameters are Strings and are assigned to the field of the same name. Because
     * every argument has the same type, swapping two of them still compiles and silently stores
     * values in the wrong fields, so callers must keep this exact order. Null is accepted for any
     * argument and is stored as it is.
     */
    public InvoiceDetails(String id, String invoiceDate, String companyId, String unitPrice, String sellVatIncluded, String isSerialNo, String productName, String dateCreated, String warrantyLevel, String unitQuantity, String sellEntryId, String lastUpdated, String updatedBy, String productId, String retailPrice, String productNotes, String servedBy, String discountType, String comment, String totalPacket, String productType, String packetQuantity, String discountPerUnit, String quantity, String discount, String createdBy, String unitBuyPrice, String wholeSellPrice, String sellVatPercentage, String serialNumber) {
        this.id = id;
        this.invoiceDate = invoiceDate;
        this.companyId = companyId;
        this.unitPrice = unitPrice;
        this.sellVatIncluded = sellVatIncluded;
        this.isSerialNo = isSerialNo;
        this.productName = productName;
        this.dateCreated = dateCreated;
        this.warrantyLevel = warrantyLevel;
        this.unitQuantity = unitQuantity;
        this.sellEntryId = sellEntryId;
        this.lastUpdated = lastUpdated;
        this.updatedBy = updatedBy;
        this.productId = productId;
        this.retailPrice = retailPrice;
        this.productNotes = productNotes;
        this.servedBy = servedBy;
        this.discountType = discountType;
        this.comment = comment;
        this.totalPacket = totalPacket;
        this.productType = productType;
        this.packetQuantity = packetQuantity;
        this.discountPerUnit = discountPerUnit;
        this.quantity = quantity;
        this.discount = discount;
        this.createdBy = createdBy;
        this.unitBuyPrice = unitBuyPrice;
        this.wholeSellPrice = wholeSellPrice;
        this.sellVatPercentage = sellVatPercentage;
        this.serialNumber = serialNumber;
    }

    public String getId() {
        return id;
    }
    public String getInvoiceDate() {
        return invoiceDate;
    }
    public String getCompanyId() {
        return companyId;
    }
    /**
     * Returns the raw string. Callers that need a number must parse it themselves and handle text
     * that is not numeric.
     */
    public String getUnitPrice() {
        return unitPrice;
    }
    public String getSellVatIncluded() {
        return sellVatIncluded;
    }
    public String getIsSerialNo() {
        return isSerialNo;
    }
    /**
     * The details adapter passes this straight to a TextView.
     */
    public String getProductName() {
        return productName;
    }
    public String getDateCreated() {
        return dateCreated;
    }
    public String getWarrantyLevel() {
        return warrantyLevel;
    }
    public String getUnitQuantity() {
        return unitQuantity;
    }
    public String getSellEntryId() {
        return sellEntryId;
    }
    public String getLastUpdated() {
        return lastUpdated;
    }
    public String getUpdatedBy() {
        return updatedBy;
    }
    public String getProductId() {
        return productId;
    }
    public String getRetailPrice() {
        return retailPrice;
    }
    public String getProductNotes() {
        return productNotes;
    }
    public String getServedBy() {
        return servedBy;
    }
    public String getDiscountType() {
        return discountType;
    }
    public String getComment() {
        return comment;
    }
    public String getTotalPacket() {
        return totalPacket;
    }
    public String getProductType() {
        return productType;
    }
    public String getPacketQuantity() {
        return packetQuantity;
    }
    public String getDiscountPerUnit() {
        return discountPerUnit;
    }
    /**
     * Returns the same unparsed string passed to the constructor. AdapterInvoiceDetails both shows
     * it and parses it.
     */
    public String getQuantity() {
        return quantity;
    }
    /**
     * Returned as text. No discount is applied anywhere in this class or in the line total the
     * details adapter shows.
     */
    public String getDiscount() {
        return discount;
    }
    public String getCreatedBy() {
        return createdBy;
    }
    public String getUnitBuyPrice() {
        return unitBuyPrice;
    }
    public String getWholeSellPrice() {
        return wholeSellPrice;
    }
    /**
     * Returned as stored. No VAT arithmetic uses it in the shown adapters.
     */
    public String getSellVatPercentage() {
        return sellVatPercentage;
    }
    public String getSerialNumber() {
        return serialNumber;
    }

}
