/*
 * Sends the user's feedback text to the server and closes on success. onCreate reads the stored
 * userId from the login preferences and creates the request queue that onDestroy stops. The submit
 * button calls submit, which rejects blank input and posts userId and content. The server's reqMsg
 * is shown for any reply that parses, and the screen finishes only when reqCode is 1.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    private EditText etFeedback;
    private RequestQueue queue;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Read once at creation, so a change of login while this screen is open is not picked up.
        userId = getSharedPreferences("login", MODE_PRIVATE).getString("userId", null);
        queue = Volley.newRequestQueue(getApplicationContext());
        initTitle("意见反馈");
        etFeedback = (EditText) initV(R.id.et_feedback);
        initVclick(R.id.btn_feedback_submit);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // The text is trimmed before the check, so input made only of spaces counts as empty and
        // is never sent.
        final String content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入反馈内容");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, HttpUrl.feedBack, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The message is shown before reqCode is checked, so the user sees the
                    // server's text on both success and refusal.
                    toast(jsonObject.getString("reqMsg"));
                    if (jsonObject.getInt("reqCode") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks reqMsg or reqCode, ends up here and
                    // the user gets no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toast("提交失败，请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                // content is the trimmed text captured when submit was called.
                map.put("content", content);
                return map;
            }
        };
        queue.add(request);
    }
}
