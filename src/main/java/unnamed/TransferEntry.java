/*
 * One file or folder of a transfer listing, built from a StorageFile or from a received bundle.
 * Folders carry no MIME type and a size of 0; files carry their MIME type and length.
 */
package unnamed;

public final class TransferEntry {
	private final boolean directory;
	public final long size;
	public final String name;
	private final String location;

	public TransferEntry(StorageFile entry, String path) {
		directory = entry.isDirectory();
		name = path;
		if (directory) {
			location = null;
			size = 0L;
		}
		else {
			location = entry.getMimeType();
			size = entry.length();
		}
	}

	public TransferEntry(StorageFile file) {
		this(file, file.path.normalized);
	}

	public TransferEntry(DataBundle bundle) {
		directory = bundle.getBoolean(0);
		size = bundle.getLong(1);
		name = bundle.getString(2);
		location = bundle.getString(3);
	}

	
	/**
	 * Writes keys 0 to 2 at the same positions the bundle constructor reads them from.
	 */
	public final DataBundle toPersistent() {
		DataBundle bundle = new DataBundle();
		bundle.putBoolean(0, directory);
		bundle.putLong(1, size);
		bundle.putString(2, name);
		return bundle;
	}
}
