/*
 * Holds what the game asked to pay for, filled in through its setters. PurchaseActivity reads the
 * fee point id as the product to buy and the pass-through info as the purchase payload.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * What the game asked to pay for: ids, names, title and pass-through info.
 */
public class PayInfo {
	private String serverId;
	private String roleId;
	private String feePointId;
	private String title;
	private String server;
	private String role;
	private String callBackInfo;

	public void setServerId(String aServerId) {
		this.serverId = aServerId;
	}

	public void setRoleId(String aRoleId) {
		this.roleId = aRoleId;
	}

	public String getFeePointId() {
		return feePointId;
	}

	public void setFeePointId(String aFeePointId) {
		this.feePointId = aFeePointId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	public void setServer(String aServer) {
		this.server = aServer;
	}

	public void setRole(String aRole) {
		this.role = aRole;
	}

	/**
	 * Handed as-is to PlayBilling.purchase along with the fee point id.
	 */
	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String aCallBackInfo) {
		this.callBackInfo = aCallBackInfo;
	}
}
