package galbetor.h5.db;

import java.util.List;

/**
 * A scan of every record of a store, opened by ObjectStore.openQuery. filter is called for each
 * record in turn; setting next to false stops the scan. result is then called once with the
 * records for which filter said true.
 */
public abstract class Query<T> {

	public boolean next = true;

	public abstract boolean filter(T item, String key, int pos);

	public abstract void result(List<T> items);

}
