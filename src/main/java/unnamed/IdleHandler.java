/*
 * Netty inbound handler that tracks the time of the last inbound message. Once start runs, it
 * checks that time on the channel's executor every period. Between calls to start and stop it
 * fires READER_IDLE_STATE_EVENT for each check that finds a full period without reads. Messages
 * pass through unchanged.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.concurrent.ScheduledFuture;

/**
 * Idle timer of one connection. Between start and stop it fires a reader-idle event down the
 * pipeline after each period in which no frame arrived.
 */
public final class IdleHandler extends ChannelInboundHandlerAdapter {
    private static final String TAG = "dlh";

    private final long periodMillis;
    private volatile long lastRead;
    private ScheduledFuture<?> timer;

    public IdleHandler(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    /**
     * Cancelling any earlier timer first keeps a single schedule running. The idle clock restarts
     * now, and the first check comes one period later.
     */
    public final void start(ChannelHandlerContext ctx) {
        stop(ctx);
        lastRead = System.currentTimeMillis();
        timer = ctx.executor().scheduleAtFixedRate(() -> check(ctx), periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    public final void stop(ChannelHandlerContext ctx) {
        if (timer != null) {
            timer.cancel(false);
            timer = null;
        }
    }

    private void check(ChannelHandlerContext ctx) {
        // With a period of 5000 and a read at 3000: the check at 5000 sees 2000 and stays quiet,
        // and the check at 10000 sees 7000 and fires. The event repeats at every check until a
        // message arrives.
        if (System.currentTimeMillis() - lastRead >= periodMillis) {
            ctx.pipeline().fireUserEventTriggered(IdleStateEvent.READER_IDLE_STATE_EVENT);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Every inbound message resets the idle clock before it is forwarded.
        lastRead = System.currentTimeMillis();
        ctx.fireChannelRead(msg);
    }
}
