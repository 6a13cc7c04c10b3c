/*
 * Checks a listing request, then hands the items to a FileListController. Its callbacks send the
 * listing, and its completion frees the session's transfer slot. Malformed input gets
 * sendError(-2); an unknown volume, refused access or a busy slot gets sendStatus(-3).
 */
package unnamed;

import java.util.ArrayList;

/**
 * Serves a download of a paired peer: scans the requested items of a folder and answers with
 * the files and empty folders they hold (an ItemListMessage); UploadControlAction then sends
 * each file asked for.
 */
public class UploadAction extends CommandHandler {
    private static final String TAG = "dbf";

    @Override
    public final void execute() {
        // The request holds the volume key at 0, the folder path at 1 and the item names at 2.
        // Each step stops at the first missing part, which leaves names null.
        DataBundle request = session.readRequest();
        KeyBytes id = request == null ? null : KeyBytes.ofStore(request.getBundle(0));
        String path = id == null ? null : request.getString(1);
        ProtoArray names = path == null ? null : request.getArray(2);
        // A path that SafePath had to sanitize counts as malformed, like an empty name list.
        if (names == null || names.items.size() == 0 || new SafePath(path).wasSanitized) {
            session.sendError((byte) -2);
            return;
        }
        VendorEntry volume = SessionManager.getRegistry().findVolume(id);
        DataFlowTask flow = session.owner.services.transfer;
        // Only one served download runs per session at a time, so the slot must be IDLE.
        if (volume == null || !mayAccess(id, new SafePath(path)) || flow.state != SessionPhase.IDLE) {
            session.sendStatus((byte) -3);
            return;
        }
        StorageFile folder = new StorageFile(volume.root, path);
        ArrayList<StorageFile> held = new ArrayList<>();
        for (int i = 0; i < names.items.size(); i++) {
            String name = names.getString(i);
            // Each name is checked like the path, so an empty name or one SafePath alters rejects
            // the whole request.
            if (name == null || name.length() == 0 || new SafePath(name).wasSanitized) {
                session.sendError((byte) -2);
                return;
            }
            held.add(new StorageFile(folder, name));
        }
        // Claimed before the listing starts, so a second request is turned away at the check
        // above. The last lambda returns the slot to IDLE and clears download.
        flow.state = SessionPhase.UPLOADING;
        Peer peer = session;
        flow.download = new FileListController(session.owner, held, folder.path.normalized, new FileListController.ListCallback() {
            @Override
            public void onListed(ArrayList<TransferEntry> files, ArrayList<String> subFolder, long size) {
                ItemListMessage reply = new ItemListMessage();
                reply.kind = ResultCode.DEFAULT;
                reply.items = files;
                reply.names = subFolder;
                peer.send(reply.toProto(), false);
            }

            @Override
            public void onDone() {
                peer.sendStatus((byte) -3);
            }
        }, () -> {
            flow.download = null;
            flow.state = SessionPhase.IDLE;
        });
    }
}
