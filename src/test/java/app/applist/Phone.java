/*
 * Plays the device's part in Robolectric tests and drives the app the way a user would. install
 * registers example packages, start follows the launch intent through Splash to the main screen,
 * and choose taps a row and picks an option. started and waitFor pump the main looper until the
 * app has acted. apps and apks return the pages by the order in which the main screen added them.
 */
package app.applist;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import b.j.a.c_2;

import com.zenrolio.apksharerapp.Activity.MainActivity;
import com.zenrolio.apksharerapp.Activity.Splash;
import com.zenrolio.apksharerapp.Helper.AppInfo;
import com.zenrolio.apksharerapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The phone's part under Robolectric: installed example apps, the launcher, the main looper. */
class Phone {

    /** Installs an app whose APK file holds the given number of bytes; returns that file. */
    static File install(String packageName, String label, int size, boolean launcher) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getFilesDir(), packageName + ".apk");
        byte[] bytes = new byte[size];
        // Filling with the label's first letter makes each app's APK bytes differ, so copy tests
        // can tell whose file was copied.
        Arrays.fill(bytes, (byte) label.charAt(0));
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(bytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point at the written file, which Splash reads as the APK path and the
        // copy tests read from.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        // Only apps given a MAIN/LAUNCHER filter have a launcher activity; without one, the app's
        // share and save options fail.
        if (launcher) {
            ComponentName activity = new ComponentName(packageName, packageName + ".Main");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
        }
        return apk;
    }

    /** The app's shared link to a saved APK. */
    static Uri link(String fileName) {
        // Uri.encode percent-escapes the file name as a single path segment.
        return Uri.parse("content://com.zenrolio.apksharerapp.provider/apks/" + Uri.encode(fileName));
    }

    /** Starts the app's launcher intent and follows Splash to the main screen. */
    static MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // Using the package's own launch intent goes through the manifest's launcher entry instead
        // of building Splash directly.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Splash finishes itself after starting the main screen, so its recorded intent is the one
        // the main screen is built with.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idles the looper once so that any work the screen posts during setup has run.
        waitFor(() -> true);
        return main;
    }

    static AppsFragment apps(MainActivity main) {
        // Index 0 is the Apps page and index 1 the APKs page, because the main screen adds them in
        // that order.
        return (AppsFragment) main.getFragmentManager().getFragments().get(0);
    }

    static ApkFragment apks(MainActivity main) {
        return (ApkFragment) main.getFragmentManager().getFragments().get(1);
    }

    /** Taps the row with the name on the page's grid and picks the option. */
    static void choose(c_2 page, String name, int which) {
        GridView grid = page.getView().findViewById(R.id.listView);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((AppInfo) grid.getItemAtPosition(i)).getName().equals(name)) {
                // The child at the same index is passed as the row view, which lines up only while
                // the grid shows its first row at the top.
                grid.performItemClick(grid.getChildAt(i), i, i);
                // The tap opens the option list, and which is the index of the option clicked.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The next activity the app started, waiting for background work; for a chooser, its target. */
    static Intent started(MainActivity main) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // A chooser carries the real share intent in EXTRA_INTENT; other intents have none and are
        // returned as they are.
        Intent target = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        return target != null ? target : next[0];
    }

    /** Runs the main looper until the condition holds, giving background threads time. */
    static void waitFor(BooleanSupplier done) {
        // Allows at most 300 rounds of idling and 10 ms sleeps, roughly three seconds, before
        // failing with timed out; a condition of true just idles once.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
