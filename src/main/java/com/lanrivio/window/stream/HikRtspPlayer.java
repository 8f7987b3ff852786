/*
 * Plays an RTSP stream with the NPClient network client and the PlayM4 Player decoder, both held
 * in static fields shared by all instances. start opens an NPClient session whose data callback
 * drives decoding: the stream header (type 0) makes initPort take a decoder port, open the stream
 * and play it on the surface, and later data (types 1 and 2) is fed to that port. stop closes the
 * session and frees the port under the object lock, and the surface callbacks rebind or unbind the
 * decoder window as the surface comes and goes.
 */
package com.lanrivio.window.stream;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melrovo.log.Logger;
import com.lanrivio.display.DmbPreferences;

import org.MediaPlayer.PlayM4.Player;
import org.hik.np.NPClient;
import org.hik.np.NPClientCB;

/**
 * 流播放器（rtsp格式流播放）
 */
public class HikRtspPlayer extends BasePlayer implements SurfaceHolder.Callback {
    private static final Logger rtspLogger = Logger.getLogger("HikRtspPlayer", "DECODE");
    /**
     * 2 MiB (2,097,152 bytes), the source buffer size passed to openStreamAdvanced.
     */
    private static int bufferSize = 1024 * 1024 * 2;
    private static Player sdkPlayer = null;
    private static NPClient npClient = null;
    private boolean playing;
    private String rtspAddr;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private Context context;

    /**
     * Decoder port from sdkPlayer.getPort; -1 means no port is held, which stop, onNpcData,
     * setVolume and both surface callbacks check.
     */
    private int port = -1;
    /**
     * NPClient session id from npcCreate; -1 means no session, and onNpcData drops data while it
     * is negative.
     */
    private int clientId = -1;
    private boolean forceSoft;
    private boolean soundOn = false;
    /**
     * Set by setVolume, whether or not a port exists yet; initPort only starts sound when it is
     * true.
     */
    private boolean audioEnabled = false;

    private NPClient.NPCSignalProtocol signalProtocol = null;

    public HikRtspPlayer(Context context, String url) {
        // The url is stored directly here, so the #hikplayer marker is only removed when setUrl is
        // called.
        type = 2;
        initPlayers();
        rtspAddr = url;
        this.context = context;
    }

    private void initPlayers() {
        rtspAddr = null;
        surfaceView = null;
        sdkPlayer = Player.getInstance();
        npClient = NPClient.getInstance();
        signalProtocol = new NPClient.NPCSignalProtocol();
        rtspLogger.d("player sdversion=" + sdkPlayer.getSdkVersion());
    }

    @Override
    public void setSurfaceView(SurfaceView view) {
        // If the surface already exists, the listener is told at once; otherwise the player waits
        // for surfaceCreated, which notifies the listener then.
        if (view == null) {
            rtspLogger.e("error: videoView is mull");
            return;
        }
        surfaceView = view;
        surfaceHolder = surfaceView.getHolder();
        if (surfaceHolder.getSurface().isValid()) {
            rtspLogger.d("set this surface view");
            if (listener != null) {
                listener.onPlayStarted();
            }
        } else {
            rtspLogger.d("surface not valid yet");
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void setUrl(String url) {
        if (url == null) {
            rtspLogger.e("error: rtspAddr is mull");
            return;
        }
        // Strips every "#hikplayer" marker; for example, "abc#hikplayer" becomes "abc".
        this.rtspAddr = url.replaceAll("#hikplayer", "");
        rtspLogger.d("rtspAddr:" + this.rtspAddr);
    }

    public void releasePlayer() {
        state = STATE_CLEAR;
        rtspLogger.i("releasePlayer()...");
        surfaceView = null;
        rtspAddr = null;
    }

    @Override
    public void start() {
        super.start();
        startPlay(rtspAddr);
    }

    @Override
    public synchronized void stop() {
        // A second stop returns at once. The id and port fields are reset before the native close
        // calls, so onNpcData, which checks clientId, ignores data that arrives during shutdown.
        if (state == STATE_STOPPED) {
            rtspLogger.e("already stopped");
            return;
        }
        state = STATE_STOPPED;
        if (npClient != null && clientId >= 0) {
            rtspLogger.i("stopPlay2");
            int cId = clientId;
            clientId = -1;
            npClient.npcClose(cId);
            npClient.npcDestroy(cId);
        }
        if (sdkPlayer != null && port >= 0) {
            rtspLogger.i("stopPlay1");
            if (audioEnabled) {
                sdkPlayer.stopSound();
            }
            int tempPort = port;
            port = -1;
            sdkPlayer.stop(tempPort);
            sdkPlayer.closeStream(tempPort);
            sdkPlayer.freePort(tempPort);
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        playing = false;
        rtspLogger.e("****************************" + "rtsp stop" +
                "***************************");
    }

    @Override
    public synchronized void reset() {
        // super.reset sets STATE_CLEAR, which makes onNpcData ignore any late data; releasePlayer
        // then drops the surface and the URL.
        super.reset();
        releasePlayer();
    }

    private void startPlay(String rtspAddr) {
        rtspLogger.i("rtspAddr = " + rtspAddr);
        if (rtspAddr == null) {
            rtspLogger.e("Url==null");
            return;
        }

        if (sdkPlayer == null || npClient == null || signalProtocol == null) {
            rtspLogger.e("startPlay player == null  || npclient == null || NPCProtocol == null");
            return;
        }

        // npcCreate and the URL bytes use the field this.rtspAddr; the parameter is only
        // null-checked and logged.
        clientId = npClient.npcCreate(this.rtspAddr, 1);
        if (clientId < 0) {
            rtspLogger.e("startPlay npcCreate fail clientID=" + clientId);
            return;
        }
        rtspLogger.e("startPlay npc ID:" + clientId);

        // 以0结尾的url字节
        byte[] url = null;
        String str = this.rtspAddr;
        if (str != null) {
            byte[] b = str.getBytes();
            try {
                url = new byte[b.length + 1];
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The array has one extra byte for the terminating 0; a 10-byte URL gives an 11-byte
            // array with index 10 set to 0.
            for (int i = 0; i < b.length; i++) {
                url[i] = b[i];
            }
            url[url.length - 1] = 0;
        }

        NPClientCB.NPCDataCB npcDataCB = new NPClientCB.NPCDataCB() {
            @Override
            public void onNPCData(int nClientID, int nDataType, byte[] pBuffer, int nDataLen, byte[] pUserData) {
                onNpcData(nClientID, nDataType, pBuffer, nDataLen, pUserData);
            }
        };

        // On a failed open, the listener gets error -1010/-1011 and playing stays false.
        int nopen = npClient.npcOpen(clientId, npcDataCB, url);
        if (nopen != 0) {
            rtspLogger.e("startPlay npcOpen fail nopen=" + nopen);
            if (listener != null) {
                listener.onPlayError(this, -1010, -1011);
            }
            return;
        }
        this.playing = true;
        // Read after a successful open; initPort uses it to choose hardware or software decoding.
        forceSoft = DmbPreferences.isForceSoftCodeIpc();
    }

    /**
     * Synchronized with stop and setVolume, so port setup and teardown do not interleave. Only
     * port numbers 0 to 15 are accepted; anything else reports -1010/-1013 and returns.
     */
    public synchronized void initPort(byte[] pBuffer, int nDataLen) {
        rtspLogger.i("init player : " + clientId);
        if (sdkPlayer != null) {
            port = sdkPlayer.getPort();
            if (port < 0 || port > 15) {
                rtspLogger.e("startPlay getPort fail portID=" + port);
                if (listener != null) {
                    listener.onPlayError(this, -1010, -1013);
                }
                return;
            }
            if (!sdkPlayer.setStreamOpenMode(port, 0)) {
                rtspLogger.e("onNPCData setStreamOpenMode fail");
            }
            Player.SESSION_INFO session = new Player.SESSION_INFO();
            session.nInfoLen = nDataLen;
            session.nInfoType = 1;
            // The header bytes from the type 0 data become the session info, with their length as
            // nInfoLen.
            if (!sdkPlayer.openStreamAdvanced(port, 1, session, pBuffer, bufferSize)) {
                rtspLogger.e("onNPCData openStreamAdvanced fail err=" + sdkPlayer.getLastError(port));
            }

            // Flag 1 asks for hardware decoding; the forced-software preference gives 0 instead.
            int flag = !forceSoft ? 1 : 0;
            if (!Player.getInstance().setHardDecode(port, flag)) {
                rtspLogger.e("setHardDecode fail, m_iPort=" + port + " error: " +
                        Player.getInstance().getLastError(port));
            } else {
                rtspLogger.i("setHardDecode success...");
            }
            if (!sdkPlayer.setDisplayBuf(port, 15)) {
                rtspLogger.e("setDisplayBuf  fail");
            } else {
                rtspLogger.d("setsetDisplayBuf ok");
            }
            // Decoding renders onto the surfaceHolder stored by setSurfaceView; a failure reports
            // -1010/-1012 to the listener.
            if (!sdkPlayer.play(port, surfaceHolder)) {
                rtspLogger.e("onNPCData play fail");
                if (listener != null) {
                    listener.onPlayError(this, -1010, -1012);
                }
            }
            if (audioEnabled && !sdkPlayer.playSound(port)) {
                rtspLogger.e("onNPCData playsound fail");
            }
            soundOn = true;
            state = STATE_PLAYING;
        }
    }

    public void onNpcData(int nClientID, int nDataType, byte[] pBuffer, int nDataLen, byte[] pUserData) {
        // Data is dropped after reset (STATE_CLEAR), or once stop has cleared clientId.
        if (state == STATE_CLEAR || clientId < 0) {
            rtspLogger.d("already released");
            return;
        }
        switch (nDataType) {
            // 流头数据
            case 0:
                initPort(pBuffer, nDataLen);
                break;
            // 流数据
            case 1:
            case 2:
                if (sdkPlayer != null && state != STATE_STOPPED) {
                    if (port >= 0) {
                        // A failed input is retried once with the same buffer. If the retry also
                        // fails, the decoder's source buffer is reset; in both cases the failure
                        // is logged.
                        if (!sdkPlayer.inputData(port, pBuffer, nDataLen)) {
                            if (!sdkPlayer.inputData(port, pBuffer, nDataLen)) {
                                sdkPlayer.resetSourceBuffer(port);
                            }
                            rtspLogger.e("inputData 1 fail port:" + port +
                                    "errCode: " + Player.getInstance().getLastError(port)
                                    + "client:" + clientId);
                        }
                        break;
                    }
                    // Reached when stream data arrives before the header has given a port; the
                    // data is discarded.
                    rtspLogger.d("port ID is null : " + clientId);
                }
                break;
            default:
                rtspLogger.e("onNPCData nDataType=" + nDataType);
                break;
        }
    }

    @Override
    public synchronized void setVolume(int volume) {
        // Volume 0 disables audio and any other value enables it; the value itself is not passed
        // to the decoder.
        audioEnabled = volume != 0;
        if (sdkPlayer != null && port >= 0) {
            if (volume == 0) {
                rtspLogger.d("stop play sound" + port);
                sdkPlayer.stopSound();
            } else {
                rtspLogger.d("play sound :" + port);
                sdkPlayer.playSound(port);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        rtspLogger.d("surfaceCreated");
        // Notifies the listener and, if a port is already open, points decoding at the new
        // surface.
        if (listener != null) {
            listener.onPlayStarted();
        }
        if (sdkPlayer != null && port >= 0) {
            sdkPlayer.setVideoWindow(port, 0, surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Unbinding stops the decoder from rendering to a surface that is being destroyed;
        // surfaceCreated binds it again.
        if (sdkPlayer != null && port >= 0) {
            sdkPlayer.setVideoWindow(port, 0, null);
        }
    }

}
