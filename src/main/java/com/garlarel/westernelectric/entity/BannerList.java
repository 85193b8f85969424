/*
 * Holds a single image path, which is null when absent.
 */
package com.garlarel.westernelectric.entity;

/**
 * 首页轮播图
 */
public class BannerList {
    /**
     * 图片地址（服务器相对路径）
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
