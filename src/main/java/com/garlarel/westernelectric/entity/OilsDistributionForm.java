/*
 * Holds one oil distribution form: an id, a review state, three signature strings and a list of
 * oil test record entries. It has no logic of its own, only a no-argument constructor, an
 * all-fields constructor and plain getters and setters.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 油批分发表
 * @title:OilsDistributionForm
 */
public class OilsDistributionForm {
	/**
	 * 主鍵ID
	 */
	private String id;
	/**
	 * 审核状态
	 */
	private String state;
	/**
	 * 用戶签名
	 */
	private String userSign;
	/**
	 * 人员签名
	 */
	private String personSign;
	/**
	 * 工作人員签名
	 */
	private String workerSign;
	/**
	 * 油试验记录表
	 */
	private List<OilTestRecordInfoList> oilTestRecordInfoList;
	
		/**
		 * Leaves every field null, including the record list, so callers reading
		 * getOilTestRecordInfoList must handle null until a list is set.
		 */
		public OilsDistributionForm(){
			super();
		}
		
		/**
		 * Stores the given list reference as it is, without copying, so later changes made through
		 * the caller's list show up in this form, and a null list stays null.
		 */
		public OilsDistributionForm(String id,String state,String userSign, String personSign,
									String workerSign, List<OilTestRecordInfoList> oilTestRecordInfoList){
			super();
			this.id=id;
			this.state=state;
			this.userSign=userSign;
			this.personSign=personSign;
			this.workerSign=workerSign;
			this.oilTestRecordInfoList=oilTestRecordInfoList;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	
		public String getUserSign() {
			return userSign;
		}

		public void setUserSign(String userSign) {
			this.userSign = userSign;
		}

		public String getPersonSign() {
			return personSign;
		}

		public void setPersonSign(String personSign) {
			this.personSign = personSign;
		}

		public String getWorkerSign() {
			return workerSign;
		}

		public void setWorkerSign(String workerSign) {
			this.workerSign = workerSign;
		}

		/**
		 * Returns the stored list itself, not a copy, so edits made through it change this form's
		 * contents.
		 */
		public List<OilTestRecordInfoList> getOilTestRecordInfoList() {
			return oilTestRecordInfoList;
		}

		/**
		 * Replaces the list reference; the previous list is no longer held by this form.
		 */
		public void setOilTestRecordInfoList(
				List<OilTestRecordInfoList> oilTestRecordInfoList) {
			this.oilTestRecordInfoList = oilTestRecordInfoList;
		}
		
}
