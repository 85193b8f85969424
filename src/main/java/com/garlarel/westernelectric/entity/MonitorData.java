package com.garlarel.westernelectric.entity;

/**
 * 监测数据：压力
 */
public class MonitorData extends PassData {
}
