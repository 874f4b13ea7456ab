/*
 * Keeps one static Retrofit reference, which releaseClient clears by setting it to null.
 */
package com.torvato.vpn.network;

import retrofit2.Retrofit;

/**
 * Holds the app's shared Retrofit client.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static void releaseClient() {
        retrofit = null;
    }
}
