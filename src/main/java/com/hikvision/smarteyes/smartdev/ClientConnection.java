/*
 * Wraps a bound Android face-processing service behind one process-wide instance:
 * bindRemoteService starts and binds a fixed component, and MyServiceConnection stores the AIDL
 * proxy in faceRemoteInterface, registers the internal faceDataListener and sets connected. Each
 * remote call first checks faceRemoteInterface, serializes its arguments with Gson, and sends them
 * either as a string or, for larger payloads, through a MemoryFile whose descriptor is duplicated
 * into a ParcelFileDescriptor. Results that come back in a descriptor are read as a 4-byte length
 * followed by that many bytes of JSON. Service callbacks arrive on faceDataListener and are routed
 * by type to the solo or hi listener. After a disconnect a pooled thread rebinds once a second
 * until connected turns true again.
 */
package com.hikvision.smarteyes.smartdev;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.dmb.system.InfoSystemApi;
import com.hikvision.smarteyes.aidl.FaceRemoteInterface;
import com.hikvision.smarteyes.aidl.IFaceDataListener;
import com.hikvision.smarteyes.facelib.FaceBuildBean;
import com.hikvision.smarteyes.facelib.PfdInfo;
import com.hikvision.smarteyes.smartdev.android.FrameData;
import com.hikvision.smarteyes.smartdev.data.FaceConfig;
import com.hikvision.smarteyes.smartdev.data.TaskParam;
import com.hikvision.smarteyes.utils.BytesUtils;
import com.hikvision.smarteyes.utils.ThreadPoolUtil;
import com.hikvision.smarteyes.utils.log.DFLog;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

/**
 * One proxy, one connection object and one pair of result listeners are shared by every caller
 * that goes through getInstance.
 */
public class ClientConnection {

    private static final String TAG = "ClientConnection";
    /**
     * Package and class of the explicit component that bindRemoteService starts and binds.
     */
    private static final String REMOTE_SERVICE_PACKAGE_NAME = "com.hikvision.smarteyes";
    private static final String REMOTE_SERVICE_CLASS_NAME = "com.hikvision.smarteyes.service.SmartFaceService";

    private MyServiceConnection myServiceConnection;
    /**
     * Written by the connection callbacks and read by the rebind loop on a pool thread; volatile
     * lets that loop see the change and stop.
     */
    public volatile boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    private static ClientConnection clientConnection = null;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every public call
     * checks it first and returns its not-connected value while it is null.
     */
    private FaceRemoteInterface faceRemoteInterface;
    /**
     * Receives faceDataCall callbacks with type 2; soloDataListener receives type 1.
     */
    private FaceDataResultListener hiDataListener;
    private FaceDataResultListener soloDataListener;

    /**
     * Kept so the rebind loop can call bindRemoteService again without a caller supplying a
     * context.
     */
    private Context mContext;

    /**
     * Synchronized so two threads calling first at the same time still get the same instance.
     */
    public static synchronized ClientConnection getInstance(){
        if(clientConnection == null){
            clientConnection = new ClientConnection();
        }
        return clientConnection;
    }

    /**
     * Starts the service before binding, so it is a started service as well as a bound one; the
     * bind result is only logged and 0 is returned either way.
     */
    public int bindRemoteService(Context context){
        mContext = context;
        // The same ServiceConnection object is reused on every bind, so later unbindService calls
        // refer to the connection that was bound.
        if(myServiceConnection == null){
            myServiceConnection = new MyServiceConnection();
        }
        Intent intent = new Intent();
        intent.putExtra("interface_version", 3);
        intent.setComponent(new ComponentName(REMOTE_SERVICE_PACKAGE_NAME,
                REMOTE_SERVICE_CLASS_NAME));
        mContext.startService(intent);
        boolean configured = mContext.bindService(intent, myServiceConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindRemoteService: bindService "+ configured);
        if (!configured) {
            mContext.unbindService(myServiceConnection);
        }
        return 0;
    }

    /**
     * Acts only while connected: the listener is unregistered first, while the proxy is still
     * held, then the service is unbound and the flag cleared. An explicit unbind does not raise
     * onServiceDisconnected, so no rebind loop starts here.
     */
    public void unBindRemoteService(Context context){
        if(clientConnection != null && clientConnection.isConnected()){
            DFLog.i(TAG, "unBindRemoteService: enter");
            UnRegisterListener(faceDataListener);
            context.unbindService(myServiceConnection);
            setConnected(false);
        }
    }

    class MyServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            Log.i(TAG, "onServiceConnected");
            // Converts the raw binder into the AIDL proxy that every later remote call goes
            // through.
            faceRemoteInterface = FaceRemoteInterface.Stub.asInterface(service);
            // Registration runs on every connection, including each one produced by the rebind
            // loop; it happens before connected is set, so the loop is still running at that
            // moment.
            RegisterListener(faceDataListener);
            connected = true;
            DFLog.i(TAG,"onServiceConnected: end.");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
            connected = false;
            // From here every call returns its not-connected value until the next
            // onServiceConnected.
            faceRemoteInterface = null;
            // One-element array so the anonymous Runnable can increment the attempt count.
            int times[] = new int[1];
            times[0] = 0;
            DFLog.i(TAG, "onServiceDisconnected: pkill");
            // keep rebinding until the service is connected again
            ThreadPoolUtil.getInstance().exe(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 500 ms before the first rebind attempt.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each pass binds and then sleeps 1 s, and the check runs after the sleep. If
                    // the service reconnects 2.3 s after the disconnect: bind at 0.5 s, check at
                    // 1.5 s fails, bind again, check at 2.5 s passes, so the loop ends with
                    // times[0] = 2.
                    while (!connected){
                        times[0]++;
                        Log.i(TAG, "onServiceDisconnected Thread running");
                        bindRemoteService(mContext);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    };

    public void setSoloDataListener(FaceDataResultListener listener){
        soloDataListener = listener;
    }

    public void setHiDataListener(FaceDataResultListener listener){
        hiDataListener = listener;
    }

    /**
     * Sends the task as a JSON string. nRes starts at 1001, so a RemoteException leaves 1001.
     * Either 1001 or 1002, whether from the exception or returned by the service, makes it pass a
     * pkill -9 of the service package to InfoSystemApi.execCommand.
     */
    public int setFaceTask(TaskParam param){
        if(faceRemoteInterface == null){
            return 1002;
        }
        int nRes = 1001;
        try {
            Gson gson = new Gson();
            String str = gson.toJson(param);
            nRes = faceRemoteInterface.setFaceTask(str);
            DFLog.i(TAG,"setFaceTask: str = " + str + ",ret = " + nRes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if(nRes == 1001 || nRes == 1002){
            DFLog.i(TAG, "DestroyHandle: pkill.");
            InfoSystemApi.execCommand("pkill -9 com.hikvision.smarteyes");
        }
        return nRes;
    }

    /**
     * The caller's FrameData is copied into a new object, so clearing the YUV field for
     * serialization below does not change the caller's frame.
     */
    public int setFrameData(FrameData frameData){
        if(faceRemoteInterface == null){
            return 1002;
        }
        FrameData frameData1 = new FrameData();
        if(frameData == null){
            // A null frame is replaced by a blank 64x64 frame; 64 * 64 * 3 / 2 = 6144 bytes, the
            // size of a YUV 4:2:0 frame at 12 bits per pixel.
            frameData1.setYuvData(new byte[64 * 64 * 3 /2]);
            frameData1.setRotation(0);
            frameData1.setDataWidth(64);
            frameData1.setDataHeight(64);
        }else {
            frameData1.setYuvData(frameData.getYuvData());
            frameData1.setRotation(frameData.getRotation());
            frameData1.setDataWidth(frameData.getDataWidth());
            frameData1.setDataHeight(frameData.getDataHeight());
        }
        // Stays 0 unless one of the catch blocks sets 1001.
        int nRes = 0;
        MemoryFile memoryFile = null;
        ParcelFileDescriptor libPfd = null;
        OutputStream outputStream = null;
        try{
            Gson gson = new Gson();
            byte[] bytes = frameData1.getYuvData();
            // The shared-memory region is sized exactly to the pixel bytes, and that same length
            // is passed to the service so it knows how much to read.
            memoryFile = new MemoryFile("frame",bytes.length);
            outputStream = memoryFile.getOutputStream();
            outputStream.write(bytes);
            // MemoryFile.getFileDescriptor is not public API, so it is reached by reflection; if
            // it is missing, the NoSuchMethodException catch returns 1001.
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fileDescriptor = (FileDescriptor)method.invoke(memoryFile);
            if(faceRemoteInterface != null){
                // dup gives a separate descriptor for the binder call; binder hands the receiver
                // its own copy, so closing this one in finally does not take the region away from
                // the service.
                libPfd = ParcelFileDescriptor.dup(fileDescriptor);
                // The pixels travel only through shared memory; the JSON carries rotation, width
                // and height with a null YUV field.
                frameData1.setYuvData(null);
                String str = gson.toJson(frameData1);
                faceRemoteInterface.setFrameData(libPfd,bytes.length, str);
            }
        } catch (IOException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (RemoteException e){
            e.printStackTrace();
            nRes = 1001;
        } finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(memoryFile != null){
                memoryFile.close();
            }

            if(libPfd != null){
                try {
                    libPfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return nRes;
    }

    /**
     * Same shared-memory transfer as setFrameData, with a JSON list of face strings as the
     * payload; the result is 0 unless an exception sets 1001.
     */
    public int addCloudFaceList(List<String> faceSet){
        if(faceRemoteInterface == null){
            return 1002;
        }
        int nRes = 0;
        MemoryFile memoryFile = null;
        ParcelFileDescriptor libPfd = null;
        OutputStream outputStream = null;
        try{
            Gson gson = new Gson();
            String str = gson.toJson(faceSet);
            // getBytes uses the platform default charset, and the length sent is in bytes: ["a"]
            // is 5 bytes.
            byte[] bytes = str.getBytes();
            memoryFile = new MemoryFile("frame",bytes.length);
            outputStream = memoryFile.getOutputStream();
            outputStream.write(bytes);
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fileDescriptor = (FileDescriptor)method.invoke(memoryFile);
            if(faceRemoteInterface != null){
                libPfd = ParcelFileDescriptor.dup(fileDescriptor);
                faceRemoteInterface.addCloudFaceList(libPfd,bytes.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (RemoteException e){
            e.printStackTrace();
            nRes = 1001;
        } finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(memoryFile != null){
                memoryFile.close();
            }

            if(libPfd != null){
                try {
                    libPfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return nRes;
    }

    /**
     * Called from onServiceConnected after the proxy is set. Failures follow the setFaceTask rule:
     * 1001 or 1002 triggers the same pkill command.
     */
    public int RegisterListener(IFaceDataListener listener){
        if(faceRemoteInterface == null){
            return 1002;
        }
        int nRes = 1001;
        try {
            Log.i(TAG, "RegisterListener");
            nRes = faceRemoteInterface.RegisterFaceDataListener(listener);
        } catch (RemoteException e) {
            Log.i(TAG, "RegisterListener excep = " + e);
            e.printStackTrace();
        }
        if(nRes == 1001 || nRes == 1002){
            DFLog.i(TAG, "RegisterListener: pkill.");
            InfoSystemApi.execCommand("pkill -9 com.hikvision.smarteyes");
        }
        DFLog.i(TAG,"RegisterListener ret = " + nRes);
        return nRes;
    }

    /**
     * Returns null when not connected or when the call throws; otherwise an empty PfdInfo(0, 0) is
     * filled by readPfdData from the descriptor the service returns.
     */
    public PfdInfo GetCloudFaceData(String faceId, int libType){
        if(faceRemoteInterface == null){
            return null;
        }
        PfdInfo pfd = null;
        try {
            Log.i(TAG, "GetCloudFaceData");
            ParcelFileDescriptor libPfd = faceRemoteInterface.getCloudFaceData(faceId,libType);
            pfd = new PfdInfo(0,0);
            pfd.readPfdData(libPfd);
            Log.i(TAG, "GetCloudFaceData: libPfd = " + libPfd);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(TAG, "GetCloudFaceData res = " + 1001);
            return null;
        }
        return pfd;

    }

    /**
     * Returns the service's own code, or 1001 both when not connected and when the call throws.
     */
    public int DelCloudFaceData(String faceId){
        if (faceRemoteInterface == null){
            return 1001;
        }
        try {
            return faceRemoteInterface.delCloudFaceData(faceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "DelCloudFaceData res = " + 1001);
        return 1001;
    }

    /**
     * Same return rule as DelCloudFaceData, applied to the service-wide delete.
     */
    public int DelAllFaceData(){
        if (faceRemoteInterface == null){
            return 1001;
        }
        try {
            return faceRemoteInterface.delAllFaceData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "DelCloudFaceData res = " + 1001);
        return 1001;
    }

    /**
     * Reads the descriptor as a 4-byte length, decoded by BytesUtils.byteArrayToInt, followed by
     * that many bytes of JSON. A list ["a","b"] arrives as a length of 9 and then 9 bytes. Returns
     * null when not connected or when an exception is caught.
     */
    public List<String> GetAllCloudFace(){
        if(faceRemoteInterface == null){
            return null;
        }
        List<String> faceIds = null;
        ParcelFileDescriptor pfd = null;
        FileInputStream is = null;
        try {
            Log.i(TAG, "GetAllCloudFace");
            pfd = faceRemoteInterface.getAllCloudFace();
            is = new FileInputStream(pfd.getFileDescriptor());
            // 4-byte length prefix, then the JSON payload
            byte[] bytes = new byte[4];
            is.read(bytes ,0,4);
            int n = BytesUtils.byteArrayToInt(bytes);

            bytes = new byte[n];
            is.read(bytes, 0, n);
            String str = new String(bytes);

            Gson gson = new Gson();
            // A TypeToken is needed because the generic List<String> type is erased at runtime and
            // Gson needs the element type.
            Type type = new TypeToken<List<String>>(){}.getType();
            faceIds = gson.fromJson(str, type);
            Log.i(TAG, "GetAllCloudFace: libPfd = " + pfd);
            return faceIds;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closeQuietly skips nulls, so this is safe to run even when getAllCloudFace threw
            // before the stream or descriptor was assigned.
            closeQuietly(is);
            closeQuietly(pfd);
        }
        Log.e(TAG, "GetAllCloudFace res = " + 1001);
        return faceIds;
    }

    /**
     * Same length-prefixed JSON read as GetAllCloudFace, parsed into a list of FaceBuildBean;
     * returns null when not connected or on a caught exception.
     */
    public List<FaceBuildBean> GetFaceBuildResult(){
        if(faceRemoteInterface == null){
            return null;
        }
        List<FaceBuildBean> faceBuildBean = null;
        ParcelFileDescriptor libPfd = null;
        FileInputStream is = null;
        try {
            Log.i(TAG, "GetCloudFaceData");
            libPfd = faceRemoteInterface.getfaceBuildResult();
            is = new FileInputStream(libPfd.getFileDescriptor());
            // 4-byte length prefix, then the JSON payload
            byte[] bytes = new byte[4];
            is.read(bytes ,0,4);
            int n = BytesUtils.byteArrayToInt(bytes);

            bytes = new byte[n];
            is.read(bytes, 0, n);
            String str = new String(bytes);
            Gson gson = new Gson();
            Type type = new TypeToken<List<FaceBuildBean>>(){}.getType();
            faceBuildBean = gson.fromJson(str, type);
            Log.i(TAG, "GetFaceBuildResult: str = " + str);
            return faceBuildBean;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(libPfd);
        }
        Log.e(TAG, "GetFaceBuildResult res = " + 1001);
        return faceBuildBean;
    }

    /**
     * Unlike RegisterListener, a failure here only logs and returns the code; nothing is killed.
     */
    public int UnRegisterListener(IFaceDataListener listener){
        if(faceRemoteInterface == null){
            return 1002;
        }
        int nRes = 1001;
        try {
            Log.i(TAG, "UnRegisterListener");
            nRes = faceRemoteInterface.UnRegisterFaceDataListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "UnRegisterListener res = " + nRes);
        return nRes;
    }

    /**
     * Sends the config as JSON; returns 1002 when not connected, 1001 if the call throws, and
     * otherwise the service's result.
     */
    public int setFaceConfig(FaceConfig faceConfig) {
        if(faceRemoteInterface == null){
            return 1002;
        }
        int res = 1001;
        try {
            Log.i(TAG, "setFaceConfig");
            Gson gson = new Gson();
            String str = gson.toJson(faceConfig);
            res = faceRemoteInterface.setFaceConfig(str);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "setFaceConfig res = " + res);
        return res;
    }

    /**
     * Returns null when not connected, when the call throws, or when Gson yields null, which it
     * does for a null string.
     */
    public FaceConfig getFaceConfig(){
        if(faceRemoteInterface == null){
            return null;
        }
        FaceConfig faceConfig = null;
        try {
            Log.i(TAG, "setFaceConfig");
            String str = faceRemoteInterface.getFaceConfig();
            Gson gson = new Gson();
            Type type = new TypeToken<FaceConfig>(){}.getType();
            faceConfig = gson.fromJson(str, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "getFaceConfig faceConfig = " + faceConfig);
        return faceConfig;
    }

    /**
     * Sends the FaceBuildBean list through shared memory like addCloudFaceList, but returns the
     * service's faceBuildModel result; 1001 on any caught exception.
     */
    public int remoteFaceBuildModel(List<FaceBuildBean> fbb){
        if(faceRemoteInterface == null){
            return 1002;
        }
        int nRes = 1001;
        MemoryFile memoryFile = null;
        ParcelFileDescriptor libPfd = null;
        OutputStream outputStream = null;
        try{
            Gson gson = new Gson();
            String str = gson.toJson(fbb);
            byte[] bytes = str.getBytes();
            memoryFile = new MemoryFile("faceModel",bytes.length);
            outputStream = memoryFile.getOutputStream();
            outputStream.write(bytes);
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fileDescriptor = (FileDescriptor)method.invoke(memoryFile);
            if(faceRemoteInterface != null){
                libPfd = ParcelFileDescriptor.dup(fileDescriptor);
                nRes = faceRemoteInterface.faceBuildModel(libPfd,bytes.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            nRes = 1001;
        } catch (RemoteException e){
            e.printStackTrace();
            nRes = 1001;
        } finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(memoryFile != null){
                memoryFile.close();
            }

            if(libPfd != null){
                try {
                    libPfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return nRes;
    }

    /**
     * Incoming binder calls run on a binder thread, so the listeners are invoked there. Type 1
     * goes to soloDataListener and type 2 to hiDataListener; any other type is ignored, and a
     * missing listener is logged and the callback dropped.
     */
    private IFaceDataListener faceDataListener = new IFaceDataListener.Stub() {
        @Override
        public void faceDataCall(int type, int resultCode, String resultStr, ParcelFileDescriptor libPfd) throws RemoteException {
            if(type == 1){
                if(soloDataListener == null){
                    DFLog.i(TAG,"faceDataCall: type = "+ type + ",listener null");
                    return;
                }
                soloDataListener.onResult(resultCode, resultStr, libPfd);
            }else if(type == 2){
                if(hiDataListener == null){
                    DFLog.i(TAG,"faceDataCall: type = "+ type + ",listener null");
                    return;
                }
                hiDataListener.onResult(resultCode, resultStr, libPfd);
            }
        }
    };

    /**
     * libPfd is passed to the listener exactly as received; this class does not close it.
     */
    public interface FaceDataResultListener {
        void onResult(int resultCode, String resultStr, ParcelFileDescriptor libPfd);
    }

    /**
     * Close failures are printed and swallowed, so cleanup of one resource in a finally block
     * cannot stop the next one from being closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
