package galbetor.h5.db;

import com.google.gwt.core.client.JavaScriptObject;

/**
 * A database of the browser's indexedDB, opened by the constructor. onUpgradeNeeded runs when the
 * version is new, before onSuccess; the stores can be created only there.
 */
public abstract class IndexedDB {

	private JavaScriptObject db;

	public IndexedDB(String name, int version) {
		open(name, version);
	}

	private native void open(String name, int version) /*-{
		var self = this, open = $wnd.indexedDB.open(name, version);
		open.onupgradeneeded = $entry(function() {
			self.@galbetor.h5.db.IndexedDB::db = open.result;
			self.@galbetor.h5.db.IndexedDB::onUpgradeNeeded(Lcom/google/gwt/core/client/JavaScriptObject;)(open.result);
		});
		open.onsuccess = $entry(function() {
			self.@galbetor.h5.db.IndexedDB::db = open.result;
			self.@galbetor.h5.db.IndexedDB::onSuccess(Lcom/google/gwt/core/client/JavaScriptObject;)(open.result);
		});
	}-*/;

	protected abstract void onUpgradeNeeded(JavaScriptObject db);

	protected abstract void onSuccess(JavaScriptObject db);

	public native boolean existObjectStore(String name) /*-{
		return this.@galbetor.h5.db.IndexedDB::db.objectStoreNames.contains(name);
	}-*/;

	public native void createObjectStore(String name, String keyPath) /*-{
		this.@galbetor.h5.db.IndexedDB::db.createObjectStore(name, {keyPath: keyPath});
	}-*/;

	public void beginTransaction(String store, Transaction tran) {
		beginTransaction(store, false, tran);
	}

	/**
	 * tran.begin runs at once, so it may still use stores of the transaction that calls this.
	 */
	public native void beginTransaction(String store, boolean writable, Transaction tran) /*-{
		var db = this.@galbetor.h5.db.IndexedDB::db;
		var objectStore = db.transaction(store, writable ? "readwrite" : "readonly").objectStore(store);
		tran.@galbetor.h5.db.Transaction::begin(Lgalbetor/h5/db/ObjectStore;)(objectStore);
	}-*/;
}
