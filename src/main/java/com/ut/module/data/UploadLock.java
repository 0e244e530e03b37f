/*
 * An immutable pair of an owner id and a creation time, both set once in the constructor.
 */
package com.ut.module.data;

/** Who holds a resource's upload, since when. */
public class UploadLock {
	private final String ownerId;
	private final long createTime;

	public UploadLock(String ownerId, long createTime) {
		this.ownerId = ownerId;
		this.createTime = createTime;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public long getCreateTime() {
		return createTime;
	}
}
