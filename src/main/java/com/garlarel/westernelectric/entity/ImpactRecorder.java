package com.garlarel.westernelectric.entity;

/**
 * 冲撞记录仪基准数据，字段同RecorderReference
 */
public class ImpactRecorder extends RecorderReference {
}
