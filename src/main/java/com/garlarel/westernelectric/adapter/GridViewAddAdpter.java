/*
 * Backs the picture-picking grid. datas holds one map per chosen picture, with its path under
 * "path". getCount adds a trailing add cell until max is reached, and delete clicks go to the
 * Callback with the picture's position in the button tag.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garlarel.westernelectric.R;

import java.util.List;
import java.util.Map;

/**
 * 选择图片的网格：每格显示一张已选图片和删除按钮，
 * 未选满时最后一格为添加按钮
 */
public class GridViewAddAdpter extends BaseAdapter {
    private List<Map<String, Object>> datas;
    private Context context;
    private Callback callback;
    //最多可选图片数
    private int max;

    public GridViewAddAdpter(List<Map<String, Object>> datas, Context context, Callback callback) {
        // Defaults to at most six pictures.
        this(datas, context, callback, 6);
    }

    /**
     * Protected so that subclasses choose the cap; GridViewAdpter passes 1.
     */
    protected GridViewAddAdpter(List<Map<String, Object>> datas, Context context, Callback callback, int max) {
        this.datas = datas;
        this.context = context;
        this.callback = callback;
        this.max = max;
    }

    /**
     * With max 6, three pictures give 4 cells, the last one being the add cell. Six pictures give
     * exactly 6 cells and no add cell.
     */
    @Override
    public int getCount() {
        // 未选满时多出一格添加按钮
        if (datas.size() < max) {
            return datas.size() + 1;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing map, so its item is null.
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_add, null);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_grid_add_picture);
            holder.btDel = (Button) convertView.findViewById(R.id.bt_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position < datas.size()) {
            // The "path" value must be a String, or the cast throws.
            Glide.with(context).load((String) datas.get(position).get("path")).into(holder.ivPicture);
            holder.btDel.setVisibility(View.VISIBLE);
            // 删除按钮的tag为图片位置，点击交给callback处理
            holder.btDel.setTag(position);
            // A fresh listener is set on each bind. It hands over the button itself, so the
            // callback can read the Integer tag set just above.
            holder.btDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.click(v);
                }
            });
        } else {
            // Clearing first cancels any Glide load still pending on a recycled picture cell, so
            // that load cannot later replace the add icon.
            Glide.with(context).clear(holder.ivPicture);
            holder.ivPicture.setImageResource(R.drawable.image_add);
            // Hidden so that the add cell offers no delete.
            holder.btDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPicture;
        Button btDel;
    }

    /**
     * Receives the tapped delete button, whose getTag() holds that picture's position boxed as an
     * Integer.
     */
    public interface Callback {
        void click(View v);
    }
}
