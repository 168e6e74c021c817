// Stand-in for the ad service (not served here): fetches nothing and shows a plain box.
package com.google.android.gms.ads;

/** Ad listener; each callback does nothing unless overridden. */
public abstract class c_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The load failed with a code. */
    public void a(int errorCode) {
    }

    /** The load failed. */
    public void a(l error) {
    }

    /** The ad was loaded. */
    public void d() {
    }
}
