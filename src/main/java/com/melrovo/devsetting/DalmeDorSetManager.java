/*
 * Process-wide singleton that reaches the system service registered as "DEV_SERVICE" and hands out
 * its term-config and term-control sub-services and its event-listener registration. Every
 * getInstance call repeats the ServiceManager lookup, not just the first one, and updates the
 * static mService whenever a binder is found. Callers that fetch the instance again therefore see
 * a restarted service. Each accessor calls through only when mService exists and its binder is
 * alive. Otherwise, or on a RemoteException, it logs and returns null or does nothing.
 */
package com.melrovo.devsetting;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.melrovo.devsetting.callback.BaseEventListener;

public class DalmeDorSetManager {

    private final static String TAG = "DalmeDorSetManager";
    static DalmeDorSetManager mInstance;
    private static IDevSetService mService;


    private DalmeDorSetManager(){

    }

    public static DalmeDorSetManager getInstance(){
        if(mInstance == null){
            synchronized (DalmeDorSetManager.class){
                if(mInstance == null){
                    mInstance = new DalmeDorSetManager();
                }
            }
        }
            // This lookup runs outside the lock on every call. When it returns null, only a log
            // line is written and any earlier mService is left in place.
            IBinder binder = ServiceManager.getService("DEV_SERVICE");
            if(binder!=null)
            {
                mService = IDevSetService.Stub.asInterface(binder);
            }else{
                Log.d(TAG,"Binder is null!");
            }

        return mInstance;
    }

    public ITermConfigService getTermConfigService(){
        Log.d(TAG,"getTermConfigService()");
        // Checking isBinderAlive first avoids a call into a dead process. The else-if branches
        // after it only choose which log message to write.
        if(null != mService && mService.asBinder().isBinderAlive()){
            try {
                // A RemoteException here falls through to the final return null, the same result
                // as a missing service.
                return mService.getTermConfigService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else if (mService == null){
            Log.d(TAG,"mService == null");
        }else if(!mService.asBinder().isBinderAlive()) {
            Log.d(TAG,"mService is not alive");
        }
        return null;
    }

    public ITermControlService getTermControlService(){
        Log.d(TAG,"getTermControlService()");
        if(null != mService && mService.asBinder().isBinderAlive()){
            try {
                return mService.getTermControlService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            if(mService == null){
                Log.d(TAG,"mService == null");
            }else if(!mService.asBinder().isBinderAlive()) {
                Log.d(TAG,"mService is not alive");
            }
        }
        return null;
    }

    public void setEventListener(BaseEventListener listener){
        Log.d(TAG,"setEventListener()");
        if (null != mService && mService.asBinder().isBinderAlive()){
            try {
                // The listener is handed straight to the remote service, and nothing is kept
                // locally.
                mService.setEventListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            if(mService == null){
                Log.d(TAG,"mService == null");
            }else if(!mService.asBinder().isBinderAlive()) {
                Log.d(TAG,"mService is not alive");
            }
        }
    }

    public void removeEventListener(BaseEventListener listener){
        Log.d(TAG,"setEventListener()");
        if (null != mService && mService.asBinder().isBinderAlive()){
            try {
                // Passes null rather than the given listener, so whatever listener the service
                // holds is cleared.
                mService.setEventListener(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else {
            if(mService == null){
                Log.d(TAG,"mService == null");
            }else if(!mService.asBinder().isBinderAlive()) {
                Log.d(TAG,"mService is not alive");
            }
        }
    }
}
