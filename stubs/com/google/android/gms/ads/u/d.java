// Stand-in for the ad service (not served here): fetches nothing and shows a plain box.
package com.google.android.gms.ads.u;

/** An ad request. */
public class d {

    /** Builder of a request. */
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
