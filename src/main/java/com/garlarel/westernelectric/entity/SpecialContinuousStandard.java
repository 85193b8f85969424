package com.garlarel.westernelectric.entity;

/**
 * 特殊连续数据的参考值
 */
public class SpecialContinuousStandard extends PassData {
}
