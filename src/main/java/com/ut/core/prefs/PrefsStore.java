/*
 * Wraps one private SharedPreferences file behind a single editor that is created when first
 * needed. put, remove and clear all stage changes on that editor; commit writes them synchronously
 * and drops the editor, and reload drops it without writing. Reads go straight to the file, so
 * they don't see staged changes until a commit.
 */
package com.ut.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** A prefs file: changes are made with put/remove/clear and kept on commit; reload drops those not committed. */
public class PrefsStore {
	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The editor is created under the lock, so concurrent callers share one editor and a single
	 * commit covers every change they staged.
	 */
	private synchronized SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	public void putString(String key, String value) {
		edit().putString(key, value);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putInt(String key, int value) {
		edit().putInt(key, value);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putLong(String key, long value) {
		edit().putLong(key, value);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public void remove(String key) {
		edit().remove(key);
	}

	public void clear() {
		edit().clear();
	}

	public synchronized void commit() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public synchronized void reload() {
		editor = null;
	}

	public Map<String, ?> getAll() {
		return new HashMap<String, Object>(prefs.getAll());
	}
}
