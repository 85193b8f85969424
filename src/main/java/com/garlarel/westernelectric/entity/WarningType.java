/*
 * Describes one warning type with three strings: a type name, a warning name and a unit.
 */
package com.garlarel.westernelectric.entity;

/**
 * 预警类型对象
 * @title:WarningType
 *
 */
public class WarningType {
	/**
	 * 类型名称
	 */
	private String typeName;
	/**
	 * 预警名称
	 */
	private String warningName;
	/**
	 * 单位
	 */
	private String unit;
	
	/**
	 * All three strings start null.
	 */
	public WarningType() {
		super();
	}
	
	/**
	 * Argument order is typeName, warningName, unit; all are Strings, so a swapped call still
	 * compiles.
	 */
	public WarningType(String typeName, String warningName, String unit) {
		super();
		this.typeName = typeName;
		this.warningName = warningName;
		this.unit = unit;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getWarningName() {
		return warningName;
	}

	public void setWarningName(String warningName) {
		this.warningName = warningName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	
}
