package app.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.storage.CacheDirProvider;
import com.zenrolio.apksharerapp.Helper.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ApkPageTest {
    File dir;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        dir = new CacheDirProvider().getDir(context);
    }

    File save(String name, int size) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void listsSavedApksSkippingHiddenFiles() throws IOException {
        save("com.a-Notes.apk", 10);
        save(".nomedia", 0);
        save(".com.b-Hidden.apk", 10);
        ApkFragment page = Phone.apks(Phone.start());

        assertEquals(1, page.getAdapter().getCount());
        AppInfo info = page.getAdapter().getItem(0);
        assertEquals("Notes", info.getName());
        assertEquals("com.a", info.getPackageName());
        assertEquals("com.a-Notes.apk", info.fileName);
    }

    @Test
    public void deleteItemRemovesTheFile() throws IOException {
        File file = save("com.a-Notes.apk", 10);
        save("com.b-Maps.apk", 10);
        ApkFragment page = Phone.apks(Phone.start());

        page.getAdapter().deleteItem(page.getAdapter().getItem(1));

        assertFalse(file.exists());
        assertEquals(1, page.getAdapter().getCount());
        assertEquals("Maps", page.getAdapter().getItem(0).getName());
    }
}
