package galbetor.h5.db;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Callback of ObjectStore.get, receiving the record, or null when the key is absent.
 */
public interface Request {

	void result(JavaScriptObject result);

}
