/*
 * Holds five text fields taken from one row of the list. All of them are final and set only by the
 * constructor, so a server never changes after it is built.
 */
package com.torvato.vpn.model;

/**
 * One server of VPN Gate's list.
 */
public class VPNServerModel {

    public final String ip;
    public final String countryLong;
    public final String countryShort;
    /**
     * Stays text, as read from the list; nothing here turns it into a number.
     */
    public final String ping;
    public final String openVpnConfigBase64;

    public VPNServerModel(String ip, String countryLong, String countryShort, String ping,
                          String openVpnConfigBase64) {
        this.ip = ip;
        this.countryLong = countryLong;
        this.countryShort = countryShort;
        this.ping = ping;
        this.openVpnConfigBase64 = openVpnConfigBase64;
    }
}
