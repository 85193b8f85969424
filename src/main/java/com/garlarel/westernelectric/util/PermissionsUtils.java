/*
 * Requests runtime permissions through one shared instance. chekPermissions stores the callback,
 * then either reports success at once or asks for the missing permissions under REQUEST_CODE.
 * onRequestPermissionsResult, which the host activity must forward, reports the outcome to the
 * stored callback. A later check replaces the callback that a pending request would answer.
 */
package com.garlarel.westernelectric.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请。缺少的权限通过ActivityCompat申请，
 * 宿主Activity需把申请结果交给onRequestPermissionsResult
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils permissionsUtils;
    private IPermissionsResult permissionsResult;

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 检查权限，全部已授予时直接回调passPermissons，否则申请缺少的权限
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        this.permissionsResult = permissionsResult;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            // Only missing permissions are requested; for example, with camera granted and storage
            // not, the system asks for storage alone.
            ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 权限申请结果，全部授予时回调passPermissons，否则回调forbitPermissons
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Results under another request code are ignored, so the callback fires only for requests
        // made here.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Starts false for an empty result, which Android delivers when the request is cancelled,
        // so that counts as refused; a single denial also refuses.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionsResult.passPermissons();
        } else {
            permissionsResult.forbitPermissons();
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
