/*
 * Stand-in for the Google Mobile Ads SDK (no served version has the API the app calls; an ad
 * service is not rebuilt). No ad is ever served: every load ends in its failure callback.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The answer of every load: no ad to show. */
    static final LoadAdError NO_FILL = new LoadAdError(3, "No ad to show.", "com.google.android.gms.ads");

    /** Delivers a load's answer on the main thread, after the caller has set its listeners. */
    static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
