/*
 * Fills transformer rows with six labelled values: code, model, cooling method, factory time,
 * rated capacity and phase count. Each value is prefixed with a fixed label. It follows the tagged
 * ViewHolder pattern, inflating item_transformer only when there is no view to recycle.
 * RemoteTourAdapter constructs this adapter in its own constructor.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.Transformer;

import java.util.List;

public class TransformerAdapter extends MyBaseAdapter<Transformer> {
    public TransformerAdapter(Context context, List<Transformer> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Unlike its sibling adapters, this one reassigns the inherited inflater from the
            // adapter's context each time a fresh row is inflated.
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_transformer, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_event_number_details);
            viewHolder.tvModel = (TextView) view.findViewById(R.id.tv_transformer_model);
            viewHolder.tvCoolingWay = (TextView) view.findViewById(R.id.tv_transformer_cooling_way);
            viewHolder.tvMakeTime = (TextView) view.findViewById(R.id.tv_transformer_make_time);
            viewHolder.tvRatedCapacity = (TextView) view.findViewById(R.id.tv_transformer_rated_capacity);
            viewHolder.tvTransformerPhase = (TextView) view.findViewById(R.id.tv_transformer_phase);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Transformer transformer = lists.get(position);
        // Values are appended to their labels by string concatenation, so a getter that returns
        // null prints as the text "null" after the label.
        viewHolder.tvName.setText("编号：" + transformer.getCode());
        viewHolder.tvModel.setText("型号：" + transformer.getModelNumber());
        viewHolder.tvCoolingWay.setText("冷却方式：" + transformer.getCooling());
        viewHolder.tvMakeTime.setText("制造时间：" + transformer.getFactoryTime());
        viewHolder.tvRatedCapacity.setText("额定容量：" + transformer.getCapacity());
        viewHolder.tvTransformerPhase.setText("变压器相数：" + transformer.getPhaseNumber());
        return view;
    }

    class ViewHolder {
        TextView tvName, tvModel, tvCoolingWay, tvMakeTime, tvRatedCapacity, tvTransformerPhase;

    }
}
