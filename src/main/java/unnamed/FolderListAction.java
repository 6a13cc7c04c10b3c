/*
 * Answers a folder-listing request. It reads a store id from the nested bundle in field 0 and a
 * path from field 1, and rejects bad input with error -2. It looks the volume up in the session
 * registry, checks access, and replies with a ShareRequest.
 */
package unnamed;

/** Answers with the entries of a folder of one of this device's volumes, as a ShareRequest. */
public class FolderListAction extends CommandHandler {
    private static final String TAG = "dbd";

    @Override
    public final void execute() {
        DataBundle request = session.readRequest();
        // A missing request or an unreadable id leaves path null, so both fall into the error
        // branch below.
        KeyBytes id = request == null ? null : KeyBytes.ofStore(request.getBundle(0));
        String path = id == null ? null : request.getString(1);
        if (path == null || new SafePath(path).wasSanitized) {
            session.sendError((byte) -2);
            return;
        }
        VendorEntry volume = SessionManager.getRegistry().findVolume(id);
        ShareRequest result;
        if (volume == null) {
            result = new ShareRequest(path, id);
            result.kind = ShareRequest.Kind.NOT_FOUND;
        } else if (!mayAccess(id, new SafePath(path))) {
            result = new ShareRequest(path, id);
            result.kind = ShareRequest.Kind.DENIED;
        } else {
            // Passes the owner's starred set and the boolean in field 2 to the listing.
            result = DeviceRepository.listFolder(volume, path, session.owner.config.starred.get(), request.getBoolean(2));
        }
        session.send(result.toProto(), false);
    }
}
