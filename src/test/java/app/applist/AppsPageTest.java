/*
 * Exercises the Apps page under Robolectric, with example apps installed through Phone. It checks
 * how a saved copy is found by name, and that sharing and saving copy an app's APK into the
 * saved-APK folder as package-label.apk. It also checks what each row option starts and how
 * multi-select saves and selects. Finally it checks that an app without a launcher entry can be
 * neither shared nor saved.
 */
package app.applist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.GridView;

import app.storage.CacheDirProvider;
import com.zenrolio.apksharerapp.Activity.MainActivity;
import com.zenrolio.apksharerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    @Test
    public void findApkPathMatchesTheNameOrSaysNil() throws Exception {
        MainActivity main = Phone.start();
        File dir = new CacheDirProvider().getDir(main);
        File saved = new File(dir, "com.a-Notes.apk");
        saved.createNewFile();

        // findApkPath matches the label part of saved names, and returns the text NIL, not null,
        // when nothing matches.
        assertEquals(saved.getAbsolutePath(), Phone.apps(main).findApkPath(dir, "Notes"));
        assertEquals("NIL", Phone.apps(main).findApkPath(dir, "Maps"));
    }

    @Test
    public void shareApkCopiesTheApkThenSharesTheCopy() throws Exception {
        File apk = Phone.install("com.example.notes", "Notes", 3000, true);
        MainActivity main = Phone.start();

        // Option 0 first copies the installed APK, so the shared link points at the copy and the
        // copy's bytes equal the original's.
        Phone.choose(Phone.apps(main), "Notes", 0);

        File copy = new File(new CacheDirProvider().getDir(main), "com.example.notes-Notes.apk");
        Intent share = Phone.started(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Phone.link(copy.getName()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void shareApkSharesTheSavedCopy() throws Exception {
        Phone.install("com.example.notes", "Notes", 3000, true);
        MainActivity main = Phone.start();
        File copy = new File(new CacheDirProvider().getDir(main), "com.example.notes-Notes.apk");
        // A two-byte file already under the expected name is shared as it is; its length staying 2
        // shows that no new copy overwrote it.
        Files.write(copy.toPath(), new byte[] {1, 2});

        Phone.choose(Phone.apps(main), "Notes", 0);

        assertEquals(Phone.link(copy.getName()), Phone.started(main).getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(2, copy.length());
    }

    @Test
    public void saveApkCopiesOnceAndTheApksPageListsIt() throws Exception {
        File apk = Phone.install("com.example.notes", "Notes", 3000, true);
        MainActivity main = Phone.start();

        // Option 1 saves a copy, and the APKs page lists it once waitFor sees one row there.
        Phone.choose(Phone.apps(main), "Notes", 1);

        Phone.waitFor(() -> Phone.apks(main).getAdapter().getCount() == 1);
        assertEquals("Notes", Phone.apks(main).getAdapter().getItem(0).getName());
        File copy = new File(Phone.apks(main).getAdapter().getItem(0).getPath());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));

        Phone.choose(Phone.apps(main), "Notes", 1);
        // Saving the same app a second time is answered with this toast.
        assertEquals("Apk Already Exits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsStartTheirIntents() throws Exception {
        Phone.install("com.example.notes", "Notes", 10, true);
        MainActivity main = Phone.start();
        String link = "https://play.google.com/store/apps/details?id=com.example.notes";
        Uri pkg = Uri.parse("package:com.example.notes");

        // Options 2 to 6 are, in order: share the store link as text, launch the app's launcher
        // activity, uninstall, open details settings, and open the store page.
        Phone.choose(Phone.apps(main), "Notes", 2);
        Intent intent = Phone.started(main);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(link, intent.getStringExtra(Intent.EXTRA_TEXT));

        Phone.choose(Phone.apps(main), "Notes", 3);
        assertEquals("com.example.notes.Main", Phone.started(main).getComponent().getClassName());

        Phone.choose(Phone.apps(main), "Notes", 4);
        intent = Phone.started(main);
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals(pkg, intent.getData());

        Phone.choose(Phone.apps(main), "Notes", 5);
        intent = Phone.started(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(pkg, intent.getData());

        Phone.choose(Phone.apps(main), "Notes", 6);
        intent = Phone.started(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(link), intent.getData());
    }

    @Test
    public void multiSelectSavesTheSelectedAppsAndSelectAllChecksEveryRow() throws Exception {
        Phone.install("com.example.notes", "Notes", 10, true);
        Phone.install("com.example.camera", "Camera", 10, true);
        MainActivity main = Phone.start();
        AppsFragment page = Phone.apps(main);
        GridView grid = page.getView().findViewById(R.id.listView);
        File dir = new CacheDirProvider().getDir(main);

        // The grid holds three rows for the two example apps; checking rows 1 and 2 saves both, so
        // row 0 is neither of them.
        grid.setItemChecked(1, true);
        grid.setItemChecked(2, true);
        page.actionMode.getMenu().performIdentifierAction(R.id.action_make_mul, 0);
        Phone.waitFor(() -> dir.list().length == 2);
        assertTrue(new File(dir, "com.example.camera-Camera.apk").exists());
        assertTrue(new File(dir, "com.example.notes-Notes.apk").exists());
        // Saving several apps also clears the grid's selection.
        assertEquals(0, grid.getCheckedItemCount());

        // A later selection saves only what it selects.
        new File(dir, "com.example.camera-Camera.apk").delete();
        new File(dir, "com.example.notes-Notes.apk").delete();
        // The two deletes empty the folder, so dir.list() counts only what this save writes.
        grid.setItemChecked(2, true);
        page.actionMode.getMenu().performIdentifierAction(R.id.action_make_mul, 0);
        Phone.waitFor(() -> dir.list().length == 1);
        assertTrue(new File(dir, "com.example.notes-Notes.apk").exists());

        // Row 0 plus select_all gives three checked rows, and the adapter's own selection holds
        // the same three.
        grid.setItemChecked(0, true);
        page.actionMode.getMenu().performIdentifierAction(R.id.select_all, 0);
        assertEquals(3, grid.getCheckedItemCount());
        assertEquals(3, page.getAdapter().getCheckedItems().size());
    }

    @Test
    public void appWithoutLauncherCannotBeSharedOrSaved() throws Exception {
        Phone.install("com.example.service", "Service", 10, false);
        MainActivity main = Phone.start();

        Phone.choose(Phone.apps(main), "Service", 0);
        assertEquals("Something going wrong", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record means the next assertion sees only the save attempt's toast.
        ShadowToast.reset();
        Phone.choose(Phone.apps(main), "Service", 1);
        assertEquals("Something going wrong", ShadowToast.getTextOfLatestToast());
        // Neither attempt leaves a file in the saved-APK folder.
        assertEquals(0, new CacheDirProvider().getDir(main).list().length);
    }
}
