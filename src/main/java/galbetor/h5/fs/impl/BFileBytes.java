/*
 * Record of file content stored as a DBObject, with a path, the bytes held as a String, and a
 * size. Each accessor reads or writes the field of the same name on the underlying JavaScript
 * object.
 */
package galbetor.h5.fs.impl;

import galbetor.h5.db.DBObject;

public final class BFileBytes extends DBObject {

	protected BFileBytes() {
	}

	/**
	 * Sets only the id, so path, bytes and size stay unset until their setters run.
	 */
	public static BFileBytes create(final String id) {
		final BFileBytes bf = DBObject.<BFileBytes>create();
		bf.setId(id);
		return bf;
	}

	final public native void setPath(final String p) /*-{
		this.path = p;
	}-*/;

	final public native String getPath() /*-{
		return this.path;
	}-*/;

	final public native void setBytes(final String bytes) /*-{
		this.bytes = bytes;
	}-*/;

	final public native String getBytes() /*-{
		return this.bytes;
	}-*/;

	final public native void setSize(final int size) /*-{
		this.size = size;
	}-*/;

	final public native int getSize() /*-{
		return this.size;
	}-*/;
}
