/*
 * Wraps the role-report answer. QuanoraInterface copies data.flag and data.isNew from the JSON
 * body into a UserInfoData and hands the UserInfoRespon to the listener's onSuccess.
 */
package com.quanora.model;

/**
 * 角色数据上报的应答
 */
public class UserInfoEntity {

	public static class UserInfoRespon {

		private UserInfoData data;

		public UserInfoData getData() {
			return data;
		}

		public void setData(UserInfoData data) {
			this.data = data;
		}
	}

	public static class UserInfoData {

		/** 1 为服务器接受 */
		private int flag;
		/** 1 为新角色 */
		private int isNew;

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public int getIsNew() {
			return isNew;
		}

		public void setIsNew(int isNew) {
			this.isNew = isNew;
		}
	}
}
