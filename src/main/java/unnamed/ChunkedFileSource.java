package unnamed;

import java.io.IOException;
import java.nio.channels.FileChannel;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.handler.stream.ChunkedNioFile;

/**
 * A file written to a channel in chunks (ChunkedWriteHandler), with its channel and size at hand.
 * Each chunk goes framed as file data (ServerRegistry.FILE_DATA); once its channel is closed (a
 * stopped upload) the file ends where it is, and what was written after it follows at once.
 */
public class ChunkedFileSource extends ChunkedNioFile {
    public final FileChannel fileChannel;
    public final long size;

    public ChunkedFileSource(FileChannel channel) throws IOException {
        super(channel);
        fileChannel = channel;
        size = channel.size();
    }

    @Override
    public ByteBuf readChunk(ByteBufAllocator allocator) throws Exception {
        ByteBuf chunk = fileChannel.isOpen() ? super.readChunk(allocator) : null;
        if (chunk == null) {
            return null;
        }
        ByteBuf length = allocator.buffer(4).writeInt(chunk.readableBytes() | ServerRegistry.FILE_DATA);
        return Unpooled.wrappedBuffer(length, chunk);
    }
}
