/*
 * Sends download progress to the platform over TCP. The constructor subscribes the object to the
 * default EventBus. createSocketTransfer opens a socket and wraps it in a SocketTransHelper, and
 * that helper sends a publish-XML request once it connects. Each DownloadProgressEvent then
 * reaches report, which sends the event's packet through the current helper. When main progress
 * reaches 100 or more, finish unsubscribes and stops the helper. The socketTransHelper field is
 * shared between the EventBus worker threads and the caller.
 */
package com.lanrivio.http.entity;

import com.data.util.ByteUtils;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DeviceInfo;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.e.progress.DownloadProgressEvent;
import com.lanrivio.http.ProgressInfo;
import com.lanrivio.protocol.PacketData;
import com.lanrivio.util.ThreadPoolManager;
import com.galneno.SocketTransHelper;
import com.galneno.bean.CmdInfoHead;
import com.galneno.platform.postXml.GetXmlDataCmd;
import com.galneno.platform.postXml.InfoPublishXmlPackage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatProgressReport {

    private SocketTransHelper socketTransHelper;
    private final Logger LOGGER = Logger.getLogger("PlatProgressReport", "EHOME");

    private static final int BOARD_NETCMD_GET_PUBLISH_XML = 717568;
    /**
     * Passed as the second argument to every send in report, that is 1024 * 1024 = 1048576.
     */
    protected static final int DEFAULT_BUFFTER_SIZE = 1024 * 1024;

    public PlatProgressReport() {
        EventBus.getDefault().register(this);
    }

    /**
     * 建立连接
     */
    private int connectServer(SocketTransHelper socketTransHelper, int xmlSeq, int xmlUniqueSeq, int terID) {
        // Builds a 220-length header with the publish-XML command and fills the package with the
        // serial number, terID as a decimal string, and the unique sequence. It then sends the
        // package with xmlSeq and always returns 0.
        GetXmlDataCmd dataCmd = new GetXmlDataCmd();
        CmdInfoHead head = new CmdInfoHead();
        head.setLength(220);
        head.setNetCmd(BOARD_NETCMD_GET_PUBLISH_XML);
        InfoPublishXmlPackage resData = new InfoPublishXmlPackage();
        resData.setTermDevCode(DeviceInfo.getInstance().getSerialNumber());
        resData.setStorageId(terID + "");
        resData.setXmlUniqueSeq(xmlUniqueSeq);
        resData.setXmlSizeH(0);
        resData.setXmlSizeH(0);
        LOGGER.i(resData.toString() + "\nhex=" + ByteUtils.bytesToHex(resData.getCommandData()));
        LOGGER.i("len" + head.getLength() + "xmlSeq:" + xmlUniqueSeq + " terID: " + terID);
        dataCmd.setHeader(head);
        dataCmd.setReqInfo(resData);
        socketTransHelper.send(dataCmd, xmlSeq);
        return 0;
    }

    /**
     * Sets keep-alive, no-delay and a 5-second read timeout before connecting; connect itself is
     * given no timeout. Any IOException, including SocketException, is logged, and the method
     * returns null.
     */
    private Socket createSocket(String host, int port){
        Socket s = new Socket();
        try
        {
            s.setKeepAlive(true);
            s.setTcpNoDelay(true);
            s.setSoTimeout(5 * 1000);
            s.connect(new InetSocketAddress(host, port));
            return s;
        }  catch (SocketException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        LOGGER.e("Socket create failed :" + host + " port:" + port);
        return null;
    }

    /**
     * When the socket cannot be opened, the field keeps its previous value, so report either uses
     * an earlier helper or logs that none is set.
     */
    public void createSocketTransfer(String host, int port, int xmlUniqueSeq, int terminalID) {

        Socket s = createSocket(host, port);
        if (s != null) {
            socketTransHelper = new SocketTransHelper(s) {
                @Override
                public void onReceive(InetAddress remoteAddr, PacketData p)
                {
                    PlatProgressReport.this.LOGGER.d("receive:" + p.getLength());
                }

                @Override
                public void onDisconnect(InetAddress remoteAddr)
                {
                    PlatProgressReport.this.LOGGER.i("onDisconnect ");
                }

                @Override
                public void onConnect()
                {
                    // Runs after the connection is established and sends the request with sequence
                    // 24, using the xmlUniqueSeq and terminalID captured from this call.
                    connectServer(PlatProgressReport.this.socketTransHelper, 24, xmlUniqueSeq, terminalID);
                }

                @Override
                public void onConnectIdle(IdleState state)
                {

                }
            };
            LOGGER.e("start run socketTransHelper");
            // start() is called first, and then the helper is handed to the shared pool as a task
            // named "tcp-report".
            socketTransHelper.start();
            // 启动线程
            ThreadPoolManager.getInstance().executeNamed(socketTransHelper, "tcp-report");
        }
    }

    /**
     * Lets a caller inject an existing helper instead of opening a new socket through
     * createSocketTransfer.
     */
    public void setSocketTranfer(SocketTransHelper socketTransHelper) {
        this.socketTransHelper = socketTransHelper;
    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so several reports, and a finish, can
     * run at the same time. The instanceof test also rejects null.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(DMBEvent event) {
        if (event != null && event instanceof DownloadProgressEvent) {
            report(((DownloadProgressEvent) event).getCommand());
        }
    }

    public void report(ProgressInfo message) {
        LOGGER.i("sendDownloadProcess:" + message);
        if (message == null) {
            LOGGER.e("process info is null !!");
            return;
        }

        // A local copy keeps the helper from changing under this method if finish clears the field
        // after the null check.
        SocketTransHelper helper = socketTransHelper;
        if (helper != null) {
            if (message.getByteData() != null) {
                // getByteData is called twice, so for HttpProgressCommand the buffer is built
                // twice, and the second, fresh copy is the one sent.
                helper.send(message.getByteData(), DEFAULT_BUFFTER_SIZE);
            }
        } else {
            LOGGER.i("socket is not set!!!");
        }
        // report finish
        if (message.getMainPro() >= 100) {
            finish();
        }
    }

    /**
     * Can be called repeatedly, because both steps check first. Afterwards no events arrive, and a
     * direct call to report only logs that the socket is not set.
     */
    public void finish() {
        LOGGER.i("finish!!");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (socketTransHelper != null) {
            socketTransHelper.stop();
            socketTransHelper = null;
        }
    }

}
