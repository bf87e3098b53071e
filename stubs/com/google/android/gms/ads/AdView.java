/* Stand-in for the Google Mobile Ads SDK's banner (see AdRequest): a load always fails. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;
    private boolean loading;

    /**
     * Ad size and ad unit id attributes are ignored here; the SDK's banner reads them from the
     * layout.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.answerLater(() -> {
            loading = false;
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.NO_FILL);
        });
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
