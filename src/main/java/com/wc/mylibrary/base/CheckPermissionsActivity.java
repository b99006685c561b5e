/*
 * A base activity that requests, in one batch, those permissions from needPermissions that aren't
 * granted yet, and consumes the results of that request itself.
 */
package com.wc.mylibrary.base;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions in needPermissions that are not granted yet.
 */
public abstract class CheckPermissionsActivity extends BaseActivity {

    protected static final int PERMISSON_REQUESTCODE = 0;

    //需要申请的权限
    protected String[] needPermissions = {};

    protected void checkedPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : needPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, or needPermissions is left empty, no request is made and no
        // result arrives.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSON_REQUESTCODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Denied ones are asked for again on the next checkedPermissions().
        if (requestCode != PERMISSON_REQUESTCODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
