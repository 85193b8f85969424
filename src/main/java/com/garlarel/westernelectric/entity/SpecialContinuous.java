/*
 * Pairs one continuous recording data object with its reference object so both travel as a single
 * value. It only stores the two references.
 */
package com.garlarel.westernelectric.entity;

/**
 * 特殊实验（连续录波）实验数据类
 */
public class SpecialContinuous {
	/**
	 * 连续录波数据
	 */
	private SpecialContinuousData specialContinuousData;
	/**
	 * 连续录波基准数据
	 */
	private SpecialContinuousStandard specialContinuousStandard;
	
	/**
	 * Both parts start null.
	 */
	public SpecialContinuous() {
		super();
	}
	/**
	 * Neither argument is checked or copied, so a null part stays null and the caller's objects
	 * are shared with this instance.
	 */
	public SpecialContinuous(SpecialContinuousData specialContinuousData,
			SpecialContinuousStandard specialContinuousStandard) {
		super();
		this.specialContinuousData = specialContinuousData;
		this.specialContinuousStandard = specialContinuousStandard;
	}

	public SpecialContinuousData getSpecialContinuousData() {
		return specialContinuousData;
	}
	
	public void setSpecialContinuousData(SpecialContinuousData specialContinuousData) {
		this.specialContinuousData = specialContinuousData;
	}
	
	public SpecialContinuousStandard getSpecialContinuousStandard() {
		return specialContinuousStandard;
	}
	
	public void setSpecialContinuousStandard(
			SpecialContinuousStandard specialContinuousStandard) {
		this.specialContinuousStandard = specialContinuousStandard;
	}
}
