// Stand-in for the client of the device's app-manager system service (another app's AIDL service,
// which cannot be had here). Only the members the project calls.
package com.melrovo.appmanager.aidl;

import android.os.RemoteException;

import java.util.List;

public interface IAppManagerProvider {
    /** Lets the given apps run in front of the owner package (the player) as its "stub" apps. */
    void bindStubApp(String ownerPackage, List<AppInfo> apps) throws RemoteException;

    /** Drops the owner package's stub apps. */
    void unbindStubApp(String ownerPackage) throws RemoteException;
}
