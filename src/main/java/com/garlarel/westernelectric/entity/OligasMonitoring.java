package com.garlarel.westernelectric.entity;

/**
 * 油色谱在线监测当前值：H2、CO、CH4、CO2、C2H4、C2H2、C2H6、TotHyd、Mst、TotGAS
 */
public class OligasMonitoring extends PassData {
}
