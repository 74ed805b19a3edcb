/*
 * Role data for one report. QuanoraInterface sends serverId, actorId and actorName as form fields
 * of the same names, alongside the app id and the login openId.
 */
package com.quanora.model;

/**
 * 上报的角色数据
 */
public class SubmitEntity {

	private String actorId;
	private String actorName;
	private String serverId;

	public String getActorId() {
		return actorId;
	}

	public void setActorId(String actorId) {
		this.actorId = actorId;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
