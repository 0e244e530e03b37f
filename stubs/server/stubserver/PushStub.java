/*
 * Stand-in for the push server: plain TCP on port 8080 of the address that the setting c2u.push.host names,
 * frames of a 12-byte big-endian header (label, MessageCMD number, length) and a MessageRouting body.
 * It answers the client's requests the way the client expects, hands out a client id per bound app,
 * records every frame it receives, and pushes a message when its caller asks.
 */
package stubserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.pelvania.c2u.bean.MessageRouting.Credential;
import com.pelvania.c2u.bean.MessageRouting.HeartbeatResponse;
import com.pelvania.c2u.bean.MessageRouting.Message;
import com.pelvania.c2u.bean.MessageRouting.MessageCMD;
import com.pelvania.c2u.bean.MessageRouting.Response;
import com.pelvania.c2u.bean.MessageRouting.ServiceBind;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushStub {

    /** A frame the client sent. */
    public static class Frame {
        public final int label;
        public final MessageCMD type;
        public final byte[] body;

        Frame(int label, MessageCMD type, byte[] body) {
            this.label = label;
            this.type = type;
            this.body = body;
        }
    }

    public static final String CLIENT_ID = "c1001";
    private final int heartbeatDelay;
    private final ServerSocket server;
    private final List<Frame> frames = new CopyOnWriteArrayList<>();
    private volatile Socket client;
    private final java.util.concurrent.atomic.AtomicInteger closed = new java.util.concurrent.atomic.AtomicInteger();

    public PushStub(String host, int heartbeatDelay) throws IOException {
        this.heartbeatDelay = heartbeatDelay;
        server = new ServerSocket(8080, 5, InetAddress.getByName(host));
        Thread t = new Thread(this::serve, "push-stub");
        t.setDaemon(true);
        t.start();
    }

    public List<Frame> frames() {
        return frames;
    }

    /** How many connections the clients have closed. */
    public int disconnected() {
        return closed.get();
    }

    public boolean received(MessageCMD type) {
        return frames.stream().anyMatch(f -> f.type == type);
    }

    /** Pushes a MESSAGE (label 0) to the connected client. */
    public void push(String uid, String to, String content) throws IOException {
        send(client, 0, MessageCMD.MESSAGE, Message.newBuilder().setUid(uid).setTo(to).setFrom("server")
                .setDate(System.currentTimeMillis()).setContent(ByteString.copyFrom(content, StandardCharsets.UTF_8)).build());
    }

    /** Drops the connection, as a lost network does. */
    public void disconnect() throws IOException {
        Socket s = client;
        if (s != null) s.close();
    }

    public void stop() throws IOException {
        server.close();
        disconnect();
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                client = s;
                Thread t = new Thread(() -> read(s), "push-stub-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int label = in.readInt();
                MessageCMD type = MessageCMD.forNumber(in.readInt());
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                frames.add(new Frame(label, type, body));
                answer(s, label, type, body);
            }
        } catch (IOException e) {
            // the client went away
            closed.incrementAndGet();
        }
    }

    private void answer(Socket s, int label, MessageCMD type, byte[] body) throws IOException {
        switch (type) {
            case HEARTBEAT_INIT:
            case HEARTBEAT:
                send(s, label, MessageCMD.HEARTBEAT_RESPONSE, HeartbeatResponse.newBuilder().setDelay(heartbeatDelay).build());
                break;
            case DEVICE_REGISTER:
                send(s, label, MessageCMD.CREDENTIAL, Credential.newBuilder().setId("dev1").setSecureKey("key1").build());
                break;
            case SERVICE_BIND:
                send(s, label, MessageCMD.SERVICE_BIND_UPDATE, ServiceBind.newBuilder()
                        .setApplicationId(ServiceBind.parseFrom(body).getApplicationId()).setClientId(CLIENT_ID).build());
                break;
            case SERVICE_UNBIND:
                send(s, label, MessageCMD.SERVICE_BIND_UPDATE, ServiceBind.newBuilder()
                        .setApplicationId(ServiceBind.parseFrom(body).getApplicationId()).setClientId("").build());
                break;
            case AUTH:
            case ACKNOWLEDGEMENT:
            case MESSAGE:
                send(s, label, MessageCMD.RESPONSE, Response.newBuilder().setStatus("SUCCESS").build());
                break;
            default:
                break;
        }
    }

    private synchronized void send(Socket s, int label, MessageCMD type, MessageLite body) throws IOException {
        byte[] b = body.toByteArray();
        OutputStream out = s.getOutputStream();
        out.write(ByteBuffer.allocate(12 + b.length).putInt(label).putInt(type.getNumber()).putInt(b.length).put(b).array());
        out.flush();
    }
}
