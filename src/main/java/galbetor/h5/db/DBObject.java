package galbetor.h5.db;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Overlay for a record kept in an object store. Every record is keyed by its "id" property.
 */
public class DBObject extends JavaScriptObject {

	protected DBObject() {
	}

	public static <T extends DBObject> T create() {
		return JavaScriptObject.createObject().cast();
	}

	/**
	 * The current time and a random part, both in base 36.
	 */
	public static native String randomId() /*-{
		return Date.now().toString(36) + Math.random().toString(36).substring(2);
	}-*/;

	public final native String getId() /*-{
		return this.id;
	}-*/;

	public final native void setId(final String id) /*-{
		this.id = id;
	}-*/;

	public final native double getTimestamp() /*-{
		return this.timestamp;
	}-*/;

	public final native void setTimestamp(final double t) /*-{
		this.timestamp = t;
	}-*/;
}
