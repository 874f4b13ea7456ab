/*
 * Three public static fields shared across the whole process. They stay null until something
 * assigns them, and the tests set them back to null after every run.
 */
package com.torvato.vpn.utils;

import com.torvato.vpn.model.VPNServerModel;

import java.util.ArrayList;

/**
 * The server lists the splash downloads, kept for the rest of the app.
 */
public class TemporaryServerInformation {

    public static ArrayList<VPNServerModel> freeServerList;
    public static ArrayList<VPNServerModel> premiumServerList;
    public static VPNServerModel defaultFreeVPNServer;
}
