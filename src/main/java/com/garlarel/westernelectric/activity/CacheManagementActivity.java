/*
 * Shows the size of the app cache directory and clears it on request. onCreate displays the
 * current size. The clear button first drops Glide's in-memory cache, then walks the cache
 * directory with sizeOf in delete mode, then measures again so the label shows whatever is left.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlarel.westernelectric.R;

import java.io.File;

/**
 * 缓存管理：显示并清除应用缓存目录（Glide的图片磁盘缓存也在其中），登录信息不受影响
 */
public class CacheManagementActivity extends BaseActivity {

    private TextView tvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_management);
        initTitle("缓存管理");
        tvCacheSize = (TextView) initV(R.id.tv_cache_size);
        initVclick(R.id.btn_clear_cache);
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_cache:
                Glide.get(this).clearMemory();
                sizeOf(getCacheDir(), true);
                toast("缓存已清除");
                showCacheSize();
                break;
            default:
                break;
        }
    }

    private void showCacheSize() {
        // The size is recomputed by walking the whole directory on every call; nothing is stored
        // between calls.
        tvCacheSize.setText("缓存大小：" + Formatter.formatFileSize(this, sizeOf(getCacheDir(), false)));
    }

    /**
     * 目录里全部文件的大小；delete为true时同时删除它们（目录本身保留）
     */
    private long sizeOf(File dir, boolean delete) {
        long size = 0;
        // listFiles returns null for a missing or unreadable directory, which then counts as size
        // 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // A subdirectory is recursed into before it is deleted, so it is emptied first and
                // can then be removed. Example: a.txt of 100 bytes plus sub/b of 50 bytes gives
                // 150.
                size += child.isFile() ? child.length() : sizeOf(child, delete);
                if (delete) {
                    child.delete();
                }
            }
        }
        return size;
    }
}
