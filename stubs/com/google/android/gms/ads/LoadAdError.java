package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which is not served here: no ad network, every request is filled. */
public class LoadAdError {
    private final String message;
    private final LoadAdError cause;

    /**
     * This error has only a message and a cause; the SDK's error also carries a code.
     */
    public LoadAdError(String message, LoadAdError cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public LoadAdError getCause() {
        return cause;
    }
}
