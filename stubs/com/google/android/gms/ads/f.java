// Stand-in for the ad service (not served here): fetches nothing and shows a plain box.
package com.google.android.gms.ads;

import android.content.Context;

/** An ad size in dp. */
public class f {
    /** The standard banner. */
    public static final f g = new f(320, 50);

    public final int width;
    public final int height;

    f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as the given width. */
    public static f a(Context context, int widthDp) {
        return new f(widthDp, 50);
    }
}
