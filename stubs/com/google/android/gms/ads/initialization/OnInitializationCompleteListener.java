package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK, which is not served here: no ad network, every request is filled. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
