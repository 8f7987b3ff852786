/*
 * Wraps a native library behind a singleton that runs every request-side native call, one at a
 * time, on a single worker thread with its own Looper. init starts that thread. The thread creates
 * handler, queues the start message for itself and loops, so public methods only post messages to
 * handler. Packets arriving from the native layer enter through nativeReceiveIsapi and are fanned
 * out to registered listeners on a thread pool. The synchronous sendRetIsapi overload spins on the
 * shared isRet flag, which the worker sets after storing retResult. The AES helpers are static and
 * call native code directly, without going through the worker.
 */
package com.hk.dorratro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hk.dorratro.data.IsapiReceiveBean;
import com.hk.dorratro.data.OnReceiveIsapiListener;
import com.hk.dorratro.data.PictureUploadResult;
import com.hk.dorratro.util.Logger;
import com.hk.dorratro.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ezDevSdk {
    private static final String TAG = "ezDevSdk";
    /**
     * The "what" codes that SdkWorkThread's handler switches on, one code per native operation.
     */
    private static final int MSG_START = 0x0;
    private static final int MSG_STOP = 0x1;
    private static final int MSG_GETTOKEN = 0x2;
    private static final int MSG_SENDFILE = 0x3;
    private static final int MSG_SENDISAPI = 0x4;
    private static final int MSG_SENDRETISAPI = 0x5;
    private static final int MSG_SENDRETISAPI_RET = 0x6;
    /**
     * isRet is volatile and the worker writes retResult before setting isRet. A caller that sees
     * isRet become true therefore also sees the new retResult.
     */
    private volatile boolean isRet = false;
    private int retResult = -1;

    private Object lock = new Object();

    /**
     * Stays null until SdkWorkThread assigns it on the worker thread. Callers check for null or
     * wait on it.
     */
    Handler handler = null;
    Thread thread = null;
    private static ezDevSdk instance;
    /**
     * CopyOnWriteArrayList lets the pool thread iterate while other threads add or remove
     * listeners, without a ConcurrentModificationException.
     */
    private List<OnReceiveIsapiListener> listenner = new CopyOnWriteArrayList<>();
    private List<PictureUploadResult.OnPicUploadListener> picListenner = new ArrayList<>();

    static {
        // Runs once, when the class is first initialised. System.loadLibrary throws
        // UnsatisfiedLinkError if any of the three libraries cannot be found.
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("opensdk2");
    }

    private native void nativeStart();
    private native void nativeStop();
    private native void nativeSendData();
    private native void nativePush();
    private native void nativePushPir();
    private native void nativeGetToken();
    private native int nativeSendFile(String uri);
    private native int nativeSendIsapi(String isapi);
    private native int nativeSendRetIsapi(int type, int seq, String isapi);

    /**
     * Lazily creates the single instance on first call and returns that same object afterwards.
     */
    public static ezDevSdk getInstance(){
        if(instance==null){
            instance = new ezDevSdk();
        }
        return instance;
    }

    /**
     * Must run before the other request methods. Until the worker has set handler, they either
     * drop their request or block.
     */
    public void init(){
        thread = new SdkWorkThread();
        thread.start();
    }

    public void addIsapiListenner(OnReceiveIsapiListener listenner){
        // Null and already-registered listeners are ignored, so each listener is notified at most
        // once per packet.
        if(listenner!=null&&!this.listenner.contains(listenner)){
            this.listenner.add(listenner);
        }
    }

    public void removeIsapiListenner(OnReceiveIsapiListener listenner){
        if(this.listenner.contains(listenner)){
            this.listenner.remove(listenner);
        }
    }

    public void addPicListenner(PictureUploadResult.OnPicUploadListener listenner){
        // Unlike addIsapiListenner, this accepts null and duplicates.
        picListenner.add(listenner);
    }

    public void removePicListenner(PictureUploadResult.OnPicUploadListener listenner){
        if(this.picListenner.contains(listenner)){
            this.picListenner.remove(listenner);
        }
    }

    /**
     * Sdk释放
     */
    public void sdkRelease(){
        // Stopping also quits the worker's Looper, so nothing further is processed on that thread.
        sdkStop();
    }

    /**
     * 启动sdk工作
     */
    public void sdkStart(){
        // Unlike the ISAPI senders, this does not wait for the worker. Before handler exists, the
        // request is silently dropped.
        if(handler!=null)
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * 结束sdk工作
     */
    public void sdkStop(){
        if(handler!=null)
        handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * 获取token值
     */
    public void getToken(){
        if(handler!=null)
        handler.sendEmptyMessage(MSG_GETTOKEN);
    }

    /**
     * 发送包含uri信息的文件
     * @param uri uri信息
     */
    public void sendFile(String uri){
        if(handler!=null){
            // The URI travels in msg.obj and is cast back to String on the worker.
            Message message = handler.obtainMessage(MSG_SENDFILE,uri);
            handler.sendMessage(message);
        }
    }

    /**
     * Polls every 500 ms until the worker has created handler, blocking the caller meanwhile; an
     * interrupt is logged and polling continues. Without init there is no worker to wait for:
     * false, and the caller drops its message.
     */
    private boolean awaitHandler() {
        while (handler==null && thread!=null){
            try {
                Logger.i(TAG,"sdkStart handler == null");
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (handler == null) {
            Logger.i(TAG, "sdk not started, dropped");
            return false;
        }
        return true;
    }

    /**
     * 发送isapi指令，异步方式不等待回应
     * @param isapi isapi指令
     */
    public void sendIsapi(String isapi){
        if (!awaitHandler()) {
            return;
        }
        Message message = handler.obtainMessage(MSG_SENDISAPI,isapi);
        handler.sendMessage(message);
    }

    /**
     * 发送isapi指令的回应
     * @param type 回应包的类型
     * @param seq 回应包的序列号
     * @param isapi 回应包的字符串
     */
    public void sendRetIsapi(int type,int seq,String isapi){
        if (!awaitHandler()) {
            return;
        }
        // type and seq ride in arg1 and arg2, and the string in obj, matching the MSG_SENDRETISAPI
        // case.
        Message message = handler.obtainMessage(MSG_SENDRETISAPI,type,seq,isapi);
        handler.sendMessage(message);
    }
    /**
     * 发送isapi指令的回应
     */
    public void sendRetIsapi(IsapiReceiveBean bean){
        if (!awaitHandler()) {
            return;
        }
        Message message = handler.obtainMessage(MSG_SENDRETISAPI,bean.getType(),bean.getSeq(),bean.getIsapiStr());
        handler.sendMessage(message);
    }

    /**
     * 发送isapi指令的回应，同步方式会等待结果返回，
     * @param seq 回应包的序列号
     * @param isapi 回应包的字符串
     */
    public int sendRetIsapi(int seq,String isapi){
        // Cleared before posting, so a true value left over from an earlier call cannot end the
        // wait early.
        isRet = false;
        if(!awaitHandler()){
            return -1;
        }
        // Type is fixed at 0 for this overload.
        Message message = handler.obtainMessage(MSG_SENDRETISAPI_RET,0,seq,isapi);
        handler.sendMessage(message);
        // Busy-waits with no timeout until the worker has run nativeSendRetIsapi. It must not be
        // called on the worker thread itself, because that thread is the only one that sets isRet.
        while (!isRet){
        }
        return retResult;
    }

    /**
     * native的接收回调
     * @param type 接收包的类型
     * @param seq 接收包的序列号
     * @param isapi 接收包的内容
     */
    public void nativeReceiveIsapi(final int type, final int seq, final String isapi){

        Logger.i(TAG,"receiveIsapi type = "+type+" seq = "+seq+" str = "+isapi);
        // The bean is built on the calling thread, but handleStr runs on the pool so the native
        // caller returns quickly.
        final IsapiReceiveBean bean = new IsapiReceiveBean(type,seq,isapi);
        ThreadPoolUtil.getInstance().exe(new Runnable() {
            @Override
            public void run() {
                bean.handleStr();
                // A null URI, or any URI other than the accessCertificate path, goes to onReceive.
                if(bean.getUri()!=null&&bean.getUri().startsWith(IsapiConst.ISAPI_URI_accessCertificate)){
                    for(OnReceiveIsapiListener l : listenner){
                        l.onTokenReceive(bean);
                    }
                }else{
                    for(OnReceiveIsapiListener l : listenner){
                        l.onReceive(bean);
                    }
                }
            }
        });
    }

    /**
     * 实际调用的是native层的函数
     * @param sourceString 输入值
     * @param key 密钥
     * @param iv 向量
     * @param kbits 加密强度
     * @param encryptMode 加密模式 (cbc等加密模式)
     * @param paddingMode 填充模式
     * @return
     */
    public static String aesEncrypt(String sourceString, String key, String iv, int kbits , int encryptMode, int paddingMode){
        // Empty or null text, key or iv returns null before any native call. A native exception is
        // logged and also yields null.
        if(TextUtils.isEmpty(sourceString)||TextUtils.isEmpty(key)||TextUtils.isEmpty(iv)){
            Log.i(TAG, "aesEncrypt content is null!");
            return null;
        }
        try {
            return nativeAesCbcEncrypt(sourceString,key,iv,kbits,encryptMode);
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG, "aesEncrypt  e:"+e.toString());
            return null;
        }
    }

    private static native String nativeAesCbcEncrypt(String sourceString, String key, String iv, int kbits, int encryptMode) ;
    /**
     * @param content 输入值
     * @param key 密钥
     * @param iv 向量
     * @param kbits 加密强度
     * @param encryptMode 加密模式 (cbc等加密模式)
     * @param paddingMode 填充模式
     * @return
     */
    public static String aesDecrypt(byte[] content, String key, String iv, int kbits, int encryptMode, int paddingMode){
        // content is only checked for null, so an empty array is passed through to native code.
        if(content==null||TextUtils.isEmpty(key)||TextUtils.isEmpty(iv)){
            Log.i(TAG, "aesDecrypt content is null!");
            return null;
        }
        try {
            return nativeAesCbcDecrypt(content, key, iv,kbits,encryptMode);
        }catch (Exception e){
            Log.i(TAG, "aesDecrypt  e:"+e.toString());
            return null;
        }
    }
    private static native String nativeAesCbcDecrypt(byte[] encoded_bytes, String key, String iv, int kbits, int encryptMode);



    /**
     * The worker thread: every native call except the AES helpers runs here, in the order its
     * messages were posted.
     */
    class SdkWorkThread extends Thread implements Runnable{
        @Override
        public void run() {
            super.run();
            // The no-argument Handler constructor binds to the current thread's Looper, so prepare
            // must run before handler is created.
            Looper.prepare();
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what){
                        case MSG_START:{
                            nativeStart();
                        }break;
                        case MSG_STOP:{
                            nativeStop();
                            // Pending messages, including any already queued behind the stop, are
                            // discarded before the loop exits.
                            this.removeCallbacksAndMessages(null);
                            Looper.myLooper().quitSafely();
                        }break;
                        case MSG_GETTOKEN:{
                            nativeGetToken();
                        }break;
                        case MSG_SENDFILE:{
                            nativeSendFile((String) msg.obj);
                        }break;
                        case MSG_SENDISAPI:{
                            nativeSendIsapi((String) msg.obj);
                        }break;
                        case MSG_SENDRETISAPI:{
                            nativeSendRetIsapi(msg.arg1,msg.arg2,(String) msg.obj);
                        }break;
                        case MSG_SENDRETISAPI_RET:{
                            // The native return value is stored before the volatile flag is set,
                            // which publishes it to the spinning caller.
                            retResult = nativeSendRetIsapi(msg.arg1,msg.arg2,(String) msg.obj);
                            isRet = true;
                        }break;
                        default:break;
                    }
                }
            };
            // handler now exists, so the start message is queued and runs as the first step once
            // Looper.loop begins.
            sdkStart();
            Looper.loop();
        }
    }
}
