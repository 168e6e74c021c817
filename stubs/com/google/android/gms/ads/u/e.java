// Stand-in for the ad service (not served here): fetches nothing and shows a plain box.
package com.google.android.gms.ads.u;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.f;

/** The banner view: a labelled box, loaded at once. */
public class e extends TextView {
    private c_2 listener;

    public e(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        setText("Ad: " + adUnitId);
    }

    public void setAdSizes(f... sizes) {
        setMinHeight((int) (sizes[0].height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the request; the listener hears d() on the main thread. */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }
}
