/*
 * Lists oil test items, each showing a voltage class, a name and a reference value beside an
 * EditText for a reading entered by the user. The typed text is kept per row in paramsList, keyed
 * by position, so it survives view recycling. Each bind attaches a fresh TextWatcher that writes
 * into paramsList, and getParams later reads those values back in row order. A recycled EditText
 * carries its current watcher in its tag, so the watcher can be removed before the field is
 * refilled.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.OliTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OliTestAdapter extends MyBaseAdapter<OliTest> {
    /**
     * Each key is a row position, and its map holds the typed text under "value".
     */
    private Map<Integer, Map<String, String>> paramsList = new HashMap<>();
    /**
     * Scratch map replaced on every text change, so each row's entry in paramsList is its own
     * instance.
     */
    private Map<String, String> paramMap;

    public OliTestAdapter(Context context, List<OliTest> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_oli_test, null);
            ViewHolder holder = new ViewHolder();
            holder.tvOliTest1 = (TextView) convertView.findViewById(R.id.tv_oli_test_1);
            holder.tvOliTest2 = (TextView) convertView.findViewById(R.id.tv_oli_test_2);
            holder.tvOliTest3 = (TextView) convertView.findViewById(R.id.tv_oli_test_3);
            holder.etOliTest4 = (EditText) convertView.findViewById(R.id.et_oli_test_4);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final OliTest oliTest = lists.get(position);
        // The raw code is set first and then overwritten for codes "1" to "5"; any other code
        // stays on screen as it was received.
        holder.tvOliTest1.setText(oliTest.getVoltageLevel());
        switch (oliTest.getVoltageLevel()) {
            case "1":
                holder.tvOliTest1.setText("220KV及以下");
                break;
            case "2":
                holder.tvOliTest1.setText("330KV");
                break;
            case "3":
                holder.tvOliTest1.setText("500KV");
                break;
            case "4":
                holder.tvOliTest1.setText("750KV");
                break;
            case "5":
                holder.tvOliTest1.setText("1000KV");
                break;
        }
        holder.tvOliTest2.setText(oliTest.getName());
        holder.tvOliTest3.setText(oliTest.getValue());
        // Drops focus from a field that may now be showing a different row.
        holder.etOliTest4.clearFocus();
        // The old watcher must be removed before setText; otherwise setText would fire the
        // previous row's watcher and store this row's text under that row's position.
        if (holder.etOliTest4.getTag() instanceof TextWatcher) {
            holder.etOliTest4.removeTextChangedListener((TextWatcher) holder.etOliTest4.getTag());
        }
        Map<String, String> saved = paramsList.get(position);
        // A row nobody typed into gets "". For example, after "12" is typed into row 2 and the
        // list is scrolled away and back, row 2 shows "12" again.
        holder.etOliTest4.setText(saved != null ? saved.get("value") : "");
        // The watcher captures the final position, so each change is stored under the row it was
        // bound for.
        TextWatcher watcher = new SimpeTextWather() {
            @Override
            public void afterTextChanged(Editable s) {
                paramMap = new HashMap<>();
                paramMap.put("value", s.toString());
                paramsList.put(position, paramMap);
            }
        };
        holder.etOliTest4.addTextChangedListener(watcher);
        // remember the watcher so a recycled view can drop it
        holder.etOliTest4.setTag(watcher);

        return convertView;
    }

    /**
     * One value per row, in row order; "" for a row nothing was typed into.
     */
    public List<String> getParams() {
        List<String> params = new ArrayList<>();
        // The loop runs only over lists.size(). For example, with 3 rows and text only in row 1,
        // the result is ["", "12", ""].
        for (int i = 0; i < lists.size(); i++) {
            params.add(paramsList.containsKey(i) ? paramsList.get(i).get("value") : "");
        }
        return params;
    }

    /**
     * Empty before and on-change callbacks, so the anonymous watchers only need to implement
     * afterTextChanged.
     */
    public abstract class SimpeTextWather implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    public static class ViewHolder {
        TextView tvOliTest1;
        TextView tvOliTest2;
        TextView tvOliTest3;
        public EditText etOliTest4;
    }
}
