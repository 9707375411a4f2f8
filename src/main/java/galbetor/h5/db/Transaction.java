package galbetor.h5.db;

/**
 * Callback of IndexedDB.beginTransaction, receiving the store inside the transaction.
 */
public interface Transaction {

	void begin(ObjectStore objectStore);

}
