/*
 * Generic base for the list adapters: it holds the context, the backing list and an inflater, and
 * answers count, item and id from that list, so subclasses only implement getView. It also offers
 * helpers that format TextView text, which subclasses call while binding rows.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    public Context context;
    /**
     * The caller's list is kept by reference, so addAll changes that same list in place.
     */
    public List<T> lists;
    public LayoutInflater inflater;

    public MyBaseAdapter(Context context, List<T> lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public T getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * @param mList
     * @param flag  true为清空原有数据加载,否则追加新数据
     */
    public void addAll(List<T> mList, boolean flag) {
        // When flag is true the old items are cleared before the new ones are added. Both branches
        // call notifyDataSetChanged so that the list view redraws.
        if (flag) {
            lists.clear();
            lists.addAll(mList);
            notifyDataSetChanged();
        } else {
            lists.addAll(mList);
            notifyDataSetChanged();
        }

    }

    public void setHtmlText(TextView textView, String content, String color) {
        // Wraps the content in a font tag, e.g. ("未处理", "#ffcc19") renders yellow text.
        textView.setText(Html.fromHtml("<font color=\"" + color + "\">" + content + "</font>"));
    }

    public void setHtmlText(TextView textView, String unit, String content, String color) {
        // For example, ("相位", "12.5", "#ffcc19") renders "相位：" followed by a yellow "12.5".
        textView.setText(Html.fromHtml(unit + "：<font color=\"" + color + "\">" + content + "</font>"));
    }

    public void setText(TextView textView, String content) {
        // Both null and "" end as empty text, so a recycled row never keeps its previous value.
        if (content != null && !content.equals("")) {
            textView.setText(content);
        }else {
            textView.setText("");
        }
    }

    public void setCoolingText(TextView textView,String content, String type){
        // For example, type "油温：" with content "3" gives "油温：3h", and a null or empty content
        // gives "油温：0h".
        if (content != null && !content.equals("")) {
            textView.setText(type + content + "h");
        } else {
            textView.setText(type + "0h");
        }
    }
}
