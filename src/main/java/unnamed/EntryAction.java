/*
 * Handles one request to change an entry on a local volume, either a rename or the non-rename path
 * through FileUtils.validateName. It reads the request bundle from the session and rejects a
 * malformed one with error byte -2. It then resolves the volume by the string in field 0 and
 * checks access to the path through mayAccess. It always answers with a DeviceInfoResult converted
 * by toProto.
 */
package unnamed;

/** Creates a file or folder, or renames an entry, on one of this device's volumes. */
public class EntryAction extends CommandHandler {
    private static final String TAG = "dbe";

    private final boolean rename;

    EntryAction(boolean rename) {
        this.rename = rename;
    }

    @Override
    public final void execute() {
        DataBundle request = session.readRequest();
        String path = request == null ? null : request.getString(1);
        // Error -2 is sent when the request or the path in field 1 is missing, when SafePath had
        // to sanitize the path, or when a rename lacks the new name in field 3.
        if (path == null || new SafePath(path).wasSanitized || rename && request.getString(3) == null) {
            session.sendError((byte) -2);
            return;
        }
        VendorEntry volume = DeviceRepository.findLocalVolume(request.getString(0));
        DeviceInfoResult result;
        if (volume == null) {
            result = new DeviceInfoResult();
            result.status = DeviceInfoResult.DeviceInfoStatus.NOT_FOUND;
        } else if (!mayAccess(volume.id, new SafePath(path))) {
            result = new DeviceInfoResult();
            result.status = DeviceInfoResult.DeviceInfoStatus.ACCESS_DENIED;
        } else if (rename) {
            // Field 3 is the new name; the boolean in field 2 is passed on to FileUtils in both
            // branches.
            result = FileUtils.renameEntry(volume, path, request.getString(3), request.getBoolean(2));
        } else {
            result = FileUtils.validateName(volume, path, request.getBoolean(2));
        }
        // NOT_FOUND and ACCESS_DENIED are also sent as ordinary replies, not through sendError.
        session.send(result.toProto(), false);
    }
}
