/*
 * Describes one transformer product through identity fields (id, name, sn, code, type, model
 * number), rating and build facts (cooling, factory time, capacity, phase number), its collection
 * device code and status, a longitude and latitude pair with an address, and temperature and
 * factory text. Apart from the two Double coordinates, every value is a String, so figures such as
 * capacity or phase number arrive unparsed. toString joins all seventeen fields into one readable
 * line.
 */
package com.garlarel.westernelectric.entity;

/**
 * 主变product对象
 * @title:Transformer
 *
 */
public class Transformer {
	/**
	 * 主鍵ID
	 */
	private String id;
	
	/**
	 * 名称
	 */
	private String name;
	
	/**
	 * 系列号
	 */
	private String sn;
	
	/**
	 * 产品编号
	 */
	private String code;
	
	/**
	 * 型号
	 */
	private String type;
	
	/**
	 * 规格型号
	 */
	private String modelNumber;
	
	/**
	 * 冷却方式
	 */
	private String cooling; 
	
	/**
	 * 出厂时间
	 */
	private String factoryTime;
	
	/**
	 * 额定容量
	 */
	private String capacity; 
	
	/**
	 * 相数
	 */
	private String phaseNumber;
	
	/**
	 * 采集装置编号
	 */
	private String collectionCode;
	
	/**
	 *  采集状态
	 */
	private String collectionStatus;
	
	/**
	 * 产品经度
	 */
	private Double lon;
	
	/**
	 * 产品纬度
	 */
	private Double lat;
	
	/**
	 * 产品地址
	 */
	private String address;
	
	/**
	 * 最高、最低、平均温度
	 */
	private String tempMsg;
	
	/**
	 * 工厂相关信息
	 */
	private String factoryInformation;	

	
	
	/**
	 * Leaves all seventeen fields null, including lon and lat, so unboxing either into double
	 * without a check throws.
	 */
	public Transformer() {}
	
	/**
	 * Takes seventeen arguments in field order, with lon and lat as Double between
	 * collectionStatus and address. A positional mistake among the many String parameters compiles
	 * without error, and swapping lon and lat also compiles since both are Double.
	 */
	public Transformer(String id, String name, String sn, String code,
			String type, String modelNumber, String cooling, String factoryTime, String capacity,
			String phaseNumber,String collectionCode, String collectionStatus, Double lon,
			Double lat, String address, String tempMsg, String factoryInformation) {
		this.id = id;
		this.name = name;
		this.sn = sn;
		this.code = code;
		this.type = type;
		this.modelNumber = modelNumber;
		this.cooling = cooling;
		this.factoryTime = factoryTime;
		this.capacity = capacity;
		this.phaseNumber = phaseNumber;
		this.collectionCode = collectionCode;
		this.collectionStatus = collectionStatus;
		this.lon = lon;
		this.lat = lat;
		this.address = address;
		this.tempMsg = tempMsg;
		this.factoryInformation = factoryInformation;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getCooling() {
		return cooling;
	}

	public void setCooling(String cooling) {
		this.cooling = cooling;
	}

	public String getFactoryTime() {
		return factoryTime;
	}

	public void setFactoryTime(String factoryTime) {
		this.factoryTime = factoryTime;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getPhaseNumber() {
		return phaseNumber;
	}

	public void setPhaseNumber(String phaseNumber) {
		this.phaseNumber = phaseNumber;
	}

	public String getCollectionCode() {
		return collectionCode;
	}

	public void setCollectionCode(String collectionCode) {
		this.collectionCode = collectionCode;
	}

	public String getCollectionStatus() {
		return collectionStatus;
	}

	public void setCollectionStatus(String collectionStatus) {
		this.collectionStatus = collectionStatus;
	}

	/**
	 * May return null when no longitude was given, because the value is boxed.
	 */
	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	/**
	 * May return null in the same way as getLon.
	 */
	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * tempMsg is a single string, so this class does not separate the highest, lowest and average
	 * temperatures that the field comment names.
	 */
	public String getTempMsg() {
		return tempMsg;
	}

	public void setTempMsg(String tempMsg) {
		this.tempMsg = tempMsg;
	}

	public String getFactoryInformation() {
		return factoryInformation;
	}

	public void setFactoryInformation(String factoryInformation) {
		this.factoryInformation = factoryInformation;
	}

	/**
	 * String concatenation turns unset fields into the text null, so this method does not throw on
	 * them. For example, an instance with only id set to T1 prints "Transformer [id=T1, name=null,
	 * sn=null, ..." through to "factoryInformation=null]".
	 */
	@Override
	public String toString() {
		return "Transformer [id=" + id + ", name=" + name + ", sn=" + sn
				+ ", code=" + code + ", type=" + type
				+ ", modelNumber=" + modelNumber + ", cooling=" + cooling
				+ ", factoryTime=" + factoryTime + ", capacity=" + capacity
				+ ", phaseNumber=" + phaseNumber + ", collectionCode="
				+ collectionCode + ", collectionStatus=" + collectionStatus
				+ ", lon=" + lon + ", lat=" + lat + ", address=" + address
				+ ", tempMsg=" + tempMsg + ", factoryInformation="
				+ factoryInformation + "]";
	}
	
	
	
	
}
