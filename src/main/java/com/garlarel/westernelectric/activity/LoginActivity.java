/*
 * Start screen that either forwards a logged-in user to MainActivity or collects credentials. A
 * non-empty stored userId skips the layout entirely. Otherwise the form is built and the login
 * button posts username and password. On reqCode 1 the returned profile fields are stored in the
 * login preferences before moving to MainActivity. Other replies show the server's reqMsg, network
 * errors show a toast, and the privacy link opens PrivateActivity.
 */
package com.garlarel.westernelectric.activity;

import android.content.SharedPreferences;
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
 * 登录页（启动页）：已登录时直接进入主页，否则登录后保存用户信息
 */
public class LoginActivity extends BaseActivity {

    private EditText etUsername, etPassword;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 退出登录会把userId写成""，所以空串也视为未登录
        String userId = getSharedPreferences("login", MODE_PRIVATE).getString("userId", null);
        if (!TextUtils.isEmpty(userId)) {
            jumpTo(MainActivity.class, true);
            // Returning here skips the layout and queue setup below.
            return;
        }
        setContentView(R.layout.activity_login);
        queue = Volley.newRequestQueue(getApplicationContext());
        etUsername = (EditText) initV(R.id.et_username);
        etPassword = (EditText) initV(R.id.et_password);
        initVclick(R.id.tv_login);
        initVclick(R.id.tv_login_private);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_login_private:
                jumpTo(PrivateActivity.class, false);
                break;
            default:
                break;
        }
    }

    private void login() {
        final String username = etUsername.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // Both fields are trimmed first, so fields containing only spaces are rejected without
        // sending a request.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            toast("请输入用户名和密码");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, HttpUrl.login, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("reqCode") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Every field is read with getString before commit. A reply missing any
                        // one of them throws, so nothing is stored and the user stays on this
                        // screen.
                        SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
                        editor.putString("userId", data.getString("userId"));
                        editor.putString("name", data.getString("name"));
                        editor.putString("jiaose", data.getString("jiaose"));
                        editor.putString("phone", data.getString("phone"));
                        editor.putString("roleName", data.getString("roleName"));
                        editor.putString("enName", data.getString("enName"));
                        // commit writes synchronously, so the userId is saved before MainActivity
                        // starts, and later screens reading the login preferences see it.
                        editor.commit();
                        jumpTo(MainActivity.class, true);
                    } else {
                        // A refused login shows the server's message and leaves the typed fields
                        // as they are.
                        toast(jsonObject.getString("reqMsg"));
                    }
                } catch (JSONException e) {
                    // Malformed replies are only logged; the user gets no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toast("登录失败，请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The trimmed values are sent, so leading or trailing spaces in the password are
                // dropped.
                map.put("username", username);
                map.put("password", password);
                return map;
            }
        };
        queue.add(request);
    }
}
