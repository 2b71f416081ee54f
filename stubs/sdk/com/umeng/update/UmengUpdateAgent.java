package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Stand-in for Umeng's update SDK: there is no update service to ask, so a check tells the user
 * that the installed version is the newest.
 */
public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // Every network is the same to a check that asks no server.
    }

    public static void update(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Toast.makeText(context, "当前版本 " + versionName + " 已是最新版本", Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
