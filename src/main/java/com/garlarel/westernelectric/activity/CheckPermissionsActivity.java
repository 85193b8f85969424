/*
 * Requests the location, storage, camera and phone permissions through PermissionsUtils as soon as
 * the screen is created, without setting any layout. Both result callbacks are empty, so granting
 * or refusing changes nothing on this screen. The system's answer comes back through
 * onRequestPermissionsResult and is handed to PermissionsUtils together with this activity.
 */
package com.garlarel.westernelectric.activity;

import android.Manifest;
import android.os.Bundle;

import com.garlarel.westernelectric.util.PermissionsUtils;

/**
 * 打开页面时申请一次应用所需的权限（定位、存储、相机、电话），已授予的不再申请
 */
public class CheckPermissionsActivity extends BaseActivity {

    /**
     * Android grants a runtime permission only if it is also declared in the manifest, so an entry
     * added here needs a matching declaration there.
     */
    private String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * 这里只是提前申请；用到权限的功能（如首页各入口）使用前会再检查
     */
    private PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
        }

        @Override
        public void forbitPermissons() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionsUtils.getInstance().chekPermissions(this, needPermissions, permissionsResult);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requestCode and both arrays are forwarded unchanged, so PermissionsUtils can match
        // them to the request made in onCreate.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
