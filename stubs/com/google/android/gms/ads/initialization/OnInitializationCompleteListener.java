/* Part of the stand-in for the Google Mobile Ads SDK (that API is not served here; see AdView): no ad ever loads. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
