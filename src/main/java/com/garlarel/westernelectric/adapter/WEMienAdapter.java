/*
 * Shows a list of entries, each with an update date, a title and a picture loaded over the
 * network. getView uses the tagged ViewHolder pattern, and on every bind it asks Glide to load the
 * entry's image into the row's ImageView.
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
import com.garlarel.westernelectric.entity.WEMienList;

import java.util.List;

public class WEMienAdapter extends MyBaseAdapter<WEMienList> {
    public WEMienAdapter(Context context, List<WEMienList> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_w_e_mien, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_mine_time);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_mien_title);
            viewHolder.ivPhoto = (ImageView) view.findViewById(R.id.iv_mine_photo);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        WEMienList wEMienList = lists.get(position);
        viewHolder.tvTime.setText(wEMienList.getUpdateDate());
        viewHolder.tvTitle.setText(wEMienList.getTitle());
        // The URL is HttpUrl.HOST10, a slash, then the entry's image path. If loading fails, the
        // no_pictures drawable is shown instead. Because into() targets the reused ImageView, a
        // new load on a recycled row replaces the request left from its earlier entry.
        Glide.with(context).load(HttpUrl.HOST10 + "/" + wEMienList.getImage())
                .error(R.drawable.no_pictures)
                .into(viewHolder.ivPhoto);
        return view;
    }

    class ViewHolder {
        TextView tvTime, tvTitle;
        ImageView ivPhoto ;
    }
}
