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

	public final native int getFileCount();

	public final native void setFileCount(final int c);

	public final native int getFolderCount();

	public final native void setFolderCount(final int c);

	public final native void setName(final String n);

	final public native void setReview(final String n);

	final public native void setParentId(final String pid);

	final public native void setCreateTime(final double t);

	final public native double getCreateTime();

	final public native void setSize(final int size);

	final public native void setFile(final boolean b);

	final public native boolean isFile();

	final public native String getName();

	final public native String getMd5();

	final public native void setMd5(final String m);

	final public native String getReview();

	final public native int getSize();

	final public native String getParentId();
}
