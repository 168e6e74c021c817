/*
 * Holds one app's label, package name, optional icon and APK path as public fields, filled by a
 * constructor or set directly.
 */
package com.zenrolio.apksharerapp.Helper;

import android.graphics.drawable.Drawable;

import java.io.File;

public class AppInfo {

    public AppInfo()
    {}

    public AppInfo(String name, String packageName, Drawable icon, String path) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.path = path;
    }

    /**
     * Only this constructor sets fileName, to the last segment of path; icon stays null, and a
     * null path throws from File.
     */
    public AppInfo(String name, String packageName, String path) {
        this.name = name;
        this.packageName = packageName;
        this.path = path;
        this.fileName = new File(path).getName();
    }

    public String name = "";
    public String packageName = "";
    public Drawable icon;
    public String path;
    /** The saved file's name, "<package>-<name>.apk". */
    public String fileName;


    public String getPath() {
        return path;
    }

    public String getName()
    {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

}
