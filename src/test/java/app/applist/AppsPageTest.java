package app.applist;

import static org.junit.Assert.assertEquals;

import app.storage.CacheDirProvider;
import com.zenrolio.apksharerapp.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppsPageTest {

    AppsFragment page(MainActivity main) {
        return (AppsFragment) main.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void findApkPathMatchesTheNameOrSaysNil() throws Exception {
        MainActivity main = Phone.start();
        File dir = new CacheDirProvider().getDir(main);
        File saved = new File(dir, "com.a-Notes.apk");
        saved.createNewFile();

        assertEquals(saved.getAbsolutePath(), page(main).findApkPath(dir, "Notes"));
        assertEquals("NIL", page(main).findApkPath(dir, "Maps"));
    }

    @Test
    public void filterKeepsNamesContainingTheTextAndEmptyBringsAllBack() throws Exception {
        Phone.install("com.example.notes", "Notes", 10, true);
        Phone.install("com.example.camera", "Camera", 10, true);
        AppsFragment page = page(Phone.start());
        int all = page.getAdapter().getCount();

        page.getAdapter().getFilter().filter("NOT");
        Phone.waitFor(() -> page.getAdapter().getCount() == 1);
        assertEquals("Notes", page.getAdapter().getItem(0).getName());

        page.getAdapter().getFilter().filter("");
        Phone.waitFor(() -> page.getAdapter().getCount() == all);
    }
}
