/*
 * Shows the logged-in user's phone and role from the "login" preferences and routes taps on the
 * profile rows. The exit button blanks the stored login fields, opens LoginActivity and finishes
 * the host activity. The other rows open their screens without closing it.
 */
package com.garlarel.westernelectric.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.CacheManagementActivity;
import com.garlarel.westernelectric.activity.FeedBackActivity;
import com.garlarel.westernelectric.activity.LoginActivity;
import com.garlarel.westernelectric.activity.TestActivity;

public class PersonalcenterFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvExit, tvPhone, tvDuty;
    private RelativeLayout rlAboutUs, rlFeedback, rlClearCacheFile, rlCurrentVersion;
    private String phone, roleName;

    /**
     * @description: 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalcenter, container, false);
        // Both values are read before setViews, which writes them into the text views.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        phone = sharedPreferences.getString("phone", null);
        roleName = sharedPreferences.getString("roleName", null);
        setViews(view);
        setListener();
        return view;
    }

    /**
     * rlCurrentVersion gets the listener but has no case in onClick, so its taps fall to default
     * and do nothing.
     */
    private void setListener() {
        tvExit.setOnClickListener(this);
        rlClearCacheFile.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlCurrentVersion.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
    }

    private void setViews(View view) {
        tvExit = view.findViewById(R.id.tv_exit);
        rlClearCacheFile = view.findViewById(R.id.rl_clear_cache_file);
        rlFeedback = view.findViewById(R.id.rl_feedback);
        rlCurrentVersion = view.findViewById(R.id.rl_current_version);
        rlAboutUs = view.findViewById(R.id.rl_about_us);
        tvPhone = view.findViewById(R.id.tv_phone);
        tvDuty = view.findViewById(R.id.tv_duty);
        // A null or empty value shows a placeholder; because exit stores empty strings, a user who
        // has logged out sees the placeholder rather than the old phone number.
        if (phone == null || phone.equals("")) {
            tvPhone.setText("暂无");
        } else {
            tvPhone.setText(phone);
        }
        if (roleName == null || roleName.equals("")) {
            tvDuty.setText("暂无");
        } else {
            tvDuty.setText(roleName);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                // The login keys are overwritten with empty strings rather than removed. commit
                // writes them synchronously, so the write is finished before LoginActivity starts.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("userId", "");
                editor.putString("name", "");
                editor.putString("jiaose", "");
                editor.putString("phone", "");
                editor.putString("roleName", "");
                editor.commit();
                // Passing true finishes the host activity, so pressing Back from the login screen
                // does not return to it.
                jumpTo(LoginActivity.class, true);
                break;
            case R.id.rl_clear_cache_file:
                jumpTo(CacheManagementActivity.class, false);
                break;
            case R.id.rl_feedback:
                jumpTo(FeedBackActivity.class, false);
                break;
            case R.id.rl_about_us:
                // The about-us row opens TestActivity.
                jumpTo(TestActivity.class, false);
                break;
            default:
                break;
        }
    }
}
