package com.garlarel.westernelectric.entity;

/**
 * 报修人
 */
public class FindFaultUser extends User {
}
