/*
 * Opens a TCP connection on its own thread and links a SocketTransHelper to abstract callbacks for
 * subclasses. connect() stores the address and starts a thread running run(). That thread
 * configures and connects the socket, wraps it in an anonymous helper that forwards events and
 * tracks the connected flag, then runs the helper's read loop on a named pool thread. Any
 * exception during setup is passed to onConnectFailed.
 */
package com.galneno;

import com.melrovo.log.Logger;
import com.lanrivio.protocol.PacketData;
import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.util.ThreadPoolManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.ExecutorService;

/**
 * 客户端socket
 */
public abstract class SocketClient implements Runnable {
    private static final Logger LOGGER = Logger.getLogger("SocketClient", "TCP");
    private String hostIP;
    private int port;
    private ExecutorService threadPool;


    private SocketTransHelper transceiver;

    private boolean connect = false;

    public void connect(String ip, int port) {
        this.hostIP = ip;
        this.port = port;
        new Thread(this, "SocketClient").start();
    }

    @Override
    public void run() {
        try {
            Socket socket = new Socket();
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            // The 5 s timeout applies to blocking reads; connect() is called without a timeout
            // argument.
            socket.setSoTimeout(5000);
            LOGGER.d("test" + hostIP + "port" + port);
            SocketAddress address = new InetSocketAddress(hostIP, port);
            socket.connect(address);
            transceiver = new SocketTransHelper(socket) {

                @Override
                public void onConnect() {
                    // Called once the helper has opened its streams, so the first send is not
                    // lost.
                    connect = true;
                    SocketClient.this.onConnect(this);
                }

                @Override
                public void onReceive(InetAddress host, PacketData data) {
                    SocketClient.this.onReceive(this, data);
                }

                @Override
                public void onDisconnect(InetAddress host) {
                    connect = false;
                    SocketClient.this.onDisconnect(this);
                }
                @Override
                public void onConnectIdle(IdleState state) {
                    SocketClient.this.onConnectIdle(state);
                }

            };
            // start() must come before the helper runs: it sets the run flag. Without it, the
            // helper's loop is skipped and it reports a disconnect at once.
            transceiver.start();
            ThreadPoolManager.getInstance().executeNamed(transceiver, "tcp-down");
        } catch (Exception e) {
            LOGGER.e("transceiver start error:" + e.toString());
            onConnectFailed(e);
        }
    }

    /**
     * stop() clears the helper's run flag and closes its socket, and the field is cleared, so
     * getTransceiver returns null afterwards.
     */
    public void disconnect() {
        if(this.transceiver != null) {
            this.transceiver.stop();
            this.transceiver = null;
        }

    }

    public void onMessageEvent(DMBEvent event) {
        LOGGER.i("onMessageEvent");
    }

    public boolean isConnected() {
        return connect;
    }
    /**
     * Returns null until the helper's onConnect fires and again after onDisconnect, so callers
     * must check for null.
     */
    public SocketTransHelper getTransceiver() {
        return isConnected() ? this.transceiver : null;
    }

    public abstract void onConnect(SocketTransHelper transceiver);

    protected abstract void onConnectIdle(SocketTransHelper.IdleState state);

    public abstract void onReceive(SocketTransHelper transceiver, PacketData data);

    public abstract void onDisconnect(SocketTransHelper transceiver);

    public abstract void onConnectFailed(Exception e);
}
