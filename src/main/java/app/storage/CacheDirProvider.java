package app.storage;

import android.content.Context;

import java.io.File;

/**
 * The one folder where saved APKs are kept, in the app's cache storage; created when missing.
 */
public class CacheDirProvider {

    public File getDir(Context context) {
        File dir = new File(context.getExternalCacheDir(), "APKs");
        // The result is ignored because mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public String getDirectoryPath(Context context) {
        return getDir(context).getAbsolutePath();
    }
}
