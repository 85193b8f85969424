/*
 * Shows transport records as list rows. Each row holds the carried product's name, type, model and
 * status, plus the transport's job number, mode, company, user names and start and end addresses.
 * Rows follow the recycle pattern of the other MyBaseAdapter subclasses: TextViews are looked up
 * and cached in a tagged ViewHolder only when no view is passed, and every field is then rebound
 * from lists.get(position). Product fields are read through getGoods(), and the rest come from the
 * RemoteTransport itself.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.RemoteTransport;

import java.util.List;

public class RemoteTransportAdapter extends MyBaseAdapter<RemoteTransport> {
    public RemoteTransportAdapter(Context context, List<RemoteTransport> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_remote_transport, null);
            ViewHolder viewHolder = new ViewHolder();
            // Several holder fields read view ids whose names differ from the field names; for
            // example, tvTransformerName reads tv_event_number_details and tvProductType reads
            // tv_emergency_management_work_num. A layout change has to follow these ids, not the
            // field names.
            viewHolder.tvTransformerName = (TextView) view.findViewById(R.id.tv_event_number_details);
            viewHolder.tvTransportStates = (TextView) view.findViewById(R.id.tv_transport_states);
            viewHolder.tvProductType = (TextView) view.findViewById(R.id.tv_emergency_management_work_num);
            viewHolder.tvProductNum = (TextView) view.findViewById(R.id.tv_product_num);
            viewHolder.tvTransportMode = (TextView) view.findViewById(R.id.tv_emergency_management_grade);
            viewHolder.tvProductModel = (TextView) view.findViewById(R.id.tv_product_model);
            viewHolder.tvTransportCompany = (TextView) view.findViewById(R.id.tv_emergency_management_person);
            viewHolder.tvUserCompany = (TextView) view.findViewById(R.id.tv_user_company);
            viewHolder.tvOrigin = (TextView) view.findViewById(R.id.tv_origin);
            viewHolder.tvDestination = (TextView) view.findViewById(R.id.tv_destination);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        RemoteTransport remoteTransport = lists.get(position);
        // getGoods() is dereferenced here, for type and model, and again for status, so each
        // RemoteTransport must carry a non-null goods object.
        viewHolder.tvTransformerName.setText(remoteTransport.getGoods().getName());
        viewHolder.tvProductType.setText("产品类型：" + remoteTransport.getGoods().getType());
        viewHolder.tvProductNum.setText("产品工号：" + remoteTransport.getGoodsNo());
        viewHolder.tvTransportMode.setText("运输方式：" + remoteTransport.getType());
        viewHolder.tvProductModel.setText("产品型号：" + remoteTransport.getGoods().getModelNumber());
        viewHolder.tvTransportCompany.setText("运输公司：" + remoteTransport.getCompany());
        viewHolder.tvUserCompany.setText("用户公司：" + remoteTransport.getUserNames());
        viewHolder.tvOrigin.setText("出发地点：" + remoteTransport.getStartAddress());
        viewHolder.tvDestination.setText("目的地点：" + remoteTransport.getEndAddress());
        // The goods status picks a label and a hex colour, and both are handed to the inherited
        // setHtmlText. Each of "1" to "5" has its own branch, with "4" and "5" sharing #508dff.
        // Status must be non-null for equals, and a value outside "1"–"5" takes no branch.
        if (remoteTransport.getGoods().getStatus().equals("1")) {
            setHtmlText(viewHolder.tvTransportStates, "\u751F\u4EA7\u4E2D", "#38c290");
        } else if (remoteTransport.getGoods().getStatus().equals("2")) {
            setHtmlText(viewHolder.tvTransportStates, "\u5F85\u8FD0\u8F93", "#ffcc19");
        } else if (remoteTransport.getGoods().getStatus().equals("3")) {
            setHtmlText(viewHolder.tvTransportStates, "\u8FD0\u8F93\u4E2D", "#ff9019");
        } else if (remoteTransport.getGoods().getStatus().equals("4")) {
            setHtmlText(viewHolder.tvTransportStates, "\u5DF2\u5230\u8FBE", "#508dff");
        } else if (remoteTransport.getGoods().getStatus().equals("5")) {
            setHtmlText(viewHolder.tvTransportStates, "\u5DF2\u7ED3\u675F", "#508dff");
        }
        return view;
    }

    class ViewHolder {
        TextView tvTransformerName, tvTransportStates, tvProductType, tvProductNum, tvTransportMode, tvProductModel, tvTransportCompany, tvUserCompany, tvOrigin, tvDestination;

    }

}
