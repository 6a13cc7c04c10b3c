/*
 * A FileInputStream that, when built from a ParcelFileDescriptor, also closes that descriptor
 * after the stream itself is closed.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ParcelFileInputStream extends FileInputStream {

    private ParcelFileDescriptor descriptor;

    public ParcelFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }

    private ParcelFileInputStream(FileDescriptor fd) {
        super(fd);
    }

    public ParcelFileInputStream(ParcelFileDescriptor parcelFd) {
        this(parcelFd.getFileDescriptor());
        descriptor = parcelFd;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // Streams opened from a File have no descriptor. Nulling it makes a second close skip the
        // descriptor.
        if (descriptor == null) return;
        descriptor.close();
        descriptor = null;
    }
}
