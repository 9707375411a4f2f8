package galbetor.h5.fs.impl;

import galbetor.h5.db.DBObject;
import galbetor.h5.fs.core.IFile;

public final class BFile extends DBObject implements IFile {

	/**
	 * Protected so that instances come from create, which goes through DBObject.create.
	 */
	protected BFile() {
	}

	public static BFile create(final String name) {
		final BFile bf = DBObject.<BFile>create();
		// Each new entry gets a fresh random id.
		bf.setId(DBObject.randomId());
		bf.setName(name);
		// Two separate clock reads, so timestamp and create time can differ by a millisecond.
		bf.setTimestamp(System.currentTimeMillis());
		bf.setCreateTime(System.currentTimeMillis());
		// The file flag and parent id are left unset here; callers must set them.
		bf.setSize(0);
		return bf;
	}

	public final native int getFileCount() /*-{
		return this.fileCount;
	}-*/;

	public final native void setFileCount(final int c) /*-{
		this.fileCount = c;
	}-*/;

	public final native int getFolderCount() /*-{
		return this.folderCount;
	}-*/;

	public final native void setFolderCount(final int c) /*-{
		this.folderCount = c;
	}-*/;

	public final native void setName(final String n) /*-{
		this.name = n;
	}-*/;

	final public native void setReview(final String n) /*-{
		this.review = n;
	}-*/;

	final public native void setParentId(final String pid) /*-{
		this.parentId = pid;
	}-*/;

	final public native void setCreateTime(final double t) /*-{
		this.createTime = t;
	}-*/;

	final public native double getCreateTime() /*-{
		return this.createTime;
	}-*/;

	final public native void setSize(final int size) /*-{
		this.size = size;
	}-*/;

	final public native void setFile(final boolean b) /*-{
		this.file = b;
	}-*/;

	final public native boolean isFile() /*-{
		return this.file;
	}-*/;

	final public native String getName() /*-{
		return this.name;
	}-*/;

	final public native String getMd5() /*-{
		return this.md5;
	}-*/;

	final public native void setMd5(final String m) /*-{
		this.md5 = m;
	}-*/;

	final public native String getReview() /*-{
		return this.review;
	}-*/;

	final public native int getSize() /*-{
		return this.size;
	}-*/;

	final public native String getParentId() /*-{
		return this.parentId;
	}-*/;
}
