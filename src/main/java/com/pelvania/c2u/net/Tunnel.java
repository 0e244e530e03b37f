/*
 * Owns the single socket connection to the push server and frames reads and writes over it. It
 * connects directly on port 8080, or on a WAP access point through an HTTP CONNECT request sent to
 * a fixed proxy. Once the streams exist, open sends a heartbeat-init packet through a lazily
 * created HandleMessage. read parses a header of three integers (label, type, length) and then a
 * body into a MessageBean, while send writes raw bytes. Both read and send close the tunnel and
 * throw if it is down, so callers must call open or reOpen again before retrying.
 */
package com.pelvania.c2u.net;

import android.os.SystemClock;

import com.pelvania.c2u.bean.MessageBean;
import com.pelvania.c2u.bean.MessageBeanFactory;
import com.pelvania.c2u.bean.MessageRouting;
import com.pelvania.c2u.push.HandleMessage;
import com.pelvania.c2u.service.RegistrationService;
import com.pelvania.c2u.util.CommonUtils;
import com.pelvania.c2u.util.LogUtil;
import com.pelvania.c2u.util.NetworkUtil;
import com.pelvania.c2u.util.PreferenceUtil;
import com.pelvania.c2u.util.WapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class Tunnel {

    private static final int MIN_RECONN_INTERVAL = 8000;
    /**
     * Read from preferences once, when the class is loaded.
     */
    public static int currentHBInterval = PreferenceUtil.getLastHBInterval();

    // 16 k as most
    public static final int MOST_BUFFER_SIZE = 1024 * 16;

    public static final String TAG = "Tunnel";
    /**
     * Reason labels for heartbeat init; open passes EXCEPTION_CHOKE or EXCEPTION_NONE together
     * with the matching heartbeat enum value.
     */
    public static final String EXCEPTION_NORMAL = "exception";
    public static final String EXCEPTION_CALL = "call";
    public static final String EXCEPTION_CHOKE = "choke";
    public static final String EXCEPTION_NONE = "none";

    private static Tunnel instance;
    private boolean connected;

    private Socket socket;
    private InputStream socketIn;
    private OutputStream socketOut;
    private HandleMessage handleMessage = null;


    /**
     * Elapsed-realtime stamp of the last completed open. At 0, the first open waits only if fewer
     * than eight seconds have passed since boot.
     */
    private long lastConnectTime = 0L;

    private Tunnel() {
        handleMessage = null;
        connected = false;
        lastConnectTime = 0L;
    }

    public synchronized static Tunnel getInstance() {
        if (instance == null) {
            instance = new Tunnel();
        }
        return instance;
    }

    /**
     * Does nothing when already connected; otherwise it may sleep, connects, initialises the
     * streams, then sends the heartbeat init.
     */
    public void open(boolean choke) throws IOException {
        if (isConnected()) {
            LogUtil.d(TAG, "Current status is connected don't need open.");
        } else {
            // Example: last open at 100000 ms and now at 103000 ms gives 8000 - 103000 + 100000 =
            // 5000, so the thread sleeps 5 s; an interrupt ends the wait early without notice.
            long i = 8000L - SystemClock.elapsedRealtime() + lastConnectTime;
            if (i > 0L)
                try {
                    Thread.sleep(i);
                } catch (InterruptedException interruptedexception) {
                }
            // Authentication belongs to one connection, so the flag is cleared before any new
            // socket is made.
            RegistrationService.isAuthed = false;

            // 获得当前链接的接入点类型：cmwap;
            InetAddress inetAddress = NetworkUtil.getServerIP();
            boolean isWap = new WapUtil().judgeWap();
            if (isWap) {
                // On a WAP access point the socket goes to a fixed proxy, which is then asked to
                // tunnel to the server's port 8080.
                socket = new Socket("10.0.0.172", 80);// 创建socket
                socket.setKeepAlive(true);// 开启keepAlive属性
                LogUtil.d(TAG,
                        "now Connection is :"
                                + socket.getRemoteSocketAddress().toString());

                // The streams must exist before the CONNECT request is written; the first call
                // also creates handleMessage.
                initReaderAndWriter();// 获取输入输出流

                // 发送http请求头信息builder;
                String httpHeader = "CONNECT " + inetAddress.getHostAddress()
                        + ":8080 HTTP/1.1\r\nUser-Agent: \r\n\r\n";
                socketOut.write(new String(httpHeader).getBytes());

                // 读取响应http响应头信息；
                byte[] bytResponse = new byte[1024];// 存储http响应头信息的缓冲器
                // Takes at most one 1024-byte read as the proxy's reply and only logs it; end of
                // stream becomes an IOException.
                int bytCount = socketIn.read(bytResponse, 0, bytResponse.length);
                if (bytCount < 0) {
                    throw new IOException("Wap proxy closed the connection");
                }
                String httpResponse = new String(bytResponse, 0, bytCount);
                LogUtil.i(TAG, "Wap Proxy Http response --> " + httpResponse);

            } else {
                LogUtil.d("Tunnel::open", "");
                socket = new Socket(inetAddress, 8080);
                socket.setKeepAlive(true);// 开启keepAlive属性
                initReaderAndWriter();
            }
            // Disables Nagle's algorithm so small packets are written out without waiting to
            // batch.
            socket.setTcpNoDelay(true);

            LogUtil.d(TAG, "now Connection is :"
                    + socket.getRemoteSocketAddress().toString());
            // The tunnel is marked connected before the heartbeat init goes out, but
            // lastConnectTime is stamped only after that call returns, so a throwing send leaves
            // the old stamp.
            connected = true;
            MessageRouting.HeartbeatInit.HeartbeatException exceptionNum;
            exceptionNum = choke ? MessageRouting.HeartbeatInit.HeartbeatException.choke
                    : MessageRouting.HeartbeatInit.HeartbeatException.none;

            // handleMessage is non-null here because both branches ran initReaderAndWriter.
            handleMessage.sendHeartbeatInit(exceptionNum,
                    choke ? EXCEPTION_CHOKE : EXCEPTION_NONE);
            lastConnectTime = SystemClock.elapsedRealtime();
            LogUtil.i(TAG, "Tunnel opened...");

        }
    }

    /**
     * Clears the connected and auth flags first, then closes the socket and streams, ignoring any
     * exception thrown along the way.
     */
    public void close() {
        LogUtil.w(TAG, "Closing tunnel...");
        connected = false;
        RegistrationService.isAuthed = false;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            LogUtil.w(TAG, "Socket closed.");
            if (socketIn != null) {
                socketIn.close();
                socketIn = null;
            }
            LogUtil.w(TAG, "input stream closed.");
            if (socketOut != null) {
                socketOut.close();
                socketOut = null;
            }
            LogUtil.w(TAG, "out stream closed.& Tunnel closed.");
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so concurrent reOpen calls on this instance run one at a time; open alone is
     * not synchronized.
     */
    public synchronized void reOpen(boolean choke) throws IOException {
        close();
        open(choke);
    }

    /**
     *  Read a packet from the tunnel
     */
    public MessageBean read() throws IOException {
        checkConnection();

        // Frame layout: label, type and body length as integers read through
        // CommonUtils.readInteger, followed by length body bytes.
        int label = CommonUtils.readInteger(socketIn);
        int type = CommonUtils.readInteger(socketIn);
        int length = CommonUtils.readInteger(socketIn);

        LogUtil.d(TAG, "read label:type:length <--> " + label + ":" + type
                + ":" + length);

        // Bodies larger than 16384 bytes are rejected before any buffer is allocated.
        if (length > MOST_BUFFER_SIZE) {
            throw new IOException("Error read buffer size!");
        }

        byte[] buffer = null;
        try {
            buffer = new byte[length];
        } catch (OutOfMemoryError e) {
            LogUtil.d(TAG, "Catch the 'array size too large' error! ["
                    + length + "]", e);
            buffer = new byte[length];
        }

        int numRead = 0;
        int offset = 0;
        try {
            // Loops because one read may return fewer bytes than asked; for example, a 100-byte
            // body arriving as 60 then 40 bytes takes two passes.
            while (offset < buffer.length) {
                numRead = socketIn.read(buffer, offset, buffer.length - offset);
                if (numRead < 0) {
                    throw new IOException("Tunnel::read$end of stream");
                }
                offset += numRead;
            }
        } catch (SocketTimeoutException e) {
            LogUtil.d(TAG, "Time Out ! offset:[" + offset + "] -- numRead :["
                    + numRead + "] label,type,length [" + label + "," + type + "," + length + "]");
        }

        // create a MessageBean from buffer
        return MessageBeanFactory.getInstance().create(label, type, buffer);

    }

    /**
     * Write a byte array to the tunnel
     */
    public void send(byte[] msg) throws IOException {
        // Closes the tunnel and throws IOException if it is not connected.
        checkConnection();

        LogUtil.d("Tunnel::send", "willing..." + msg.length);
        socketOut.write(msg);
        LogUtil.d("Tunnel::send", " success");
        socketOut.flush();

    }

    private void checkConnection() throws IOException {
        if (!isConnected()) {
            close();
            throw new IOException("not connected");
        }
    }

    public boolean isConnected() {
        // Requires the flag set by open and a live socket object that reports connected; close
        // clears both the flag and the socket.
        return connected && socket != null && socket.isConnected();

    }

    private void initReaderAndWriter() throws IOException {
        socketOut = socket.getOutputStream();
        socketIn = socket.getInputStream();
        // handleMessage is created once and reused across reconnects.
        if (handleMessage == null) {
            handleMessage = new HandleMessage();
        }
    }
}
