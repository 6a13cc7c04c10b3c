package unnamed;

import java.io.IOException;
import java.nio.channels.FileChannel;

import io.netty.handler.stream.ChunkedNioFile;

/** A file written to a channel in chunks (ChunkedWriteHandler), with its channel and size at hand. */
public class ChunkedFileSource extends ChunkedNioFile {
    public final FileChannel fileChannel;
    public final long size;

    public ChunkedFileSource(FileChannel channel) throws IOException {
        super(channel);
        fileChannel = channel;
        size = channel.size();
    }
}
