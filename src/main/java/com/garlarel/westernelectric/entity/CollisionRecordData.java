package com.garlarel.westernelectric.entity;

/**
 * 碰撞数据：X、Y、Z轴加速度
 */
public class CollisionRecordData extends PassData {
}
