/*
 * Gives the app's fragments shared helpers: three jumpTo overloads that start an activity and can
 * also finish the hosting one, a short toast, and an info-level log line. Subclasses call these
 * from click handlers and network callbacks instead of building intents themselves.
 */
package com.garlarel.westernelectric.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * @description:基类的封装
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @description: 跳转
     */
    public void jumpTo(Class<?> classObj, boolean isFinish) {
        // The intent is built from the hosting activity, so the fragment must be attached when
        // this runs; the same activity is the one finished when isFinish is true.
        Intent intent = new Intent(getActivity(), classObj);
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    /**
     * @description: 传值跳转
     */
    public void jumpTo(Class<?> object, boolean isFinish, String key, String id) {
        Intent intent = new Intent(getActivity(), object);
        intent.putExtra(key, id);
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    /**
     * @description: 按Intent跳转
     */
    public void jumpTo(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    /**
     * @description: Toast内容
     */
    public void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @description: Log内容
     */
    public void log(String message) {
        // Every message is logged under the single tag "TAG".
        Log.i("TAG", message);
    }


}
