/*
 * Feeds an ExpandableListView with substations as groups and their transformers as children. The
 * child list at transformers.get(i) belongs to substations.get(i), so the two lists must share the
 * same order and size. Group rows show the name, a status text and an arrow icon that follows the
 * expanded state, and child rows show transformer specifications. Both row types recycle their
 * views through holders stored in the view tag.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.Substation;
import com.garlarel.westernelectric.entity.Transformer;

import java.util.List;

public class MyExpandableListViewAdapter implements ExpandableListAdapter {
    private Context context;
    /**
     * Group data; the entry at index i pairs with the inner list at transformers.get(i).
     */
    private List<Substation> substations;
    /**
     * One inner list per substation, in the same order as substations.
     */
    private List<List<Transformer>> transformers;

    public MyExpandableListViewAdapter(Context context, List<Substation> substations, List<List<Transformer>> transformers) {
        this.context = context;
        this.substations = substations;
        this.transformers = transformers;
    }

    /**
     * 得到分组数
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups.
        if (substations != null) {
            return substations.size();
        }
        return 0;
    }

    //获取指定父选项的子选项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // The null check covers only the outer list; groupPosition must still be below
        // transformers.size().
        if (transformers != null) {
            return transformers.get(groupPosition).size();
        }
        return 0;
    }

    /**
     * 得到TreeView父选项的数据
     *
     * @param i
     * @return
     */
    @Override
    public Object getGroup(int i) {
        return substations.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return transformers.get(i).get(i1);
    }

    /**
     * 得到父选项Item的Id
     *
     * @param i
     * @return
     */
    @Override
    public long getGroupId(int i) {
        // The group id is simply the group position.
        return i;
    }

    /**
     * 返回父选项View
     *
     * @param groupPosition 分组ID
     * @param isExpanded    是否展开
     * @param convertView   缓存的View
     * @param parent        父View
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder comes either from the new row or from the tag of the recycled row, so it is
        // set on both branches.
        MyExpandableListViewAdapter.ViewHolder viewHolder;

        Substation substation = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_substation, null);
            viewHolder = new MyExpandableListViewAdapter.ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_substation_name);
            viewHolder.tvstate = (TextView) convertView.findViewById(R.id.tv_substation_state);
            viewHolder.ivDropDown = (ImageView) convertView.findViewById(R.id.iv_drop_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyExpandableListViewAdapter.ViewHolder) convertView.getTag();
        }
        // Data is bound after the holder branch so that recycled rows show the current group's
        // values.
        substation = substations.get(groupPosition);
        // Expanded groups use btn_drop_down and collapsed groups use btn_retract, set as the
        // background of the arrow view.
        if (isExpanded) {
            //打开
            viewHolder.ivDropDown.setBackgroundResource(R.drawable.btn_drop_down);
        } else {
            //关闭
            viewHolder.ivDropDown.setBackgroundResource(R.drawable.btn_retract);
        }
        viewHolder.tvName.setText(substation.getName());
        // Status "0" reads as normal and any other value as a fault; the status must not be null,
        // because equals is called on it.
        if (substation.getStatus().equals("0")){
            viewHolder.tvstate.setText("设备状态正常");
        }else {
            viewHolder.tvstate.setText("设备状态故障");
        }
        return convertView;
    }

    /**
     * 得到子选项View
     *
     * @param groupPosition 分组ID
     * @param childPosition 子选项ID
     * @param isLastChild   是否最后一项
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child view is built the same way as the group view, but with its own holder type and
        // layout.
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transformer, null);
            holder = new ChildViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_event_number_details);
            holder.tvModel = (TextView) convertView.findViewById(R.id.tv_transformer_model);
            holder.tvCoolingWay = (TextView) convertView.findViewById(R.id.tv_transformer_cooling_way);
            holder.tvMakeTime = (TextView) convertView.findViewById(R.id.tv_transformer_make_time);
            holder.tvRatedCapacity = (TextView) convertView.findViewById(R.id.tv_transformer_rated_capacity);
            holder.tvTransformerPhase = (TextView) convertView.findViewById(R.id.tv_transformer_phase);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reading the tag again returns the same holder that either branch above has just set or
        // fetched.
        holder = (ChildViewHolder) convertView.getTag();
        // The child lookup uses the same nested index as getChild: the group first, then the child
        // within it.
        Transformer transformer = transformers.get(groupPosition).get(childPosition);
        // Each field is shown after its label, e.g. code "T-01" gives "编号：T-01".
        holder.tvName.setText("编号：" + transformer.getCode());
        holder.tvModel.setText("型号：" + transformer.getModelNumber());
        holder.tvCoolingWay.setText("冷却方式：" + transformer.getCooling());
        holder.tvMakeTime.setText("制造时间：" + transformer.getFactoryTime());
        holder.tvRatedCapacity.setText("额定容量：" + transformer.getCapacity());
        holder.tvTransformerPhase.setText("变压器相数：" + transformer.getPhaseNumber());
        return convertView;
    }

    /**
     * 设置子视图是否可选
     *
     * @param i
     * @param i1
     * @return
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets child rows receive clicks, so a child click listener can fire.
        return true;
    }

    /**
     * 分组收起时的方法
     */
    @Override
    public void onGroupCollapsed(int i) {

    }

    /**
     * 分组展开时的方法
     */
    @Override
    public void onGroupExpanded(int i) {

    }

    @Override
    public long getChildId(int i, int i1) {
        // The child id is the child's position within its group, so children in different groups
        // can share an id.
        return i1;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * 是否所有的子视图都可用
     *
     * @return 是或否
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * 返回是否为空
     *
     * @return 是或否
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * ID是否稳定
     *
     * @return
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long l) {
        return 0;
    }

    /**
     * Holds the group row's name, arrow and status views.
     */
    public class ViewHolder {
        TextView tvName;
        ImageView ivDropDown;
        TextView tvstate;
    }

    /**
     * Holds the six text views of a transformer row.
     */
    public class ChildViewHolder {
        TextView tvName;
        TextView tvModel;
        TextView tvCoolingWay;
        TextView tvMakeTime;
        TextView tvRatedCapacity;
        TextView tvTransformerPhase;
    }
}
