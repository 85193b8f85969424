/*
 * Lists the current user's transformer alarm messages on the shared list screen. It sets the
 * common list layout, binds a MessageCenterAdapter to the inherited lists, and then requests the
 * data.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.MessageCenterAdapter;
import com.garlarel.westernelectric.entity.MessageCenter;
import com.garlarel.westernelectric.http.HttpUrl;

/**
 * 消息中心：当前用户所管变压器的告警消息
 */
public class MessageCenterActivity extends DataListActivity<MessageCenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);

        initList("消息中心", new MessageCenterAdapter(this, lists));
        // The userId stored in the "login" preferences is sent as the userId parameter, and each
        // result row is typed as MessageCenter.
        getData(HttpUrl.getMessage, "userId", getSharedPreferences("login", MODE_PRIVATE).getString("userId", null),
                MessageCenter.class);
    }
}
