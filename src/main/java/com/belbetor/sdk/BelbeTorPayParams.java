/*
 * Holds one order that the game fills and BelbeTorPlatform.pay hands, as the same object, to the
 * pay plug-in. Nothing here checks a field or gives it a default, so unset Strings stay null and
 * unset ints stay 0.
 */
package com.belbetor.sdk;

/**
 * An order as the game gives it; the price is in cents.
 */
public class BelbeTorPayParams {
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * For example, 6.48 is set as 648; as an int it can hold at most Integer.MAX_VALUE cents.
	 */
	private int price;
	private String orderID;
	private String roleId;
	/**
	 * An int here, while BelbeTorUserExtraData keeps the role level as a String.
	 */
	private int roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	private String payNotifyUrl;

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getPayNotifyUrl() { return payNotifyUrl; }
	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
}
