/*
 * Binds warning messages to message-center rows, showing time, content, a title built from the
 * serial and warning type, and a handled or unhandled state. The rows reuse MyBaseAdapter's
 * setText and setHtmlText helpers and are recycled through a ViewHolder kept in the view tag.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.MessageCenter;

import java.util.List;

public class MessageCenterAdapter extends MyBaseAdapter<MessageCenter> {
    public MessageCenterAdapter(Context context, List<MessageCenter> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_center, null);
            ViewHolder holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_message_state);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MessageCenter messageCenter = lists.get(position);
        // setText shows an empty string when the time is null or empty, so a reused row does not
        // keep an old time.
        setText(holder.tvTime, messageCenter.getWarningTime());
        // Content joins the warning name, two spaces, the value and the unit, e.g. "温度", "85" and
        // "℃" give "温度  85℃".
        setText(holder.tvContent, messageCenter.getWarningType().getWarningName() + "  " + messageCenter.getWarningValue()
                + messageCenter.getWarningType().getUnit());
        // For example, serial "A01" with type name "油温" gives "【A01】油温异常".
        setText(holder.tvTitle, "【" + messageCenter.getSn() + "】" + messageCenter.getWarningType().getTypeName() + "异常");
        // State "0" means unhandled and is drawn in yellow through an HTML font tag; any other
        // value reads as handled. The state must not be null here, because equals is called on it.
        if (messageCenter.getState().equals("0")) {
            setHtmlText(holder.tvState, "未处理", "#ffcc19");
        } else {
            holder.tvState.setText("已处理");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTime;
        TextView tvContent;
        TextView tvTitle;
        TextView tvState;
    }
}
