// Stand-in for the client of the device's app-manager system service (another app's AIDL service,
// which cannot be had here). Only the members the project calls.
// The service's state (which apps are bound as stub apps of which owner package) is kept in a properties
// file, one owner a line: folder from system property appmanager.dir, default java.io.tmpdir/appmanager.
package com.melrovo.appmanager.api;

import android.content.Context;
import android.os.RemoteException;

import com.melrovo.appmanager.aidl.AppInfo;
import com.melrovo.appmanager.aidl.IAppManagerProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AppManagerApi {
    private static IAppManagerProvider provider;

    public static synchronized IAppManagerProvider getAppManagerProvider(Context context) {
        if (provider == null) {
            File dir = new File(System.getProperty("appmanager.dir",
                    new File(System.getProperty("java.io.tmpdir"), "appmanager").getPath()));
            provider = new FileProvider(new File(dir, "stub_apps.properties"));
        }
        return provider;
    }

    private static class FileProvider implements IAppManagerProvider {
        private final File file;

        FileProvider(File file) {
            this.file = file;
        }

        @Override
        public synchronized void bindStubApp(String ownerPackage, List<AppInfo> apps) throws RemoteException {
            List<String> names = new ArrayList<>();
            for (AppInfo app : apps) {
                names.add(app.getPackageName());
            }
            Properties state = load();
            state.setProperty(ownerPackage, String.join(",", names));
            save(state);
        }

        @Override
        public synchronized void unbindStubApp(String ownerPackage) throws RemoteException {
            Properties state = load();
            if (state.remove(ownerPackage) != null) {
                save(state);
            }
        }

        private Properties load() throws RemoteException {
            Properties state = new Properties();
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    state.load(in);
                } catch (IOException e) {
                    throw new RemoteException(e.toString());
                }
            }
            return state;
        }

        private void save(Properties state) throws RemoteException {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new RemoteException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                state.store(out, "stub apps by owner package");
            } catch (IOException e) {
                throw new RemoteException(e.toString());
            }
        }
    }
}
