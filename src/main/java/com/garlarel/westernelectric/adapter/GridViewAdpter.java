/*
 * The same picture grid capped at one picture: with none chosen it shows only the add cell, and
 * with one chosen it shows only that picture.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 只选一张图片的网格（客户满意度调查）
 */
public class GridViewAdpter extends GridViewAddAdpter {

    public GridViewAdpter(List<Map<String, Object>> datas, Context context, Callback callback) {
        super(datas, context, callback, 1);
    }
}
