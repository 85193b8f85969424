/*
 * Carries the readings of one channel as an int channel number plus three boxed Double values, set
 * through the constructor or the setters.
 */
package com.garlarel.westernelectric.entity;

/**
 * 局放通道数据
 */
public class PartialDischargeChannel {
	/**
	 * 通道
	 */
	private int pass;
	/**
	 * 峰值
	 */
	private Double x;
	/**
	 * 频率（Hz）
	 */
	private Double f;
	/**
	 * 扰动量（PC）
	 */
	private Double m;
	
	
	/**
	 * The int channel defaults to 0, while the three Double fields default to null.
	 */
	public PartialDischargeChannel() {
		super();
	}
	
	/**
	 * The boxed parameters accept null, so a reading can be absent while the channel number
	 * cannot.
	 */
	public PartialDischargeChannel(int pass, Double x,
			Double f, Double m) {
		super();
		this.pass = pass;
		this.x = x;
		this.f = f;
		this.m = m;
	}

	public int getPass() {
		return pass;
	}

	public void setPass(int pass) {
		this.pass = pass;
	}

	public Double getX() {
		return x;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public Double getF() {
		return f;
	}

	public void setF(Double f) {
		this.f = f;
	}

	public Double getM() {
		return m;
	}

	public void setM(Double m) {
		this.m = m;
	}
}
