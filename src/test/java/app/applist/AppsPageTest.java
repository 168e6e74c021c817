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
}
