/*
 * Callback that hands back one IFile from path lookups such as exist and getFile.
 */
package galbetor.h5.fs.core;

public interface FileInfo {

	void result(IFile file);

}
