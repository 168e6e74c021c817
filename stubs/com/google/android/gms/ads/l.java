// Stand-in for the ad service (not served here): fetches nothing and shows a plain box.
package com.google.android.gms.ads;

/** A load error; the stand-in never fails a load. */
public class l {
}
