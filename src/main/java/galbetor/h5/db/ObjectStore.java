package galbetor.h5.db;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * Overlay for an IDBObjectStore, valid while its transaction is active.
 */
public class ObjectStore extends JavaScriptObject {

	protected ObjectStore() {
	}

	public final native void put(Object record) /*-{
		this.put(record);
	}-*/;

	public final native void delete(String id) /*-{
		this["delete"](id);
	}-*/;

	public final native void get(String id, Request request) /*-{
		var get = this.get(id);
		get.onsuccess = $entry(function() {
			request.@galbetor.h5.db.Request::result(Lcom/google/gwt/core/client/JavaScriptObject;)(get.result || null);
		});
	}-*/;

	public final native void openQuery(Query<?> query) /*-{
		var cursor = this.openCursor(), pos = 0;
		var items = @java.util.ArrayList::new()();
		cursor.onsuccess = $entry(function() {
			var item = cursor.result;
			if (item) {
				if (query.@galbetor.h5.db.Query::filter(Ljava/lang/Object;Ljava/lang/String;I)(item.value, item.primaryKey, pos++)) {
					items.@java.util.List::add(Ljava/lang/Object;)(item.value);
				}
				if (query.@galbetor.h5.db.Query::next) {
					item["continue"]();
					return;
				}
			}
			query.@galbetor.h5.db.Query::result(Ljava/util/List;)(items);
		});
	}-*/;
}
