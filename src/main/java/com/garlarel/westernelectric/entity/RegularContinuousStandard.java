package com.garlarel.westernelectric.entity;

/**
 * 常规连续数据的参考值
 */
public class RegularContinuousStandard extends PassData {
}
