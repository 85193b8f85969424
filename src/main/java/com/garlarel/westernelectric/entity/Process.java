package com.garlarel.westernelectric.entity;

/**
 * 安装阶段及其完成状态
 */
public class Process extends Children {
}
