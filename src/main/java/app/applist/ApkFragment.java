/*
 * Lists the APK files found in the directory from CacheDirProvider as AppInfo rows in a grid,
 * sorted by name ignoring case. Tapping a row opens an options dialog, and multi-select is handled
 * by ApkMultiChoiceListener. The view-building override a fills the list and registers a broadcast
 * receiver that reloads it; onDestroyView unregisters that receiver, so the two must stay paired.
 * The package-private fields adapter, apkList, listView, actionMode and emptyView are read and
 * written directly by ApkMultiChoiceListener, DeleteTask and the runnables, so changing them
 * affects those classes too.
 */
package app.applist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.storage.CacheDirProvider;
import app.ads.AdOverlay;
import app.adapter.ApkListAdapter;
import app.callback.ListCallback;
import com.zenrolio.apksharerapp.Helper.AppInfo;
import com.zenrolio.apksharerapp.Helper.AppIntents;
import com.zenrolio.apksharerapp.R;

import b.j.a.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ApkFragment extends c_2 {
    /**
     * Static, so every instance shares the path set by the most recent call of a; the receiver
     * reads it again on each reload.
     */
    static String apk_dir;
    ApkListAdapter adapter;
    ArrayList<AppInfo> apkList;
    ActionMode actionMode;
    Context context;
    ListCallback host;
    GridView listView;
    String optionNames[];
    AdOverlay adManager;
    TextView emptyView;
    BroadcastReceiver receiver;
    private boolean shownToUser = false;

    @SuppressLint("ValidFragment")
    public ApkFragment(ListCallback host) {
        this.host = host;
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_apk,container,false);
        emptyView= view.findViewById(R.id.txtNotify);

        // A builder with nothing enabled yields a policy with no VM checks, and setting it
        // replaces whatever VM policy the process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        context = j();

        apk_dir = new CacheDirProvider().getDirectoryPath(context);
        listView = view.findViewById(R.id.listView);
        // Reads the directory synchronously on the calling thread; loadApks describes the file
        // name format it needs.
        apkList = loadApks(new File(apk_dir));
        // Case is ignored, so Demo and demo compare equal. Collections.sort is stable, so such
        // ties keep the order that listFiles returned.
        Collections.sort(apkList, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        adapter = new ApkListAdapter(context, R.layout.custom_row,apkList);
        listView.setAdapter(adapter);
        // The dialog below maps item positions 0 to 4 to delete, share file, share store link, app
        // settings and store page, so list1 must keep that order.
        optionNames = t().getStringArray(R.array.list1);
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE:View.GONE);
        // Built with only the context, so this fragment can show interstitials but must not call
        // loadBanner on it.
        adManager = new AdOverlay(context);

        // Rebuilds the list and adapter from disk on every "com.zenrolio.apksharerapp.make"
        // broadcast, until the view is destroyed. Inside, context is the receiver's parameter, not
        // the field.
        context.registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on the main thread, as onReceive does for a receiver registered without a
                // handler. It builds a new adapter, so any filter or selection held by the old one
                // is dropped.
                apkList = loadApks(new File(apk_dir));
                Collections.sort(apkList, new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo o1, AppInfo o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });

                adapter = new ApkListAdapter(context, R.layout.custom_row,apkList);
                listView.setAdapter(adapter);
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE:View.GONE);
                adManager.showInterstitial();
            }
        }, new IntentFilter("com.zenrolio.apksharerapp.make"));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Declared final so the nested dialog listener can read the row that was tapped.
                final AppInfo appInfo = (AppInfo) adapterView.getItemAtPosition(i);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Options");
                builder.setCancelable(true);

                builder.setItems(optionNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The five cases are independent checks on which; any other index only
                        // dismisses the dialog.
                        if(which == 0) {
                            adapter.deleteItem(appInfo);
                            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE:View.GONE);
                        }
                        if(which == 1){
                            File file = new File(new CacheDirProvider().getDirectoryPath(context) + "/" + appInfo.fileName);
                            shareFile(file,context);
                        }
                        if (which == 2) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            // Sends only a store link built from the package name, as plain text;
                            // the APK itself is not attached.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+appInfo.getPackageName());
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Developed by Example Studio");
                            a(Intent.createChooser(sendIntent, "Share"));
                        }
                        if(which == 3){
                            AppIntents.openAppSettings(appInfo.getPackageName(), context);
                            adManager.showInterstitial();
                        }
                        if(which == 4){
                            AppIntents.openPlayStore(appInfo.getPackageName(), context);
                            adManager.showInterstitial();
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL); // Enable multi choice
        listView.setMultiChoiceModeListener(new ApkMultiChoiceListener(this));
        return view;
    }


    /**
     * Expects names shaped "<package>-<name>.apk", so "com.example.app-Demo.apk" gives package
     * "com.example.app" and name "Demo". All the text after the first dash becomes the name, so
     * "a-b-c.apk" gives "b-c". A name with no dash throws
     * ArrayIndexOutOfBoundsException. listFiles() returns null when apkdir is not a readable
     * directory.
     */
    public ArrayList<AppInfo> loadApks(File apkdir){
        ArrayList<AppInfo> mApks = new ArrayList<>();
        for(File f : apkdir.listFiles()){
            if(!f.isHidden() && !f.isDirectory()){
                if (!f.getName().equals(".nomedia")) {
                    String[] parts = f.getName().split("-", 2);
                    // String.replace removes every occurrence of .apk, not just a trailing one:
                    // a-my.apk.tool.apk gives my.tool.
                    String apkname = parts[1].replace(".apk", "");
                    String apppckg = parts[0];
                    String filepath= f.getAbsolutePath();
                    mApks.add(new AppInfo(apkname,apppckg,filepath));
                }
            }
        }
        return mApks;
    }

    @Override
    public void onDestroyView() {
        // Must match the registration in a, made on the same context object; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        context.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    public void shareFile(File file, Context context) {
        // The authority is the package name plus .provider. getUriForFile throws
        // IllegalArgumentException unless that provider's configured paths cover the file.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Log.e("FilePath", String.valueOf(uri));

        Intent mShareIntent = new Intent();
        mShareIntent.setAction(Intent.ACTION_SEND);
        mShareIntent.setType("*/*");
        // The read grant lets whichever app the chooser picks open the content URI without needing
        // storage permission.
        mShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        context.startActivity(Intent.createChooser(mShareIntent, "Share File"));
    }

    public ApkListAdapter getAdapter() {
        return adapter;
    }

    public boolean isShownToUser() {
        return shownToUser;
    }


    /**
     * shownToUser mirrors visibility. When shown, the adapter filter is cleared and the host is
     * told. When hidden, any open action mode is ended so the selection does not persist
     * off-screen.
     */
    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);

        shownToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // adapter is null until a has built the view, so a visibility change that arrives
            // earlier only records shownToUser.
            if (adapter != null) {
                adapter.getFilter().filter("");
                host.onListShown();
            }
        }

        if (!isVisibleToUser) {
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }
}
