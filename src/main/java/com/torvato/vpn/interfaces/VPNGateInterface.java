/*
 * Two GET calls to the same relative path, each returning the list body as text; which list comes
 * back depends only on the base URL.
 */
package com.torvato.vpn.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * VPN Gate's server list, CSV as text, under the free or the premium base URL.
 */
public interface VPNGateInterface {

    @GET("api/iphone/")
    Call<String> getFreeServerList();

    @GET("api/iphone/")
    Call<String> getPaidServerList();
}
