/*
 * Handles a request to copy listed folders and files into a directory on a local volume. It
 * validates the request path and entries, checks the session's permission flags, and selects
 * folder entries and new files that pass the hidden, overwrite and license or cache checks. It
 * then verifies free space and starts the transfer task only when that task is idle. Each outcome
 * is answered by an error or status byte or by a FileSortState carrying a result code and the
 * accepted folder indices.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadAction extends CommandHandler {
    private static final String TAG = "dba";

    @Override
    public final void execute() {
        DataBundle proto = session.readRequest();
        FolderListing request = new FolderListing(proto);
        SafePath path = new SafePath(request.name);
        // A path that SafePath had to sanitize, a missing owner or an empty folder list is
        // rejected with error -2 before any lookup.
        boolean valid = !path.wasSanitized && request.owner != null && request.folders.size() != 0;
        if (!valid) {
            session.sendError((byte) -2);
            return;
        }

        String p = path.normalized;
        // The root path gets a trailing slash, so "docs" becomes "docs/" while "docs/" stays as it
        // is.
        if (!p.endsWith("/")) {
            p += "/";
        }

        VendorEntry volume = SessionManager.getRegistry().findVolume(request.owner);

        FileSortState result = new FileSortState();
        if (volume == null) {
            result.sortOrder = ResultCode2.NO_VOLUME;
            session.send(result.toProto(), false);
            return;
        }

        // Session config flags: starred allows hidden paths, enabled allows the transfer at all,
        // verified allows writing over existing entries.
        boolean allowHidden = session.owner.config.starred.get();
        boolean allowDownload = session.owner.config.enabled.get();
        boolean allowOverwrite = session.owner.config.verified.get();

        if (!allowDownload) {
            result.sortOrder = ResultCode2.ACCESS_DENIED;
            session.send(result.toProto(), false);
            return;
        }
        // Checks the root path itself; each entry below is checked again on its own.
        if (path.hasHiddenSegment && !allowHidden) {
            result.sortOrder = ResultCode2.ACCESS_DENIED;
            session.send(result.toProto(), false);
            return;
        }

        StorageFile root = new StorageFile(volume, p);
        if (!root.isDirectory()) {
            result.sortOrder = ResultCode2.NOT_A_DIRECTORY;
            session.send(result.toProto(), false);
            return;
        }

        ArrayList<StorageFile> files = new ArrayList<>();
        ArrayList<StorageFile> desktopFiles = new ArrayList<>();
        new HashMap<>();
        CacheStore cache = session.owner.eventListener;
        long size = 0L;

        // Check folders to see that all are valid.
        for (int i = 0; i < request.folders.size(); i++) {
            TransferEntry entry = request.folders.get(i);
            // One empty or null folder entry aborts the whole request with error -2, even if the
            // others were valid.
            boolean invalid = entry == null || entry.name.length() == 0;
            if (invalid) {
                session.sendError((byte) -2);
                return;
            }
            // Entries resolve under request.path when it is set; otherwise the entry name is used
            // directly, in both cases relative to root.
            String s = request.path;
            if (s == null || s.length() == 0) {
                s = entry.name;
            } else {
                SafePath x = new SafePath(s);
                SafePath y = x.resolve(entry.name);
                s = y.toString();
            }
            StorageFile f = new StorageFile(root, s);
            boolean ignoreFolder = !allowHidden && f.path.hasHiddenSegment;
            // True when overwriting is not allowed and the target already exists; such entries are
            // skipped.
            boolean canOverwrite = !allowOverwrite && f.exists();
            boolean iconFolder = f.exists() && f.isDirectory();

            if (ignoreFolder || canOverwrite || iconFolder) {
                // Skipped: hidden, not allowed to overwrite, or a directory is in the way.
            } else if (!LicenseState.isLicensed() || cache.contains(f.volume.id, f.path)) {
                size += entry.size;
                result.ids.add(i);
                files.add(f);
            }
        }
        if (files.size() == 0) {
            result.sortOrder = ResultCode2.NO_FILES;
            session.send(result.toProto(), false);
            return;
        }
        long freeSpace = volume.getFreeSpace();
        // Only accepted folder sizes count toward the space check; for example, folders of 300 and
        // 500 bytes need 800 bytes free.
        if (size > freeSpace) {
            result.sortOrder = ResultCode2.NO_SPACE;
            session.send(result.toProto(), false);
            return;
        }

        // Check files to see that no overwrite occurs.
        for (int i = 0; i < request.files.size(); i++) {
            String s = request.files.get(i);
            boolean invalid = s == null || s.length() == 0;
            if (invalid) {
                session.sendError((byte) -2);
                return;
            }
            if (request.path != null && request.path.length() != 0) {
                SafePath x = new SafePath(request.path);
                SafePath y = x.resolve(s);
                s = y.toString();
            }
            StorageFile f = new StorageFile(root, s);
            // Files are kept only where nothing exists at the target, so an existing file is left
            // out rather than replaced.
            boolean canOverwrite = !f.exists();
            boolean ignoreHidden = !(!allowHidden && f.path.hasHiddenSegment);

            if (canOverwrite && ignoreHidden
                    && (!LicenseState.isLicensed() || cache.contains(f.volume.id, f.path))) {
                desktopFiles.add(f);
            }
        }
        DataFlowTask flow = session.owner.services.transfer;
        // A transfer in any phase other than IDLE blocks a new one with status -3, even after all
        // validation has passed.
        if (flow.state != SessionPhase.IDLE) {
            session.sendStatus((byte) -3);
            return;
        }

        // The OK reply goes out after startUpload is called and carries the accepted folder
        // indices.
        flow.startUpload(files, desktopFiles, root);
        result.sortOrder = ResultCode2.OK;
        session.send(result.toProto(), false);
    }
}
