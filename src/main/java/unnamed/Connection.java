/*
 * Wraps one Netty channel context for a client link and writes byte arrays to it as raw buffers or
 * binary WebSocket frames. Sent byte counts are added to SessionEvents. Each instance gets a
 * random session id and its own KeepAliveHandler, which uses send and close for its ping and pong
 * exchange.
 */
package unnamed;

import java.util.HashMap;
import java.util.UUID;

import javax.security.cert.X509Certificate;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;

public class Connection {
    private static final String TAG = "dic";

    public final ChannelHandlerContext client;

    public final boolean compressed;

    public final boolean encrypted;

    public final KeepAliveHandler keepAlive = new KeepAliveHandler(this);

    public final UUID sessionId;

    private final HashMap<String, String> headers = new HashMap<>();

    private String token = null;

    public X509Certificate certificate;

    public Session connection;

    public Peer session;

    public Connection(ChannelHandlerContext context, boolean compressed) {
        this.client = context;
        this.compressed = compressed;
        encrypted = false;
        sessionId = UUID.randomUUID();
    }

    public final Channel getClient() {
        return client.channel();
    }

    /**
     * Drops data silently when the channel is inactive. Payloads longer than one byte are added to
     * broadcast or service totals by the compressed flag, so single-byte keep-alive messages are
     * not counted. The void promise means write failures are not reported back here.
     */
    public final void send(byte[] data) {
        if (!getClient().isActive()) {
            return;
        }

        if (data.length > 1) {
            if (this.compressed) {
                SessionEvents.addBroadcastTime(data.length);
            } else {
                SessionEvents.addServiceTime(data.length);
            }
        }

        ByteBuf buf = Unpooled.wrappedBuffer(data);
        // With encrypted set, the buffer goes out inside a binary WebSocket frame; otherwise the
        // raw buffer is written.
        this.client.writeAndFlush(this.encrypted ? (Object) new BinaryWebSocketFrame(buf) : (Object) buf, this.client.voidPromise());
    }

    public final void close() {
        this.client.close();
    }
}
