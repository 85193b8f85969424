/*
 * Holds four boxed Double reference values, three per axis and one angle, with no derived values
 * or checks.
 */
package com.garlarel.westernelectric.entity;

/**
 * 记录仪基准数据
 */

public class RecorderReference {
	
	/**
	 * X 轴 平均加速度
	 */
	private Double xspeed;
	/**
	 * Y 轴 平均加速度
	 */
	private Double yspeed;
	/**
	 * Z 轴 平均加速度
	 */
	private Double zspeed;
	/**
	 * 记录仪 角度
	 */
	private Double angle;
	
	
	/**
	 * All four values start null; callers unboxing them into double must check first, or a
	 * NullPointerException results.
	 */
	public RecorderReference() {
		super();
	}
	
	/**
	 * Each argument may be null, since all four are boxed.
	 */
	public RecorderReference(Double xspeed, Double yspeed, Double zspeed,
			Double angle) {
		super();
		this.xspeed = xspeed;
		this.yspeed = yspeed;
		this.zspeed = zspeed;
		this.angle = angle;
	}

	public Double getXspeed() {
		return xspeed;
	}

	public void setXspeed(Double xspeed) {
		this.xspeed = xspeed;
	}

	public Double getYspeed() {
		return yspeed;
	}

	public void setYspeed(Double yspeed) {
		this.yspeed = yspeed;
	}

	public Double getZspeed() {
		return zspeed;
	}

	public void setZspeed(Double zspeed) {
		this.zspeed = zspeed;
	}

	public Double getAngle() {
		return angle;
	}

	public void setAngle(Double angle) {
		this.angle = angle;
	}
		
}
