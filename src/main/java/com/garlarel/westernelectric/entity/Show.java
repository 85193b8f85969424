/*
 * Flattens one row for a list view into ten strings: id, order number, type, product name and
 * model, voltage level, repair person, contact, review state and creation time. Everything is
 * text, including the date and voltage, so no parsing or validation happens here.
 */
package com.garlarel.westernelectric.entity;

/**
 * 视图图层
 */
public class Show {
	
	/*主鍵ID*/
	private String id;
	/*订单编号*/
	private String orderNumber;
	/*类型*/
	private String type;
	/*产品*/
	private String goodsName;
	/*维修人员*/
	private String repairPerson;
	/*联系方式*/
	private String contact;
	/*审核状态*/
	private String examineState;
	/*创建时间*/
	private String createDate;
	/*产品型号*/
	private String goodsCode;
	/*电压等级*/
	private String voltageLevel;
	
	/**
	 * Leaves all ten fields null.
	 */
	public Show() {
		super();
	}
	
	/**
	 * The parameter order differs from the field declaration order: goodsCode and voltageLevel
	 * come right after goodsName, before repairPerson. Positional calls must follow this order,
	 * not the field list, and since every parameter is a String, a mix-up still compiles.
	 */
	public Show(String id, String orderNumber, String type,
			String goodsName, String goodsCode, String voltageLevel, String repairPerson,
			String contact, String examineState,String createDate) {
		super();
		this.id = id;
		this.orderNumber = orderNumber;
		this.type = type;
		this.goodsName = goodsName;
		this.goodsCode = goodsCode;
		this.voltageLevel = voltageLevel;
		this.repairPerson = repairPerson;
		this.contact = contact;
		this.examineState = examineState;
		this.createDate = createDate;
	}


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public String getVoltageLevel() {
		return voltageLevel;
	}
	public void setVoltageLevel(String voltageLevel) {
		this.voltageLevel = voltageLevel;
	}	
	/**
	 * repairPerson here is a plain string, not the RepairUser object that ProductRepairsRecord
	 * holds, so moving a value between the two needs a conversion.
	 */
	public String getRepairPerson() {
		return repairPerson;
	}
	public void setRepairPerson(String repairPerson) {
		this.repairPerson = repairPerson;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getExamineState() {
		return examineState;
	}
	public void setExamineState(String examineState) {
		this.examineState = examineState;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
