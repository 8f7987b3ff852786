package com.data.model;

/**
 * Version tag the player's objects carry; the device work status reports it as system version.
 */
public interface VersionInfo {
    String versionTag = "V2.1.0";
}
