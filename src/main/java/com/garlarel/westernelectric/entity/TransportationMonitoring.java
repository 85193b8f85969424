/*
 * Bundles three separate readings, collision records, monitoring data and GPS data, into one
 * object without linking or checking them against each other.
 */
package com.garlarel.westernelectric.entity;

/**
 * 系统设备所传送的监测数据
 * 包含:碰撞数据，监测数据（倾斜、冲击），GPS数据
 */
public class TransportationMonitoring {
	/**
	 * 碰撞数据
	 */
	private CollisionRecordData collisionRecordData;
	/**
	 * 监测数据（倾斜与冲击）
	 */
	private MonitorData monitorData;
	/**
	 * GPS数据
	 */
	private GPSData gpsData;

	/**
	 * All three parts start null, so any part that is never set stays null and readers must check
	 * each one.
	 */
	public TransportationMonitoring() {
		super();
	}
	
	/**
	 * Arguments are stored as given; null parts are accepted and are not copied.
	 */
	public TransportationMonitoring(CollisionRecordData collisionRecordData,
			MonitorData monitorData, GPSData gpsData) {
		super();
		this.collisionRecordData = collisionRecordData;
		this.monitorData = monitorData;
		this.gpsData = gpsData;
	}

	public CollisionRecordData getCollisionRecordData() {
		return collisionRecordData;
	}
	public void setCollisionRecordData(CollisionRecordData collisionRecordData) {
		this.collisionRecordData = collisionRecordData;
	}
	public MonitorData getMonitorData() {
		return monitorData;
	}
	public void setMonitorData(MonitorData monitorData) {
		this.monitorData = monitorData;
	}
	public GPSData getGpsData() {
		return gpsData;
	}
	public void setGpsData(GPSData gpsData) {
		this.gpsData = gpsData;
	}
}
