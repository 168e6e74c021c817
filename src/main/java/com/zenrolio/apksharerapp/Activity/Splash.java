/*
 * Snapshots the label, package name, icon and public APK path of every installed application into
 * the static apps list. It then starts the main screen and finishes, so Back does not return here.
 */
package com.zenrolio.apksharerapp.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenrolio.apksharerapp.Helper.AppInfo;

import java.util.ArrayList;

/**
 * Launcher activity: collects the installed apps into {@link #apps}, then opens the main screen.
 */
public class Splash extends Activity {
    public static ArrayList<AppInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager packageManager = getPackageManager();
        // A fresh list on each launch keeps a second start from appending every app twice.
        apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            apps.add(new AppInfo(info.loadLabel(packageManager).toString(), info.packageName,
                    info.loadIcon(packageManager), info.publicSourceDir));
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
