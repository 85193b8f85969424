/*
 * A mall product: id, name, type, price and an image path. The price is a string, and the image
 * path is server-relative according to its field comment, so it must be joined to a server base
 * before loading.
 */
package com.garlarel.westernelectric.entity;

/**
 * 商城商品
 */
public class GoodsList {
    /**
     * 主鍵ID
     */
    private String id;
    /**
     * 名称
     */
    private String name;
    /**
     * 型号
     */
    private String type;
    /**
     * 价格
     */
    private String price;
    /**
     * 图片地址（服务器相对路径）
     */
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
