// Stand-in for the ad service (not served here): fetches nothing and shows a plain box.
package com.google.android.gms.ads;

import android.content.Context;

/** The ad service's entry point. */
public class n {

    /** Initialises the service; the stand-in has nothing to set up. */
    public static void a(Context context) {
    }
}
