package galbetor.h5.fs.core;

/**
 * Callback that receives the single IFile from create, rename, move or navigation calls.
 */
public interface Result {

	void result(IFile file);

}
