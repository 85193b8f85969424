package com.garlarel.westernelectric.entity;

/**
 * 维修人员
 */
public class RepairUser extends User {
}
