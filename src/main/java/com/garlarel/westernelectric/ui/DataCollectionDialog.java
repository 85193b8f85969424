/*
 * Configures the one-button info dialog with the data collection title, its message and an
 * understand button whose click only dismisses, so callers just construct and show it.
 */
package com.garlarel.westernelectric.ui;

import android.content.Context;

import com.garlarel.westernelectric.R;

/**
 * “数据采集”说明：告诉用户本节点要采集、上传哪些数据，点“我知道了”关闭
 */
public class DataCollectionDialog extends SelfDialogTow {

    public DataCollectionDialog(Context context) {
        super(context);
        setTitle(R.string.pop_data_collection_title);
        setMessage(context.getString(R.string.pop_data_collection));
        setYesOnclickListener(context.getString(R.string.pop_understand), new onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dismiss();
            }
        });
    }
}
