/*
 * Holds one repair record: string id, creation and completion times, status, diagnosis, result and
 * fault texts with picture fields, plus object references for the person who found the fault and
 * the repair person. Dates are kept as plain strings, so no format is checked here.
 */
package com.garlarel.westernelectric.entity;

public class ProductRepairsRecord {
	/* 维修记录主鍵ID */
	private String id;
	/* 维修记录创建时间 */
	private String createDate;
	/* 维修状态 */
	private String status;
	/* 故障诊断 */
	private String diagnosis;
	
	private String diagnosisPic;
	/* 维修结果 */
	private String result;
	
	private String resultPic;
	/* 故障描述 */
	private String faultDescription;

	/* 处理意见 */
	private String handle;
	/* 维修完成时间 */
	private String repairTime;
	/* 查找故障人 */
	private FindFaultUser findFaultUser;

	/* 维修人员*/
	private RepairUser repairUser;
	
	/**
	 * Only diagnosis, handle and repairTime start as empty strings; every other field, including
	 * the two person references, stays null, so code reading id, status or the picture fields must
	 * still check for null.
	 */
	public ProductRepairsRecord() {
		super();
		this.diagnosis="";
		this.handle="";
		this.repairTime="";
	}

	/**
	 * Assigns every argument directly, so unlike the no-argument constructor, diagnosis, handle
	 * and repairTime can end up null here.
	 */
	public ProductRepairsRecord(String id, String createDate, String status,
			String diagnosis, String diagnosisPic, String result, String resultPic,
			String faultDescription, String handle, String repairTime, FindFaultUser findFaultUser, RepairUser repairUser){
		super();
		this.id = id;
		this.createDate = createDate;
		this.status = status;
		this.diagnosis = diagnosis;
		this.diagnosisPic = diagnosisPic;
		this.result = result;
		this.resultPic = resultPic;
		this.faultDescription = faultDescription;
		this.handle = handle;
		this.repairTime = repairTime;
		this.findFaultUser=findFaultUser;
		this.repairUser=repairUser;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getDiagnosisPic() {
		return diagnosisPic;
	}

	public void setDiagnosisPic(String diagnosisPic) {
		this.diagnosisPic = diagnosisPic;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultPic() {
		return resultPic;
	}

	public void setResultPic(String resultPic) {
		this.resultPic = resultPic;
	}

	public String getFaultDescription() {
		return faultDescription;
	}

	public void setFaultDescription(String faultDescription) {
		this.faultDescription = faultDescription;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public String getRepairTime() {
		return repairTime;
	}

	public void setRepairTime(String repairTime) {
		this.repairTime = repairTime;
	}

	/**
	 * The accessors for findFaultUser are named getFindFaultPerson and setFindFaultPerson, so
	 * JavaBeans-style introspection, which derives property names from accessor names, sees a
	 * property called findFaultPerson rather than findFaultUser.
	 */
	public FindFaultUser getFindFaultPerson() {
		return findFaultUser;
   	}

	public void setFindFaultPerson(FindFaultUser findFaultUser) {
		this.findFaultUser = findFaultUser;
	}

	/**
	 * The same naming applies here: the repairUser field is exposed as the repairPerson property.
	 */
	public RepairUser getRepairPerson() {
		return repairUser;
	}

	public void setRepairPerson(RepairUser repairUser) {
		this.repairUser = repairUser;
	}
}
