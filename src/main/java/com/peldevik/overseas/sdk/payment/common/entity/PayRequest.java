/*
 * Plain holder for the pay-list request's server id, role id and fee point id, each set and read
 * through its own accessor with no checks.
 */
package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * The pay-list request: server id, role id and fee point id.
 */
public class PayRequest {
	private String serverId;
	private String roleId;
	private String feePointId;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String aServerId) {
		this.serverId = aServerId;
	}

	public String getRoleId() {
		return roleId;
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
}
