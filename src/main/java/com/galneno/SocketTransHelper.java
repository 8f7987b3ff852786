/*
 * Exchanges data over one socket, sending raw byte arrays and reading replies in packets of a
 * fixed expected length. run() opens the streams, calls onConnect, then polls available() and
 * gathers bytes into a buffer until len bytes are held, which it passes to onReceive. Each send
 * sets len, so the sender decides how many bytes the next reply must have. timeoutStamp, refreshed
 * by sends and reads, drives a 30 s idle callback and 60 s shutdowns. start() must be called
 * before run(); the end of the loop closes the socket and calls onDisconnect.
 */
package com.galneno;

import android.os.SystemClock;

import com.melrovo.log.Logger;
import com.lanrivio.protocol.PacketData;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.ehome.command.EhomeCmdData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Socket收发数据的流转换类
 */
public abstract class SocketTransHelper implements Runnable {
    private static final Logger LOGGER = Logger.getLogger("SocketTransHelper", "TCP");
    public Socket socket;
    protected DataInputStream in;
    protected DataOutputStream out;
    protected InetAddress addr;
    private boolean runFlag;
    /**
     * Expected byte count of the next incoming packet: zero until the first send, overwritten by
     * each send.
     */
    private int len = 0;
    /**
     * elapsedRealtime of the last successful timed send or read; every timeout is measured from
     * it.
     */
    private long timeoutStamp;
    /**
     * True while a retry sequence runs, so nested failing sends do not start another one.
     */
    private boolean sendFlag;
    /**
     * Number of retry attempts in the current sequence.
     */
    long count = 0;
    long time = 0;
    //单个包的大小
    private int bufferSize = 1024 * 1024;


    public SocketTransHelper(Socket socket) {
        this.socket = socket;
        this.addr = socket.getInetAddress();
    }

    public void setBufferSize(int buffSize) {
        this.bufferSize = buffSize;
    }


    public InetAddress getInetAddress() {
        return this.addr;
    }

    /**
     * Only raises the flag; the caller must still execute run() on some thread.
     */
    public void start() {
        runFlag = true;
    }

    /**
     * The socket is nulled after closing, so a second call does nothing.
     */
    public void stop() {
        runFlag = false;
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                LOGGER.e("socket close error：" + e.toString());
            }
        }
    }

    private void refreshTimeoutStamp() {
        timeoutStamp = SystemClock.elapsedRealtime();
    }

    public boolean send(EhomeCmdData cmdData, int len) {
        return send(cmdData.getCommandData(), len);
    }

    /**
     * Synchronized together with retrySend. On success it clears the retry state and refreshes the
     * timestamp. The first failure enters retrySend, which calls this method again; failures
     * inside that loop find sendFlag already true and just return false.
     */
    public synchronized boolean send(byte[] cmdData, int len) {
        this.len = len;
        if (out != null) {
            try {
                out.write(cmdData);
                out.flush();
                refreshTimeoutStamp();
                sendFlag = false;
                count = 0;
            } catch (Exception e) {
                LOGGER.e("send,outputStream  error" + e.toString());
                if (!sendFlag) {
                    sendFlag = true;
                    count = 0;
                    retrySend(cmdData, len);
                }
                return false;
            }
        } else return false;
        return true;
    }

    /**
     * Resends once per second while sendFlag stays true; a successful send clears it and ends the
     * loop. Trace: attempts run at count 0 through 30, then count 31 > 30 stops the socket and
     * reports a disconnect, about 31 s later. The lock is held throughout, so other synchronized
     * sends wait.
     */
    private void retrySend(final byte[] cmdData, final int len) {
        synchronized (this) {
            while (true) {
                if (sendFlag) {
                    if (count > 30) {
                        LOGGER.e("break download,outputStream close");
                        stop();
                        onDisconnect(addr);
                        sendFlag = false;
                        break;
                    } else {
                        LOGGER.e("retry send, count " + count);
                        send(cmdData, len);
                        SystemClock.sleep(1 * 1000);
                        count++;
                    }
                } else {
                    break;
                }

            }
        }
    }

    /**
     * Sets len to the request length, so the reader then waits for a reply of the same size.
     * Unlike the timed send, it does not refresh the timestamp or retry. Returns false for null
     * data or before the streams are open.
     */
    public boolean send(CmdData cmdData) {
        byte[] tempbyte = (byte[]) cmdData.getData();
        try {
            if (tempbyte != null) {
                this.len = tempbyte.length;
                if (out != null) {
                    out.write(tempbyte);
                    out.flush();
                    return true;
                }
            }
        } catch (Exception e) {
            LOGGER.e("send,outputStream close error" + e.toString());
            return false;
        }
        return false;
    }

    /**
     * Same as above for a raw array: no timestamp refresh and no retry.
     */
    public boolean send(byte[] tempbyte) {
        this.len = tempbyte.length;
        try {
            if (out != null) {
                out.write(tempbyte);
                out.flush();
            } else
                return false;
        } catch (Exception e) {
            LOGGER.e("send,outputStream close error" + e.toString());
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        try {
            // If opening the streams fails, runFlag is cleared, so the loop is skipped and cleanup
            // reports a disconnect.
            this.in = new DataInputStream(this.socket.getInputStream());
            this.out = new DataOutputStream(this.socket.getOutputStream());
            this.onConnect();
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.e("open stream error");
            this.runFlag = false;
        }
        int position = 0;
        //握手后
        refreshTimeoutStamp();
        byte[] socketBuf = new byte[bufferSize];
        while (this.runFlag) {
            try {
                if (len < 0) {
                    LOGGER.i("receivelen < 0");
                    runFlag = false;
                    break;
                }
                // Polling available() keeps reads from blocking, so the loop enforces its own
                // timeouts.
                int avaliableCount = in.available();
                //收不到数据
                if (avaliableCount == 0) {
                    // No bytes for 60 s since the last send or read ends the loop. Until then it
                    // polls available() every 5 ms.
                    if (SystemClock.elapsedRealtime() - timeoutStamp >= 60 * 1000) {
                        LOGGER.i("The inputstream no data!", false);
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    } else {
                        Thread.sleep(5);
                        continue;
                    }
                } else {
                    //开始接收数据
                    if (len == 0) {
                        if (SystemClock.elapsedRealtime() - timeoutStamp >= 60 * 1000) {
                            LOGGER.i("The inputstream has not start!", false);
                            runFlag = false;
                            break;
                        } else {

                            if (SystemClock.elapsedRealtime() - timeoutStamp >= 30 * 1000) {
                                LOGGER.i("The outputstream is idle!", false);
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                onConnectIdle(IdleState.READER_IDLE);
                            }
                            Thread.sleep(5);
                            continue;

                        }

                    }
                }

                //如果收到的数据小于还需要接收的数据
                if (avaliableCount + position < len) {
                    int index = in.read(socketBuf, position, avaliableCount);
                    if (index == 0) {
                        LOGGER.i("The checkReturn is 0!", false);
                    }
                    refreshTimeoutStamp();
                    position = index + position;

                } else {
                    // Reads only the remainder, len - position, so bytes of the next packet stay
                    // in the stream. Example: position 40 with 80 available reads 60, completes
                    // the packet and leaves 20.
                    if (avaliableCount + position >= len) {
                        refreshTimeoutStamp();
                        int checkreturn = in.read(socketBuf, position, len - position);

                        if (checkreturn > 0) {
                            position += checkreturn;
                            if (position < len) {
                                continue;
                            }
                            /**已收齐一个包，重置接收位置*/
                            //转发业务处理协议
                            onReceive(this.addr, new PacketData(socketBuf, len));
                            position = 0;
                        } else {
                            // A read of 0 or -1 bytes is retried until 60 s have passed since the
                            // timestamp.
                            if (SystemClock.elapsedRealtime() - timeoutStamp >= 60 * 1000) {
                                LOGGER.i("The inputstream not receiveData!", false);
                                runFlag = false;
                                break;
                            } else {
                                continue;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                runFlag = false;
                LOGGER.e("socket error :" + e);
                break;
            }
        }
        // Cleanup order: the streams close first, then the socket via stop(), then onDisconnect,
        // which lets the client clear its connected flag.
        if (in != null) {
            try {
                in.close();
                in = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (out != null) {
            try {
                out.close();
                out = null;
                LOGGER.e("close output stream");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stop();
        onDisconnect(this.addr);
    }

    public abstract void onConnect();

    public abstract void onConnectIdle(IdleState state);

    public abstract void onReceive(InetAddress host, PacketData data);

    public abstract void onDisconnect(InetAddress host);

    /**
     * run() raises only READER_IDLE.
     */
    public static enum IdleState {
        READER_IDLE,
        WRITER_IDLE,
        ALL_IDLE;

        private IdleState() {
        }
    }
}
