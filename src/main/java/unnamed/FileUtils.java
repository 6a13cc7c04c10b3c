/*
 * Helpers for a file browser: human-readable sizes and counts from app resources, creating and
 * renaming entries on a storage volume with a status result, and listing a folder's children as
 * sorted FileItem rows. loadResources reads the size units and the free label from resources once
 * and caches them in static fields. validateName and renameEntry both report the first matching
 * problem in the order invalid name, already exists, failed, and report OK otherwise. listEntries
 * delegates to collectEntries, which skips hidden entries, derives a filter for each child, and
 * sorts the rows with folders first.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class FileUtils {
	private static final String TAG = "dmp";
	private static String[] sizeUnits;
	private static String freeLabel;

	private static void loadResources() {
		if (sizeUnits == null) {
			sizeUnits = AppHelper.getContext().getResources().getStringArray(R.array.size_units);
		}
		if (freeLabel == null) {
			freeLabel = AppHelper.getContext().getResources().getString(R.string.free_label);
		}
	}

	/**
	 * Divides by 1024 while the value is at least 1000, at most four times. For example, 1500
	 * gives 1.46 with unit index 1, and 1,000,000 gives 976.56, also with index 1, because 976.56
	 * is below 1000. Sizes under 1000 print as a whole number with the first unit.
	 */
	public static String formatSize(long size) {
		loadResources();
		if (size < 1000) {
			return size + " " + sizeUnits[0];
		}
		float f = size;
		int y = 0;
		while (f >= 1000) {
			f = f / 1024;
			y += 1;
			if (y == 4) {
				break;
			}
		}
		return String.format(Locale.US, "%.2f", f) + " " + sizeUnits[y];
	}

	public static String formatSizeWithFree(long a) {
		// The formatSize call runs before the field is read, so freeLabel is already loaded when
		// it is concatenated.
		return formatSize(a) + "/" + freeLabel;
	}
	
	public static String formatCount(int number) {
		loadResources();
		// Zero uses a separate string instead of the plural resource.
		if (number == 0) {
			return AppHelper.getString(R.string.no_files);
		}
		String s = AppHelper.getContext().getResources().getQuantityString(R.plurals.files, number, number);
		return s;
	}

	public static DeviceInfoResult validateName(VendorEntry drive, String path, boolean isFile) {
		StorageFile file = new StorageFile(drive.root, path);
		
		String name = file.getName();
		// the name must not contain characters that are invalid in file names
		boolean invalidPath = RegexPatterns.invalidFileNameChars.matcher(name).find();
		boolean success = false;
		boolean alreadyExists = false;
		if (!invalidPath) {
			alreadyExists = file.exists();
			if (!alreadyExists) {
				try {
					// isFile chooses between creating an empty file and creating the directory
					// together with its parents.
					if (isFile) {
						success = file.createFile();
					} else {
						success = file.mkdirs2();
					}
				} catch (Exception e) {
					success = false;
				}
			}
		}
		DeviceInfoResult fsResult = new DeviceInfoResult();
		fsResult.status = DeviceInfoResult.DeviceInfoStatus.OK;
		// The status checks run in fixed priority: an invalid name wins over an existing entry,
		// which wins over a failed create.
		if (success && !invalidPath && !alreadyExists) {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.OK;
		} else if (invalidPath) {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.INVALID_NAME;
		} else if (alreadyExists) {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.ALREADY_EXISTS;
		} else {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.FAILED;
		}
		return fsResult;
	}

	public static DeviceInfoResult renameEntry(VendorEntry drive, String oldPath, String newPath, boolean isFile) {
		StorageFile file = new StorageFile(drive.root, oldPath);
		DeviceInfoResult fsResult = new DeviceInfoResult();
		fsResult.status = DeviceInfoResult.DeviceInfoStatus.OK;
		if (!file.exists()) {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.NOT_FOUND;
			return fsResult;
		}
		StorageFile parent = file.getParent();
		StorageFile newFile = null;
		if (parent != null) {
			// The new name is resolved in the same folder as the old entry, or under the volume
			// root when there is no parent.
			newFile = new StorageFile(parent, newPath);
		} else {
			newFile = new StorageFile(drive.root, newPath);
		}
		
		boolean success = false;
		boolean alreadyExists = false;
		boolean invalidPath = RegexPatterns.invalidFileNameChars.matcher(newPath).find();
		if (!invalidPath) {
			alreadyExists = newFile.exists();
			// The rename is attempted only when the entry's actual kind matches isFile; a mismatch
			// falls through to FAILED.
			if (!alreadyExists && file.isFile() == isFile) {
				try {
					// Volumes without SAF rename through java.io.File in the same parent
					// directory, while SAF volumes rename the document in place.
					if (!file.volume.useSaf) {
						success = file.file.renameTo(new File(file.file.getParentFile(), newPath));
					}
					else {
						success = file.document.renameTo(newPath);
					}
				} catch (Exception e) {
					success = false;
				}
			}
		}
		if (success && !invalidPath && !alreadyExists) {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.OK;
		} else if (invalidPath) {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.INVALID_NAME;
		} else if (alreadyExists) {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.ALREADY_EXISTS;
		} else {
			fsResult.status = DeviceInfoResult.DeviceInfoStatus.FAILED;
		}
		return fsResult;
	}
	
	public static ArrayList<FileItem> listEntries(StorageFile fileRecord, boolean includeHiddenFiles, boolean loadSize, EntryFilter filter) {
		ArrayList<FileItem> list = new ArrayList();
		collectEntries(fileRecord, list, includeHiddenFiles, loadSize, filter);
		return list;
	}
	
	private static void collectEntries(StorageFile entry, ArrayList<FileItem> list, boolean includeHiddenFiles, boolean loadSize, EntryFilter filter) {
		Stopwatch stopwatch = new Stopwatch();
		stopwatch.start();
		StorageFile[] children = entry.listChildren(filter);
		for (StorageFile child : children) {
			boolean isHidden = child.isHidden();
			if (isHidden && !includeHiddenFiles) {
				continue;
			}
			String name = child.getName();
			EntryFilter nextFilter = null;
			if (filter != null) {
				nextFilter = new EntryFilter();
				// Each child gets a fresh filter holding the results of applying the parent's
				// name, directory and file filters to the child's name, and FileItem receives it.
				nextFilter.nameFilter = filter.accept(name);
				if (filter.dirFilter != null) {
					nextFilter.dirFilter = filter.dirFilter.accept(name, false);
				}
				if (filter.fileFilter != null) {
					nextFilter.fileFilter = filter.fileFilter.accept(name, false);
				}
			}
			FileItem item = new FileItem(child, loadSize, nextFilter);
			list.add(item);
		}
		stopwatch.stop();
		// Collections.sort is stable, so sorting by name and then folder-first leaves folders
		// before files, with each group in case-insensitive name order.
		Collections.sort(list, new NameComparator());
		stopwatch.stop();
		Collections.sort(list, new FolderFirstComparator());
	}
	
	/**
	 * String.split drops trailing empty strings, so a trailing slash is ignored: "a/b/" gives "b".
	 */
	public static String lastSegment(String path) {
		String[] split = path.split("/");
		return split[split.length - 1];
	}
}
