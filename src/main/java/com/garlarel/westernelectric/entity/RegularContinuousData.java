package com.garlarel.westernelectric.entity;

/**
 * 常规连续数据：油温、绕组温度、油位、湿度等
 */
public class RegularContinuousData extends PassData {
}
