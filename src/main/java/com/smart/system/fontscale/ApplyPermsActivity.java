/*
 * Asks for read access to external storage and then either opens the live wallpaper picker for
 * LiveWallpaperService or gives up. onCreate starts the XXPermissions request, and its callback
 * launches the picker with request code 100. When that request returns, onActivityResult closes
 * the activity.
 */
package com.smart.system.fontscale;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.smart.system.commonlib.base.BaseActivity;

import java.util.List;

public class ApplyPermsActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode) {
            // Any result for code 100 is reported to the caller as RESULT_CANCELED, whatever
            // resultCode the picker returned.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        intent.getIntExtra("requestCode", 0);
        XXPermissions.with(this)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        FontScaleLogger.logFormat(TAG, "onGranted allGranted:%s", all);
                        FontScaleUtils.setWallpaperForResult(getActivity(), LiveWallpaperService.class, 100);
                    }
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        FontScaleLogger.logFormat(TAG, "onDenied doNotAskAgain:%s", never);
                        // A plain denial shows a toast, reports no_permission and finishes. When
                        // the user chose not to be asked again, the picker is opened anyway.
                        if (!never) {
                            Toast.makeText(getActivity(), "未获取读取外部存储权限，开启可正常使用", Toast.LENGTH_LONG).show();
                            WallpaperStatsReporter.report("homePage",false,null,"no_permission");
                            finish();
                        } else {
                            FontScaleUtils.setWallpaperForResult(getActivity(), LiveWallpaperService.class, 100);
                        }
                    }
                });
    }
}
