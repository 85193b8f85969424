/*
 * Lists substations one per row, showing each one's name and a normal-or-fault status line. The
 * adapter keeps its own context and substation list and answers getCount, getItem and getItemId
 * directly from that list. getView reuses the ViewHolder kept in the row's tag when a recycled
 * view is supplied, and inflates item_substation otherwise.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.Substation;
import com.garlarel.westernelectric.entity.Transformer;
import com.garlarel.westernelectric.ui.MyListView;

import java.util.List;

/**
 * 远程巡视列表展开适配器
 *
 */

public class RemoteTourAdapter extends BaseAdapter {

    private Context context;
    private List<Substation> substations;
    private List<Transformer> transformers ;
    private TransformerAdapter transformerAdapter ;

    public RemoteTourAdapter(Context context, List<Substation> substations) {
        this.context = context;
        this.substations = substations;
        transformerAdapter = new TransformerAdapter(context, transformers);
    }

    @Override
    public int getCount() {
        return substations.size();
    }

    @Override
    public Substation getItem(int i) {
        return substations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so an id matches the same substation only while
        // the list order stays unchanged.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is only created on inflation; the else branch relies on every non-null view
        // having come from this method with its tag set.
        if (view == null) {
            view = View.inflate(context, R.layout.item_substation, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_substation_name);
            viewHolder.tvstate = (TextView) view.findViewById(R.id.tv_substation_state);
            viewHolder.ivDropDown = (ImageView) view.findViewById(R.id.iv_drop_down);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Substation substation = substations.get(i);
        viewHolder.tvName.setText(substation.getName());
        // Only the exact string "0" counts as normal, and every other value shows the fault text;
        // equals is called on getStatus(), so status must be non-null.
        if (substation.getStatus().equals("0")) {
            viewHolder.tvstate.setText("设备状态正常");
        } else {
            viewHolder.tvstate.setText("设备状态故障");
        }
        return view;
    }

    public class ViewHolder {
        TextView tvName, tvstate;
        MyListView lvTransformer;
        ImageView ivDropDown;
    }

    public interface Callback {
        void click(View v);
    }
}
