/*
 * One news item: title, body text, a server-relative image path and an update time. All are
 * strings left exactly as received, and no date parsing happens here.
 */
package com.garlarel.westernelectric.entity;

/**
 * 智能动态新闻
 */
public class WEMienList {
    /**
     * 标题
     */
    private String title;
    /**
     * 正文
     */
    private String body;
    /**
     * 图片地址（服务器相对路径）
     */
    private String image;
    /**
     * 更新时间
     */
    private String updateDate;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
