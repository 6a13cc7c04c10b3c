/*
 * Walks a set of storage entries on a worker thread, collecting leaf entries and summing file
 * sizes, and checks for cancellation between steps. start2 runs scan on a new thread and calls the
 * listener only if the scan reached DONE. scan moves state from IDLE to RUNNING, recurses into
 * non-file entries through scanEntry, then adds up lengths. cancel can switch state to CANCELLED
 * at any point before DONE, after which every loop returns early.
 */
package unnamed;

import java.util.ArrayList;

public final class FileScanTask {
	public final ArrayList<StorageFile> pending = new ArrayList();
	public final ArrayList<StorageFile> found = new ArrayList();
	public final ArrayList<StorageFile> directories = new ArrayList();
	public final ArrayList<StorageFile> files = new ArrayList();
	public volatile int state;
	public long totalSize;
	public final VendorEntry root;
	
	/**
	 * Requires a non-empty list, because the root volume is taken from the first entry.
	 */
	public FileScanTask(ArrayList<StorageFile> initial) {
		this.state = State.IDLE;
		this.totalSize = 0L;
		root = initial.get(0).volume;
		pending.addAll(initial);
	}
	/**
	 * Synchronized together with the final transition in scan, so a cancel can never overwrite
	 * DONE and DONE is never set after a cancel.
	 */
	public final synchronized void cancel() {
		if (state == State.DONE) {
			return;
		}
		state = State.CANCELLED;
	}
	public final void start2(FinishListener callback) {
		FileScanTask fst = this;
		new Thread(() -> fst.runWithCallback(callback)).start();
	}
	// runs on the worker thread
	private void runWithCallback(FinishListener callback) {
		scan();
		if (state != State.DONE) {
			return;
		}
		callback.finish();
	}
	/**
	 * Does work only from IDLE, so a second call, or a call after cancel, returns at once.
	 */
	public final void scan() {
		if (state != State.IDLE) {
			return;
		}
		state = State.RUNNING;
		for (StorageFile f : pending) {
			if (state != State.RUNNING) {
				return;
			}
			// Plain files go into both found and the list named directories, and the size pass
			// below sums exactly that list.
			if (f.isFile()) {
				found.add(f);
				directories.add(f);
				continue;
			}
			this.scanEntry(f);
		}
		if (state != State.RUNNING) {
			return;
		}
		for (StorageFile fd : directories) {
			if (state != State.RUNNING) {
				return;
			}
			if (fd.isDirectory()) {
				continue;
			}
			totalSize += fd.length();
		}
		synchronized (this) {
			if (state != State.RUNNING) {
				return;
			}
			state = State.DONE;
		}
	}
	private void scanEntry(StorageFile entry) {
		if (state != State.RUNNING) {
			return;
		}
		// An entry with no children is recorded in found and files; otherwise each child is
		// handled the same way as in the top-level loop.
		int count = entry.countChildren(null);
		if (count == 0) {
			this.found.add(entry);
			this.files.add(entry);
		}
		else {
			StorageFile[] children = entry.listChildren(null);
			for (StorageFile child : children) {
				if (child.isFile()) {
					this.found.add(child);
					this.directories.add(child);
					continue;
				}
				this.scanEntry(child);
			}
		}
	}
	public interface FinishListener {
		void finish();
	}
	public static final class State {
		public static final int IDLE = 1;
		public static final int CANCELLED = 2;
		public static final int RUNNING = 3;
		public static final int DONE = 4;
		
		private static final int[] VALUES = new int[]{ IDLE, CANCELLED, RUNNING, DONE };

		protected State() {
		}
	}
}
