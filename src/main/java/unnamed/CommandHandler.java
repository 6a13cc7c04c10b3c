package unnamed;

/**
 * One request of a connected peer, answered through the peer's link.
 */
public abstract class CommandHandler {
    public Peer session;

    public abstract void execute();

    /** The handler of a request frame's command, or null for one that has none. */
    static CommandHandler of(int command) {
        switch (command) {
            case DeviceRepository.LIST:
                return new VolumeListAction();
            case DeviceRepository.SEARCH:
                return new FolderListAction();
            case DeviceRepository.CREATE:
                return new EntryAction(false);
            case DeviceRepository.RENAME:
                return new EntryAction(true);
            case DeviceRepository.UPLOAD:
                return new DownloadAction();
            case DeviceRepository.CONTROL:
                return new DownloadControlAction();
            case DeviceRepository.DOWNLOAD:
                return new UploadAction();
            case DeviceRepository.FETCH:
                return new UploadControlAction();
            default:
                return null;
        }
    }

    /**
     * Whether the peer may reach path on the volume: it is paired, sees hidden paths only when
     * allowed, and, licensed, only what its access states let through.
     */
    final boolean mayAccess(KeyBytes volumeId, SafePath path) {
        DeviceRecord config = session.owner.config;
        return config.enabled.get() && (config.starred.get() || !path.hasHiddenSegment)
                && (!LicenseState.isLicensed() || session.owner.eventListener.contains(volumeId, path));
    }
}
