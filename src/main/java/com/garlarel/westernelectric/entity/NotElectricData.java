package com.garlarel.westernelectric.entity;

/**
 * 非电气量数据，"0"正常，其他为故障，空为未配置
 */
public class NotElectricData extends PassData {
}
