package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * The pay-list request: server id, role id, fee point id and the game's pass-through info.
 */
public class PayRequest {
	private String serverId;
	private String roleId;
	private String feePointId;
	private String callBackInfo;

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

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String aCallBackInfo) {
		this.callBackInfo = aCallBackInfo;
	}
}
