/*
 * Binds repair records to list rows, filling eight text fields per row from one record. getView
 * inflates the row layout only when no recycled view is passed in. It then caches the looked-up
 * TextViews in a ViewHolder stored as the view's tag. On every call, for new and recycled rows
 * alike, it reads the holder back and overwrites its texts from the record at that position. The
 * inflater and the lists field come from the MyBaseAdapter parent, so the list given to the
 * constructor is the data source.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.ProductRepairsRecord;

import java.util.List;

public class ProductRepairsRecordAdapter extends MyBaseAdapter<ProductRepairsRecord> {
    public ProductRepairsRecordAdapter(Context context, List<ProductRepairsRecord> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means there is nothing to recycle, so only then are the layout inflated and
        // the eight findViewById lookups done; later binds skip both.
        if (view == null) {
            view = inflater.inflate(R.layout.item_repairs_record, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvRepairsTime = (TextView) view.findViewById(R.id.tv_repairs_time);
            viewHolder.tvRepairsPerson = (TextView) view.findViewById(R.id.tv_repairs_person);
            viewHolder.tvFaultDescription = (TextView) view.findViewById(R.id.tv_fault_description);
            viewHolder.tvMaintainTime = (TextView) view.findViewById(R.id.tv_maintain_time);
            viewHolder.tvMaintainPerson = (TextView) view.findViewById(R.id.tv_maintain_person);
            viewHolder.tvFaultDiagnosis = (TextView) view.findViewById(R.id.tv_fault_diagnosis);
            viewHolder.tvHandling = (TextView) view.findViewById(R.id.tv_handling);
            viewHolder.tvMaintainState = (TextView) view.findViewById(R.id.tv_maintain_state);
            view.setTag(viewHolder);
        }
        // Reading the tag here covers both paths: a fresh view has just had its holder set, and a
        // recycled one kept the holder from its first inflation.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        ProductRepairsRecord productRepairsRecord = lists.get(position);
        viewHolder.tvRepairsTime.setText(productRepairsRecord.getCreateDate());
        // getFindFaultPerson() is dereferenced twice, so every record must carry a reporting
        // person; the line shows phone, two spaces, then name.
        viewHolder.tvRepairsPerson.setText("报修人：" + productRepairsRecord.getFindFaultPerson().getPhone() + "  "
                + productRepairsRecord.getFindFaultPerson().getName());
        viewHolder.tvFaultDescription.setText("故障描述：" + productRepairsRecord.getFaultDescription());
        // With no repair person assigned, the four repair fields are set to their bare label
        // prefixes, so a reused row does not keep an earlier record's repair details.
        if (productRepairsRecord.getRepairPerson() == null) {
            viewHolder.tvFaultDiagnosis.setText("故障诊断：");
            viewHolder.tvMaintainPerson.setText("维修人：");
            viewHolder.tvHandling.setText("处理方式：");
            viewHolder.tvMaintainTime.setText("维修时间：");
        } else {
            viewHolder.tvMaintainPerson.setText("维修人：" + productRepairsRecord.getRepairPerson().getPhone() + "  "
                    + productRepairsRecord.getRepairPerson().getName());
            viewHolder.tvFaultDiagnosis.setText("故障诊断：" + productRepairsRecord.getDiagnosis());
            viewHolder.tvHandling.setText("处理方式：" + productRepairsRecord.getHandle());
            viewHolder.tvMaintainTime.setText("维修时间：" + productRepairsRecord.getRepairTime());
        }
        // Status is compared as a string: "0", "1" and "2" each select one of three state labels,
        // and any other value matches no case and sets no text.
        switch (productRepairsRecord.getStatus()) {
            case "0":
                viewHolder.tvMaintainState.setText("待处理");
                break;
            case "1":
                viewHolder.tvMaintainState.setText("已派遣");
                break;
            case "2":
                viewHolder.tvMaintainState.setText("已完成");
                break;
        }
        return view;
    }


    class ViewHolder {
        TextView tvRepairsTime, tvRepairsPerson, tvFaultDescription, tvMaintainTime, tvMaintainPerson, tvFaultDiagnosis, tvHandling, tvMaintainState;

    }
}
