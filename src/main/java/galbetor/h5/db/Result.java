package galbetor.h5.db;

/**
 * Callback that receives one record.
 */
public interface Result<T> {

	void result(T item);

}
