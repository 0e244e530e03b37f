package com.ut.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of the session: the names their keys map to, the page shown now and the one before, when each was
 * entered, the last control used, and the key=value pairs that a page keeps on its traces.
 */
public class PageState {
	private final Map<String, String> pageNames = new HashMap<String, String>();
	private final Map<String, Long> pageCreated = new HashMap<String, Long>();
	private final Map<String, String[]> keepKeys = new HashMap<String, String[]>();
	private final Map<String, Object> kvs = new HashMap<String, Object>();
	private String currentPageKey;
	private String currentPage;
	private long currentPageEntered;
	private String lastPageKey = "";
	private String lastPageName;
	private String lastControlName;
	private long sessionStart = System.currentTimeMillis();
	private String sessionId = java.util.UUID.randomUUID().toString();

	public synchronized void mapPageKey(String pageKey, String pageName) {
		pageNames.put(pageKey, pageName);
		if (!pageCreated.containsKey(pageKey)) {
			pageCreated.put(pageKey, System.currentTimeMillis());
		}
	}

	public synchronized String getPageName(String pageKey) {
		return pageNames.get(pageKey);
	}

	/** The page with this key is shown now; the one shown before becomes the last page. */
	public synchronized void bindPageName(String pageKey, String pageName) {
		if (currentPageKey != null && !currentPageKey.equals(pageKey)) {
			lastPageKey = currentPageKey;
			lastPageName = currentPage;
		}
		currentPageKey = pageKey;
		currentPage = pageName;
		currentPageEntered = System.currentTimeMillis();
	}

	public synchronized String getCurrentPage() {
		return currentPage;
	}

	public synchronized String getCurrentPageKey() {
		return currentPageKey;
	}

	public synchronized void setCurrentPage(String pageName) {
		currentPage = pageName;
	}

	public synchronized String getLastPageKey() {
		return lastPageKey;
	}

	public synchronized String getLastPageName() {
		return lastPageName;
	}

	public synchronized boolean isPageEntered(String pageKey) {
		return pageKey.equals(currentPageKey) && currentPageEntered > 0;
	}

	public boolean isPageLocked() {
		return false;
	}

	/** How long the page shown now has been shown, in ms. */
	public synchronized long getPageDuration() {
		return currentPageEntered > 0 ? Math.max(1, System.currentTimeMillis() - currentPageEntered) : 0;
	}

	/** How long the session has lasted, in ms. */
	public synchronized long getLastDuration() {
		return System.currentTimeMillis() - sessionStart;
	}

	public synchronized boolean isPageDestroyable(String pageKey) {
		return pageCreated.containsKey(pageKey);
	}

	public synchronized long getPageFinishDuration(String pageKey) {
		Long created = pageCreated.remove(pageKey);
		return created == null ? 0 : System.currentTimeMillis() - created;
	}

	public synchronized String getLastControlName() {
		return lastControlName;
	}

	public synchronized void setLastControl(String controlName) {
		lastControlName = controlName;
	}

	public synchronized void keepKeys(String pageKey, String[] keys) {
		keepKeys.put(pageKey, keys);
	}

	public synchronized void removeKeepKeys(String pageKey, String[] keys) {
		String[] kept = keepKeys.get(pageKey);
		if (kept != null) {
			List<String> left = new ArrayList<String>();
			for (String k : kept) {
				if (keys == null || !java.util.Arrays.asList(keys).contains(k)) {
					left.add(k);
				}
			}
			keepKeys.put(pageKey, left.toArray(new String[0]));
		}
	}

	public synchronized String[] getKeepKeys(String pageKey) {
		return pageKey == null ? null : keepKeys.get(pageKey);
	}

	/** key=value for each kept key that has a value; null when none has. */
	public synchronized String[] getKeepValues(String[] keys) {
		List<String> values = new ArrayList<String>();
		for (String k : keys) {
			if (kvs.get(k) != null) {
				values.add(k + "=" + kvs.get(k));
			}
		}
		return values.isEmpty() ? null : values.toArray(new String[0]);
	}

	public synchronized void putKvs(String key, Object value) {
		kvs.put(key, value);
	}

	public synchronized void updateUserAccount(String userNick, String[] userKvs) {
		kvs.put("nick", userNick);
		for (int i = 0; userKvs != null && i < userKvs.length; i++) {
			int eq = userKvs[i] == null ? -1 : userKvs[i].indexOf('=');
			if (eq > 0) {
				kvs.put(userKvs[i].substring(0, eq), userKvs[i].substring(eq + 1));
			}
		}
	}

	/** Forgets the pages shown (not the names), as after the app has been in the background. */
	public synchronized void resetPageState() {
		lastPageKey = "";
		lastPageName = null;
		lastControlName = null;
		currentPageEntered = 0;
	}

	/** A new session. */
	public synchronized void reset() {
		resetPageState();
		currentPageKey = null;
		currentPage = null;
		keepKeys.clear();
		kvs.clear();
	}

	/** The session's clock starts again, under a new id. */
	public synchronized void finish() {
		sessionStart = System.currentTimeMillis();
		sessionId = java.util.UUID.randomUUID().toString();
	}

	public synchronized String getSessionId() {
		return sessionId;
	}
}
