/*
 * Binds product entries to mall list rows, showing the name, type, a yuan-prefixed price and a
 * picture that Glide loads from the server. The shared list and the inflater come from
 * MyBaseAdapter, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.entity.GoodsList;

import java.util.List;

public class MallAdapter extends MyBaseAdapter<GoodsList> {
    public MallAdapter(Context context, List<GoodsList> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its holder attached only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_list, null);
            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvModel = (TextView) convertView.findViewById(R.id.tv_goods_model);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_goods_picture);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GoodsList list = lists.get(position);
        holder.tvName.setText(list.getName());
        holder.tvModel.setText(list.getType());
        // For example, a price of 99.5 is shown as "¥99.5".
        holder.tvPrice.setText("¥" + list.getPrice());
        // The entry's image path is joined to HttpUrl.HOST1 with a slash, e.g. "img/a.png" becomes
        // HOST1 + "/img/a.png"; Glide loads it asynchronously into this row's ImageView.
        Glide.with(context).load(HttpUrl.HOST1 + "/" + list.getImage()).into(holder.ivPicture);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvModel;
        TextView tvPrice;
        ImageView ivPicture;
    }
}
