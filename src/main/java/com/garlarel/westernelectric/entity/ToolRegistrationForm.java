/*
 * Holds one tool registration form: an id, a review state, a free-text record of defects or
 * anomalies, and a list of inspection entries.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 工器具登记表
 */
public class ToolRegistrationForm {
	/**
	 * 主鍵ID
	 */
	private String id;
	/**
	 * 审核状态
	 */
	private String state;
	/**
	 * 发现缺陷或异常记录
	 */
	private String abnormalRecord;
	/**
	 * 工器检验记录
	 */
	private List<WorkInspectionInfoList> workInspectionInfoList;
	
	/**
	 * All fields start null, including the inspection list.
	 */
	public ToolRegistrationForm() {
		super();
	}
	
	/**
	 * Keeps the passed list reference without copying, so the caller and this form share one list.
	 */
	public ToolRegistrationForm(String id,String state,String abnormalRecord,
			List<WorkInspectionInfoList> workInspectionInfoList) {
		super();
		this.id = id;
		this.state = state;
		this.abnormalRecord = abnormalRecord;
		this.workInspectionInfoList = workInspectionInfoList;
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

	public String getAbnormalRecord() {
		return abnormalRecord;
	}

	public void setAbnormalRecord(String abnormalRecord) {
		this.abnormalRecord = abnormalRecord;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this form.
	 */
	public List<WorkInspectionInfoList> getWorkInspectionInfoList() {
		return workInspectionInfoList;
	}

	public void setWorkInspectionInfoList(
			List<WorkInspectionInfoList> workInspectionInfoList) {
		this.workInspectionInfoList = workInspectionInfoList;
	}
}
