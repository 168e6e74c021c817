// Stand-in for the ad service (not served here): fetches nothing and shows a plain box.
package com.google.android.gms.ads.u;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.gms.ads.c_2;

/** The interstitial: a dialog holding a labelled box; closing it tells the listener a(). */
public class f {
    private final Context context;
    private String adUnitId;
    private c_2 listener;
    private boolean loaded;

    public f(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the request. */
    public void a(d request) {
        // Loaded at once with no d() callback; the real interstitial loads asynchronously.
        loaded = true;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void b() {
        loaded = false;
        TextView box = new TextView(context);
        box.setText("Ad: " + adUnitId);
        box.setPadding(48, 48, 48, 48);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
        dialog.show();
    }
}
