/*
 * Shows installed apps from a shared list as a name-sorted grid and lets the user act on each one:
 * share or save a copy of its APK, share a text link built from its package name, launch,
 * uninstall, open its settings or open its store page. Tapping a tile opens an options dialog, and
 * a long press enters a multi-select action mode that saves copies of every checked app's APK.
 * Copies go to the CacheDirProvider directory, named from package and app name, and findApkPath
 * finds them by name so an existing copy is reused or reported rather than copied again. Copying
 * runs on AsyncTasks whose onPostExecute reports the result and, for sharing, opens the chooser.
 * The visibility callback clears the list filter when shown and closes any open action mode when
 * hidden.
 */
package app.applist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import b.j.a.c_2;

import app.storage.CacheDirProvider;
import app.adapter.ApkListAdapter;
import app.callback.ListCallback;

import com.zenrolio.apksharerapp.Activity.Splash;
import com.zenrolio.apksharerapp.Helper.AppInfo;
import com.zenrolio.apksharerapp.Helper.AppIntents;
import com.zenrolio.apksharerapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsFragment extends c_2 {
    Context context;
    GridView gridView;
    private ApkListAdapter adapter;
    ArrayList<AppInfo> appList;
    /**
     * Order matters: the dialog handler maps indexes 0 to 6 of this array to share, save, share
     * link, launch, uninstall, settings and store page.
     */
    String[] optionNames;
    ListCallback listener;
    /**
     * Read from outside through isShownToUser.
     */
    private boolean shownToUser = false;
    /**
     * Kept so the selection mode can be closed after a multi-save and whenever the page is hidden.
     */
    ActionMode actionMode;

    @SuppressLint("ValidFragment")
    public AppsFragment(ListCallback listener){
        // The listener is only called back from h, and only while the page is shown and the
        // adapter exists.
        this.listener  = listener;

    }

    /**
     * Copies the installed APK into the CacheDirProvider directory as "<package>-<name>.apk" on a
     * background thread, then announces the new file. If the copy fails, the partial file is
     * removed and onPostExecute tells the user; the broadcast still fires.
     */
    @SuppressLint("StaticFieldLeak")
    private void copyApkToStorage(final Context context, final File file, final String name, final String packageName) {

        // failed is written in doInBackground and read in onPostExecute, which AsyncTask runs on
        // the main thread after the background work ends, so the flag is settled when it is read.
        class CopyTask extends AsyncTask<Void, Void, Void> {
            boolean failed;

            @Override
            protected Void doInBackground(Void... params) {
                // For package "org.x" and name "Notes", the copy is written to
                // "<dir>/org.x-Notes.apk", the pattern findApkPath later parses.
                String filename = new CacheDirProvider().getDirectoryPath(context) + "/" + packageName + "-";
                try {
                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(filename + name + ".apk");

                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    // Copies 1024 bytes at a time until read returns -1 at end of stream; only len
                    // bytes of each chunk are written because the last read may be short.
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.flush();
                    out.close();
                    // inform the media scanner about the new apk file
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(filename + name + ".apk")));
                        context.sendBroadcast(intent);
                    } else {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                    // A scan broadcast for the same file is also sent on every version, after the
                    // branch above.
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                            filename+name+".apk"))));

                } catch (Exception e) {
                    failed = true;
                    // Any exception from the copy or the broadcasts lands here.
                    new File(filename + name + ".apk").delete();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (failed) {
                    Toast.makeText(context, "Make fail", Toast.LENGTH_SHORT).show();
                }
                context.sendBroadcast(new Intent("com.zenrolio.apksharerapp.make"));

            }
        }
        new CopyTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void copyApkAndShare(final Context context, final File file, final String name, final String packageName) {

        // Built outside the task so onPostExecute can rebuild the same path to share the finished
        // file.
        final String filename = new CacheDirProvider().getDirectoryPath(context) + "/" + packageName + "-";

        class CopyTask extends AsyncTask<Void, Void, Void> {
            boolean failed;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    InputStream in = new FileInputStream(file);
                    OutputStream out = new FileOutputStream(filename + name + ".apk");

                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.flush();
                    out.close();
                    // inform the media scanner about the new apk file
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.parse(filename + name + ".apk"));
                        context.sendBroadcast(intent);
                    } else {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                            filename+name+".apk"))));

                } catch (Exception e) {
                    failed = true;
                    new File(filename + name + ".apk").delete();
                }

                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Sharing happens in onPostExecute, on the main thread, only after doInBackground
                // has finished writing, and not at all if the copy failed. This ensures the chooser
                // never receives a partly written file.
                if (failed) {
                    Toast.makeText(context, "Something going wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The "make" broadcast and the toast come only after the chooser has been started.
                shareFile(new File(filename + name + ".apk"), context);
                context.sendBroadcast(new Intent("com.zenrolio.apksharerapp.make"));
                Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
            }
        }
        new CopyTask().execute();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_apps, container, false);
        // Stored in a field because the dialog, the action mode and both copy tasks all use it.
        context = j();
        // Installs a VmPolicy from a fresh builder with no detections enabled, replacing any
        // stricter policy for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        gridView = rootView.findViewById(R.id.listView);
        optionNames = t().getStringArray(R.array.list);

        // Same list object, not a copy, so the sort below reorders the shared list too.
        appList = Splash.apps;

        // Case-insensitive, so "apple" sorts before "Banana".
        Collections.sort(appList, new Comparator<AppInfo>() {
            @Override
            public int compare(final AppInfo str1, final AppInfo str2) {
                return str1.getName().compareToIgnoreCase((str2.getName()));
            }
        });

        adapter = new ApkListAdapter(context, R.layout.custom_row, appList);
        // The notice text is shown only when there are no apps to list.
        if (appList.size() == 0) {
            rootView.findViewById(R.id.txtNotify).setVisibility(View.VISIBLE);
        }
        else
        {
            rootView.findViewById(R.id.txtNotify).setVisibility(View.GONE);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // final so the dialog's click handler can use the tapped app after this method
                // returns.
                final AppInfo info = (AppInfo) parent.getItemAtPosition(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Options");
                builder.setCancelable(true);

                builder.setItems(optionNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            try {
                                // The APK path comes from the first activity matching the app's
                                // launch intent; an exception at any step here ends in the toast
                                // below.
                                Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.getPackageName());
                                List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
                                String sAPKLoc =  apps.get(0).activityInfo.applicationInfo.publicSourceDir;
                                File file = new File(sAPKLoc);
                                String localPath = findApkPath(new CacheDirProvider().getDir(context), info.name);
                                // "NIL" means no stored copy: copy first and share when the copy
                                // completes, otherwise share the stored file at once.
                                if (localPath.equals("NIL")) {
                                    copyApkAndShare(context, file, info.name, info.getPackageName());
                                } else {
                                    shareFile(new File(localPath), context);
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "Something going wrong", Toast.LENGTH_SHORT).show();
                            }
                        }


                        else if (which == 1) {
                            try {
                                Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
                                List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
                                String sAPKLoc =  apps.get(0).activityInfo.applicationInfo.publicSourceDir;
                                File file = new File(sAPKLoc);
                                String localPath = findApkPath(new CacheDirProvider().getDir(context), info.getName());
                                // Same lookup as sharing, but an existing copy only produces a
                                // toast instead of a second copy.
                                if (localPath.equals("NIL")) {
                                    copyApkToStorage(context, file, info.name, info.packageName);
                                }
                                else {
                                    Toast.makeText(context, "Apk Already Exits", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, "Something going wrong", Toast.LENGTH_SHORT).show();
                            }

                        }


                        else if(which==2)
                        {
                            {
                                // Shares plain text only: a link made from the package name plus a
                                // fixed subject.
                                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                sendIntent.putExtra(
                                        Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                                                + info.getPackageName());
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Developed by Sample Studio");
                                a(Intent.createChooser(sendIntent, "Share"));
                            }

                    }


                        else if(which==3) {
                            launchApp(info.packageName);
                        }

                        else if(which==4)
                        {
                            // Hands uninstalling to AppIntents and logs the app's name, package
                            // and path.
                            AppIntents.uninstallApp(info.getPackageName(),context);
                            Log.e("appname",info.getName());
                            Log.e("apppakage",info.getPackageName());
                            Log.e("path",info.getPath());
                        }
                        else if(which ==5)
                        {
                            AppIntents.openAppSettings(info.getPackageName(),context);

                        }
                        else if(which ==6)
                        {
                            AppIntents.openPlayStore(info.getPackageName(),context);

                        }
                        // Runs after every choice, including indexes none of the branches match.
                        dialog.dismiss();

                }

                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });


        // A long press starts the contextual action mode, and further taps then toggle items
        // instead of opening the dialog.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title uses the grid's count, e.g. three checked tiles show "3 Selected".
                final int checkedCount = gridView.getCheckedItemCount();

                mode.setTitle(checkedCount + " Selected");
                // The adapter keeps its own selection, flipped once per change; the make action
                // reads that copy, not the grid's.
                adapter.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.m_make_share, menu);
                // A new selection starts empty: the adapter's selection outlives the last one.
                adapter.getCheckedItems().clear();
                actionMode = mode;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_make_mul:

                            // Walks the adapter's selection from last entry to first; keys are
                            // adapter positions, and only entries whose value is true are handled.
                            SparseBooleanArray checked = adapter.getCheckedItems();
                            for (int i = (checked.size() - 1); i >= 0; i--) {
                                if (checked.valueAt(i)) {
                                    AppInfo appInfo = adapter.getItem(checked.keyAt(i));
                                    // If locating the APK fails, a toast is shown and file stays
                                    // null, so nothing is copied.
                                    File file = null;
                                    try {
                                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
                                        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
                                        String sAPKLoc = apps.get(0).activityInfo.applicationInfo.publicSourceDir;
                                        file = new File(sAPKLoc);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "Make fail", Toast.LENGTH_SHORT).show();
                                    }
                                    // The copy is skipped when a file with this app's name is
                                    // already stored or when the APK could not be located.
                                    String localPath = findApkPath(new CacheDirProvider().getDir(context), appInfo.getName());
                                    if (file != null && localPath.equals("NIL")) {
                                        copyApkToStorage(context, file, appInfo.name, appInfo.packageName);
                                        Toast.makeText(context, "Make", Toast.LENGTH_SHORT).show();
                                    }
                                    actionMode.finish();
                                }
                            }
                        return true;


                    // Checks every position on the grid, then marks all items selected in the
                    // adapter and redraws.
                    case R.id.select_all:
                        for (int i = 0; i < appList.size(); i++) {
                            gridView.setItemChecked(i, true);
                        }
                        adapter.selectAll();
                        adapter.notifyDataSetChanged();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        return rootView;
    }

    // Stored apks are named "<package>-<name>.apk"; returns the path of the one matching the name, or "NIL"
    public String findApkPath(File dir, String appName) {
        // Scans every file in the directory; nothing else in this code writes there.
        File[] files = dir.listFiles();
        String localPath = "NIL";
        // There is no break, so if several files match, the last one listed wins; with no match
        // "NIL" is returned.
        for (File file : files) {
            // Takes the text after the first hyphen and strips ".apk". For example,
            // "com.a-Wi-Fi.apk" gives "Wi-Fi".
            String savedName = file.getName().split("-", 2)[1].replace(".apk", "");
            // Exact, case-sensitive comparison with the name stored in the file name.
            if (appName.equals(savedName)) {
                localPath = file.getAbsolutePath();
            }
        }
        return localPath;
    }


    public void shareFile(File file, Context context) {
        // FileProvider maps the file to a content URI under the authority "<app
        // package>.provider"; it throws if that provider does not expose the file's directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("*/*");
        // Lets the receiving app read the content URI without its own storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share, "Share File"));
    }

    public void launchApp(String packageName) {
        try {
            // Any exception from getting or starting the launch intent becomes a toast.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
           Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public ApkListAdapter getAdapter() {
        return adapter;
    }

    public boolean isShownToUser() {
        return shownToUser;
    }

    // Called when the page becomes visible or hidden to the user
    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);
        // shownToUser follows visibility, so it is true only while this page is shown.
        shownToUser = isVisibleToUser;
      if(isVisibleToUser &&  adapter!=null) {
            // An empty filter string asks the adapter's filter to show the full list again each
            // time the page becomes visible.
            adapter.getFilter().filter("");
            listener.onListShown();
        }
      // Leaving the page ends any open selection, so the action bar does not stay up over another
      // page.
      if(!isVisibleToUser&& actionMode!=null)
      {
         actionMode.finish();
      }

    }

}
