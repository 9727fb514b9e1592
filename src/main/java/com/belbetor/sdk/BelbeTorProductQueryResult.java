/*
 * Offers getters only, with no setters or constructor arguments; the price is text beside its
 * currency rather than an int of cents.
 */
package com.belbetor.sdk;

/**
 * One product of a product query.
 */
public class BelbeTorProductQueryResult {
	private String currency;
	private String price;
	private String productID;
	private String productName;

	public String getCurrency() { return currency; }
	public String getPrice() { return price; }
	public String getProductID() { return productID; }
	public String getProductName() { return productName; }
}
