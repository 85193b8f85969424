/*
 * Feeds a grid of images from a list of image address strings. The count and the items come
 * straight from that list, and the position is used as the id. Each cell's ImageView is filled by
 * Glide, which loads the address at that cell's position. Cells are inflated from item_gv only
 * when no view is given for reuse, and the ImageView is kept in a ViewHolder on the tag.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garlarel.westernelectric.R;

import java.util.ArrayList;
import java.util.List;

public class EmergencyManagementShowAdpter extends BaseAdapter{

     private Context context;
    private List<String> imageurlLsit = new ArrayList<>();
    public EmergencyManagementShowAdpter(Context context, List<String> imageUrlLsit) {
           this.context=context;
        // The adapter keeps the caller's list itself, so changes the caller makes to it show on
        // the next redraw.
        this.imageurlLsit=imageUrlLsit;

   }

    @Override    public int getCount() {
            return imageurlLsit.size();
        }

    @Override    public Object getItem(int position) {
            return imageurlLsit.get(position);
        }

    @Override    public long getItemId(int position) {
            return position;
        }

    @Override    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                    convertView=View.inflate(context, R.layout.item_gv,null);
                    //初始化一个容器，拿来装控件
                   holder = new ViewHolder();
                    holder.ivGv = (ImageView) convertView.findViewById(R.id.iv_gv);
                   convertView.setTag(holder);
               }else{
                    holder = (ViewHolder) convertView.getTag();
                }
            //加载图片
            String imageUrI = imageurlLsit.get(position);
              // Glide ties the load to the cell's view, so when a recycled cell is given a new
              // address, the earlier load for that view is replaced.
              Glide.with(context).load(imageUrI).into(holder.ivGv).equals(R.drawable.image_add);
             return convertView;
       }
    //这里就是容器
    class ViewHolder{
            ImageView ivGv;

        }


}
