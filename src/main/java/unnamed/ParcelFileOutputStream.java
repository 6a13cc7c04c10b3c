/*
 * A FileOutputStream that, when built from a ParcelFileDescriptor, also closes that descriptor
 * after the stream itself is closed.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ParcelFileOutputStream extends FileOutputStream {

    private ParcelFileDescriptor descriptor;

    public ParcelFileOutputStream(File file) throws FileNotFoundException {
        // false means the file is truncated rather than appended to.
        super(file, false);
    }

    private ParcelFileOutputStream(FileDescriptor fd) {
        super(fd);
    }

    public ParcelFileOutputStream(ParcelFileDescriptor parcelFd) {
        this(parcelFd.getFileDescriptor());
        descriptor = parcelFd;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // Streams opened from a File have no descriptor; nulling it makes a second close skip it.
        if (descriptor == null) return;
        descriptor.close();
        descriptor = null;
    }
}
