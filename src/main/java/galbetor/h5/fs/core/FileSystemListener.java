/*
 * Observer for file system events: onReady gets the IFileSystem interface, while the others get
 * the concrete FileSystem and the affected BFile items.
 */
package galbetor.h5.fs.core;

import java.util.List;

import galbetor.h5.fs.impl.BFile;
import galbetor.h5.fs.impl.FileSystem;

public interface FileSystemListener {
	
	void onReady(IFileSystem fileSystem);
	
	void onList(FileSystem fileSystem, List<BFile> list);
	
	void onDeleted(FileSystem fileSystem, List<BFile> deleted);
	
	void onRename(FileSystem fileSystem, List<BFile> renamed);
	
}
