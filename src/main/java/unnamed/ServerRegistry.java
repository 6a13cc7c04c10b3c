package unnamed;

import android.util.Log;

import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * The links between devices, on netty. A frame is a 4-byte length and its bytes; a file goes as
 * frames of its chunks, their length marked FILE_DATA (ChunkedFileSource), so that a request that
 * comes in the middle of a file is read as a request and not as the file's bytes. Every link, the
 * ones the server accepts and the ones a Session opens, gets a Connection whose
 * KeepAliveHandler answers pings and pings a peer that has gone quiet. The server's listener
 * hears DeviceAdded and DeviceRemoved with the Connection of each accepted link.
 */
public final class ServerRegistry {
    private static final String TAG = "dlr";
    private static final int MAX_FRAME = 16 * 1024 * 1024;
    private static final long IDLE_MILLIS = 10000L;
    /** The top bit of a frame's length: the frame is a chunk of a file. */
    static final int FILE_DATA = 0x80000000;

    private static final ArrayList<Channel> servers = new ArrayList<>();
    private static EventLoopGroup group;

    private static EventLoopGroup loop() {
        if (group == null) {
            group = new NioEventLoopGroup();
        }
        return group;
    }

    public static synchronized void startServer(int port, AppEventListener listener) {
        try {
            ServerBootstrap bootstrap = new ServerBootstrap()
                    .group(loop())
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new LinkInitializer(null, listener));
            servers.add(bootstrap.bind(port).syncUninterruptibly().channel());
        } catch (Exception e) {
            Log.e(TAG, "server not started on " + port, e);
        }
    }

    /**
     * Opens the primary link of a session.
     */
    static synchronized ChannelFuture connect(Session session, String address, int port) {
        return new Bootstrap()
                .group(loop())
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .handler(new LinkInitializer(session, null))
                .connect(address, port);
    }

    public static synchronized void stopAll() {
        for (Channel server : servers) {
            server.close().syncUninterruptibly();
        }
        servers.clear();
        if (group != null) {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            group = null;
        }
    }

    static final class LinkInitializer extends ChannelInitializer<SocketChannel> {
        private final Session session;
        private final AppEventListener listener;

        LinkInitializer(Session session, AppEventListener listener) {
            this.session = session;
            this.listener = listener;
        }

        @Override
        protected void initChannel(SocketChannel channel) {
            // A file's chunks come framed (ChunkedFileSource), so the ChunkedWriteHandler sits below
            // the prepender that frames the messages. The decoder leaves the length on the frame.
            channel.pipeline().addLast(
                    new LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, 0, 0) {
                        @Override
                        protected long getUnadjustedFrameLength(ByteBuf buf, int offset, int length, ByteOrder order) {
                            return buf.getUnsignedInt(offset) & ~FILE_DATA;
                        }
                    },
                    new ChunkedWriteHandler(),
                    new LengthFieldPrepender(4),
                    new IdleHandler(IDLE_MILLIS),
                    new LinkHandler(session, listener));
        }
    }

    /**
     * One link. session is null for a link the server accepted and the opening Session otherwise.
     */
    static final class LinkHandler extends SimpleChannelInboundHandler<ByteBuf> {
        private final Session session;
        private final AppEventListener listener;
        private Connection manager;

        LinkHandler(Session session, AppEventListener listener) {
            this.session = session;
            this.listener = listener;
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            // Outgoing links count apart from incoming ones in the statistics.
            manager = new Connection(ctx, session != null);
            if (session == null) {
                SessionEvents.activityStarted();
                String address = ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
                DeviceManager.accept(manager, address);
            } else {
                SessionEvents.serviceStarted();
                session.attach(manager);
            }
            manager.keepAlive.watch();
            if (listener != null) {
                listener.onEvent(EventType.DeviceAdded, manager);
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            boolean fileData = frame.readInt() < 0;
            byte[] data = ByteBufUtil.getBytes(frame);
            if (fileData) {
                // A chunk that comes when no file is expected any more (it was stopped) is dropped.
                manager.keepAlive.waiting = false;
                manager.session.onData(data);
            } else if (!manager.keepAlive.onMessage(data)) {
                manager.session.onFrame(data);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object event) {
            if (event instanceof IdleStateEvent) {
                manager.keepAlive.ping();
            } else {
                ctx.fireUserEventTriggered(event);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            manager.keepAlive.unwatch();
            if (session == null) {
                SessionEvents.activityStopped();
            } else {
                SessionEvents.serviceStopped();
            }
            manager.session.onClosed();
            if (listener != null) {
                listener.onEvent(EventType.DeviceRemoved, manager);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.w(TAG, "link closed", cause);
            ctx.close();
        }
    }
}
