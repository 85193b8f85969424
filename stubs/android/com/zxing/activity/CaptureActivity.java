package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garlarel.westernelectric.activity.ProductInfoShowActivity;

/**
 * Stand-in for the zxing QR scanner module's CaptureActivity, which no registry serves and whose
 * camera cannot run here. The code the camera would read is typed in instead; like a scan of a
 * product's code, it opens ProductInfoShowActivity with the code as "sn". Views are built in code
 * because a stub source root has no resources.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        final EditText etCode = new EditText(this);
        etCode.setHint("请输入二维码内容");
        etCode.setSingleLine(true);

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn = etCode.getText().toString().trim();
                if (sn.isEmpty()) {
                    Toast.makeText(CaptureActivity.this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CaptureActivity.this, ProductInfoShowActivity.class);
                intent.putExtra("sn", sn);
                startActivity(intent);
                finish();
            }
        });

        root.addView(etCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
