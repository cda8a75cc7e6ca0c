/* Part of the stand-in for the Google Mobile Ads SDK (that API is not served here; see AdView): no ad ever loads. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
