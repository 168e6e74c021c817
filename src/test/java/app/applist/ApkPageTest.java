/*
 * Exercises the APKs page under Robolectric by writing small files straight into the saved-APK
 * folder, then driving the main screen through Phone. The tests check how file names become rows
 * and that a broadcast reloads the list. They also check what each row option and each
 * multi-select action does to files, shared links, dialogs and the list. Saved names follow
 * package-label.apk, so com.a-Notes.apk is read as package com.a with the name Notes.
 */
package app.applist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import app.storage.CacheDirProvider;
import com.zenrolio.apksharerapp.Activity.MainActivity;
import com.zenrolio.apksharerapp.Helper.AppInfo;
import com.zenrolio.apksharerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ApkPageTest {
    File dir;

    @Before
    public void setUp() {
        // getDir creates the folder, so save can write into it before any screen has started.
        dir = new CacheDirProvider().getDir(RuntimeEnvironment.getApplication());
    }

    File save(String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Ten zero bytes are enough, since the page reads names and sizes, not APK contents.
            out.write(new byte[10]);
        }
        return file;
    }

    static boolean interstitialShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row options, the delete confirmation and the progress dialog are all AlertDialogs, so
        // excluding them leaves dialogs such as the interstitial as the only match.
        return dialog != null && dialog.isShowing() && !(dialog instanceof AlertDialog);
    }

    @Test
    public void listsSavedApksByNameAndReloadsOnTheBroadcast() throws IOException {
        // Neither a .nomedia marker nor a dot-prefixed file counts as a saved APK, so the page
        // starts empty and shows its notice.
        save(".nomedia");
        save(".com.b-Hidden.apk");
        MainActivity main = Phone.start();
        ApkFragment page = Phone.apks(main);
        View notice = page.getView().findViewById(R.id.txtNotify);
        assertEquals(0, page.getAdapter().getCount());
        assertEquals(View.VISIBLE, notice.getVisibility());

        save("com.z-zed.apk");
        save("com.a-Notes.apk");
        // The files written after start appear only after this broadcast makes the page reload;
        // waitFor keeps pumping the looper until both rows are delivered.
        main.sendBroadcast(new Intent("com.zenrolio.apksharerapp.make"));
        Phone.waitFor(() -> page.getAdapter().getCount() == 2);

        // Notes comes first even though com.z-zed.apk was written before it.
        AppInfo info = page.getAdapter().getItem(0);
        assertEquals("Notes", info.getName());
        assertEquals("com.a", info.getPackageName());
        assertEquals("com.a-Notes.apk", info.fileName);
        assertEquals("zed", page.getAdapter().getItem(1).getName());
        assertEquals(View.GONE, notice.getVisibility());

        // A closed main screen's page stops listening.
        Intent make = new Intent("com.zenrolio.apksharerapp.make");
        // The count is taken before a second main screen is built, so any receiver that screen
        // registers must be gone again after destroy for the counts to match.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(make).size();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(make).size());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws IOException {
        File notes = save("com.a-Notes.apk");
        File maps = save("com.b-Maps.apk");
        ApkFragment page = Phone.apks(Phone.start());

        // Option 0 deletes. After the first deletion one row remains and the empty notice stays
        // hidden; after the second deletion the notice shows.
        Phone.choose(page, "Notes", 0);
        assertFalse(notes.exists());
        assertEquals(1, page.getAdapter().getCount());
        assertEquals(View.GONE, page.getView().findViewById(R.id.txtNotify).getVisibility());

        Phone.choose(page, "Maps", 0);
        assertFalse(maps.exists());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.txtNotify).getVisibility());
    }

    @Test
    public void shareApkSharesTheFile() throws IOException {
        File notes = save("com.a-Notes.apk");
        MainActivity main = Phone.start();

        // Option 1 shares the file as a content link through the app's provider; reading the link
        // back must give the same bytes as the file.
        Phone.choose(Phone.apks(main), "Notes", 1);

        Uri link = Phone.started(main).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Phone.link("com.a-Notes.apk"), link);
        try (InputStream in = main.getContentResolver().openInputStream(link)) {
            assertArrayEquals(Files.readAllBytes(notes.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void optionsStartTheirIntentsAndTheInterstitialUnlessPurchased() throws IOException {
        save("com.a-Notes.apk");
        MainActivity main = Phone.start();
        String link = "https://play.google.com/store/apps/details?id=com.a";

        // Option 2 shares the store link as text and shows no interstitial.
        Phone.choose(Phone.apks(main), "Notes", 2);
        assertEquals(link, Phone.started(main).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(interstitialShown());

        // Options 3 and 4 open the app's details settings and its store page, and each shows an
        // interstitial.
        Phone.choose(Phone.apks(main), "Notes", 3);
        Intent intent = Phone.started(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.a"), intent.getData());
        assertTrue(interstitialShown());
        ShadowDialog.getLatestDialog().dismiss();
        // Lets the main looper process the dismissal before the next row tap.
        Phone.waitFor(() -> true);

        Phone.choose(Phone.apks(main), "Notes", 4);
        assertEquals(Uri.parse(link), Phone.started(main).getData());
        assertTrue(interstitialShown());
        ShadowDialog.getLatestDialog().dismiss();

        // Writing this preference marks the app as purchased; a fresh main screen then opens
        // details settings with no interstitial.
        RuntimeEnvironment.getApplication().getSharedPreferences("check_Purchased", 0)
                .edit().putString("Value", "Purchased").commit();
        main = Phone.start();
        Phone.choose(Phone.apks(main), "Notes", 3);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Phone.started(main).getAction());
        assertFalse(interstitialShown());
    }

    @Test
    public void multiSelectDeletesAfterYesWithProgressAndNotAfterNo() throws IOException {
        File a = save("com.a-A.apk");
        File b = save("com.b-B.apk");
        File c = save("com.c-C.apk");
        ApkFragment page = Phone.apks(Phone.start());
        GridView grid = page.getView().findViewById(R.id.listView);
        // Checking rows 0 and 2 puts the page into its action mode, whose menu the test then
        // drives directly.
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);

        // Answering No only toasts Delete Canceled and keeps both files.
        page.actionMode.getMenu().performIdentifierAction(R.id.action_delete_mul, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.waitFor(() -> true);
        assertEquals("Delete Canceled", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists() && c.exists());

        page.actionMode.getMenu().performIdentifierAction(R.id.action_delete_mul, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the progress dialog has closed, which is only after the deletions have
        // finished.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog().isShowing()));

        // The last progress message counts deletions done over the number selected: two of two.
        assertEquals("Deleting... 2/2", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        assertEquals(1, grid.getCount());
        // Deleting also clears the grid's selection.
        assertEquals(0, grid.getCheckedItemCount());
    }

    @Test
    public void multiSelectSharesTheSelectedFilesAndSelectAllChecksEveryRow() throws IOException {
        save("com.a-A.apk");
        save("com.b-B.apk");
        save("com.c-C.apk");
        MainActivity main = Phone.start();
        ApkFragment page = Phone.apks(main);
        GridView grid = page.getView().findViewById(R.id.listView);

        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        page.actionMode.getMenu().performIdentifierAction(R.id.action_m_share_mul, 0);
        Intent share = Phone.started(main);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.contains(Phone.link("com.c-C.apk")));

        // A later selection shares only what it selects.
        grid.setItemChecked(1, true);
        page.actionMode.getMenu().performIdentifierAction(R.id.action_m_share_mul, 0);
        uris = Phone.started(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only row 1 is shared, which shows that the first share cleared rows 0 and 2.
        assertEquals(Phone.link("com.b-B.apk"), uris.get(0));
        assertEquals(1, uris.size());

        grid.setItemChecked(1, true);
        // With row 1 already checked, select_all checks the other two as well, and the next share
        // carries all three files.
        page.actionMode.getMenu().performIdentifierAction(R.id.select_all, 0);
        assertEquals(3, grid.getCheckedItemCount());
        page.actionMode.getMenu().performIdentifierAction(R.id.action_m_share_mul, 0);
        assertEquals(3, Phone.started(main).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
