package com.ut.module.record;

import com.ut.core.HardConfig;
import com.ut.core.Logger;
import com.ut.core.prefs.PrefsStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The trace store of one resource: each trace is a line in a record file of the resource's folder. A package
 * takes whole files (up to PACKAGE_BYTES, at least one), the one being written included, and names them as its
 * handlers; releasing the package, once uploaded, deletes them. A package that isn't released leaves its records
 * for the next one. The background service's package (service) leaves out the files the app is uploading, and
 * marks its own in the service lock prefs.
 */
public class RecordManager {
	private static final int PACKAGE_BYTES = 16 * 1024;
	private static final Map<String, Folder> folders = new HashMap<String, Folder>();
	private final HardConfig hardConfig;
	private final File dir;
	/** Shared by the record managers of one folder: their lock, and the file being written. */
	private final Folder lock;

	private static class Folder {
		File open;
	}

	public RecordManager(HardConfig hardConfig) {
		this.hardConfig = hardConfig;
		dir = hardConfig.getRecordDir();
		synchronized (folders) {
			if (!folders.containsKey(dir.getPath())) {
				folders.put(dir.getPath(), new Folder());
			}
			lock = folders.get(dir.getPath());
		}
	}

	/** Adds a trace to the file being written; a file that a package took is closed and a new one begun. */
	public void put(byte[] trace) {
		synchronized (lock) {
			if (lock.open == null) {
				dir.mkdirs();
				lock.open = new File(dir, System.currentTimeMillis() + "-" + System.nanoTime() + ".open");
			}
			try (FileOutputStream out = new FileOutputStream(lock.open, true)) {
				out.write(trace);
				out.write('\n');
			} catch (Exception e) {
				Logger.error(1, "RecordManager", "put: " + e);
			}
		}
	}

	public RecordPackage getRecordPackage(boolean service, ArrayList<String> excludeHandlers) {
		synchronized (lock) {
			// the file being written, and any an earlier process left open
			File[] open = dir.listFiles((d, name) -> name.endsWith(".open"));
			for (int i = 0; open != null && i < open.length; i++) {
				open[i].renameTo(new File(dir, open[i].getName().replace(".open", ".rec")));
			}
			lock.open = null;
			String[] names = dir.list((d, name) -> name.endsWith(".rec"));
			if (names == null) {
				return null;
			}
			Arrays.sort(names);
			List<String> exclude = new ArrayList<String>(excludeHandlers == null ? new ArrayList<String>() : excludeHandlers);
			if (service) {
				exclude.addAll(hardConfig.getUploadLockPrefs().getAll().keySet());
			}
			RecordPackage pkg = new RecordPackage();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			for (String name : names) {
				if (exclude.contains(name) || (data.size() > 0 && data.size() >= PACKAGE_BYTES)) {
					continue;
				}
				try {
					data.write(Files.readAllBytes(new File(dir, name).toPath()));
					pkg.handlers.add(name);
				} catch (Exception e) {
					Logger.error(1, "RecordManager", "read: " + e);
				}
			}
			if (pkg.handlers.isEmpty()) {
				return null;
			}
			pkg.data = data.toByteArray();
			if (service) {
				PrefsStore serviceLock = hardConfig.getServiceLockPrefs();
				for (String handler : pkg.handlers) {
					serviceLock.putString(handler, "SERVICE");
				}
				serviceLock.commit();
				hardConfig.getCommonPrefs().putLong("ISYRunning", System.currentTimeMillis());
				hardConfig.getCommonPrefs().commit();
			}
			return pkg;
		}
	}

	public void releaseRecordPackage(RecordPackage pkg) {
		synchronized (lock) {
			for (String handler : pkg.getHandlers()) {
				new File(dir, handler).delete();
			}
		}
	}

	public static class RecordPackage {
		private byte[] data;
		private final ArrayList<String> handlers = new ArrayList<String>();

		public byte[] getData() {
			return data;
		}

		public ArrayList<String> getHandlers() {
			return handlers;
		}
	}
}
