/*
 * Static helpers that turn byte counts into short text and launch system screens for a package:
 * its settings page, the uninstall prompt or a store listing, plus a share chooser for files. Each
 * launcher builds an Intent from the package name or the files and starts it on the given Context,
 * keeping no state between calls.
 */
package com.zenrolio.apksharerapp.Helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppIntents {

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.5 gives "1.5" and 2.0 gives "2".
     */
    public static String formatNumber(double number)
    {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(number);

    }

    /**
     * Picks the largest 1024-based unit not above size; for example, 1536 falls in the KB branch
     * and prints "1.5 KB", and negative sizes land in the byte branch.
     */
    public static String formatSize(long size)
    {
        String suffix = null;
        if(size<1024)
        {
            suffix = " B";
            return formatNumber(size)+suffix;
        }
        else if(size >=1024 && size <1024*1024)
        {
            suffix = " KB";
            return formatNumber((double)size/1024)+suffix;

        }
        else if(size >= 1024*1024 && size < 1024*1024*1024)
        {
            suffix = " MB";
            return formatNumber((double)size/(1024*1024))+suffix;
        }
        else if(size >= 1024*1024*1024 && size < 1024L*1024L*1024L*1024L)
        {
            suffix = " GB";
            return formatNumber((double)size/(1024*1024*1024))+suffix;
        }
        else if(size >= 1024L*1024L*1024L*1024L && size < 1024L*1024L*1024L*1024L*1024L)
        {
            // From TB upward the bounds and divisors use long literals, since 1024 to the fourth
            // power overflows int.
            suffix = " TB";
            return formatNumber((double)size/(1024L*1024L*1024L*1024L))+suffix;
        }
        else if(size >= 1024L*1024L*1024L*1024L*1024L && size < 1024L*1024L*1024L*1024L*1024L*1024L)
        {
            suffix = " PB";
            return formatNumber((double)size/(1024L*1024L*1024L*1024L*1024L))+suffix;
        }
        else if (size >= 1024L*1024L*1024L*1024L*1024L*1024L)
        {
            suffix = " EB";
            return formatNumber((double)size/(1024L*1024L*1024L*1024L*1024L*1024L))+suffix;
        }
        return "???";
    }

    public static void openAppSettings(String packageName, Context context)
    {
        try
        {
            // Opens the details screen for this one package; if no activity handles it, the catch
            // shows the general app list instead.
            Intent info = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            info.setData(Uri.parse("package:" + packageName));
            context.startActivity(info);
        }
        catch (ActivityNotFoundException noAppException)
        {
            // Fall back to the general list of installed applications
            Intent appSettings = new Intent(  Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS );
            context.startActivity(appSettings);
        }
    }

    public static void shareFiles(List<File> files, Context context)
    {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (File file : files)
        {
            // The authority must match a provider declared for this app, and FileProvider throws
            // IllegalArgumentException for a file outside its configured paths.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            uris.add(uri);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // Lets the chosen receiver read the content URIs without its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("*/*");
        context.startActivity(Intent.createChooser(intent, "Share files to.."));
    }

    public static void uninstallApp(String packageName, Context context)
    {
        // Asks the system to show its uninstall confirmation for this package.
        Intent uninstall = new Intent(Intent.ACTION_DELETE);
        uninstall.setData(Uri.parse("package:" + packageName));
        context.startActivity(uninstall);
    }

    public static void openPlayStore(String packageName, Context context)
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }



}
