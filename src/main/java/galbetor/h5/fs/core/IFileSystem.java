/*
 * File system contract in callback style: every operation returns nothing and delivers its outcome
 * to a callback. Listings and removals go to a FileList, path lookups to a FileInfo, content to a
 * FileReader or FileWriter, and creation, rename, move and folder navigation to a Result. The
 * current folder and path are read back through getCurrentFolder and getCurrentPath.
 */
package galbetor.h5.fs.core;

public interface IFileSystem {

	void list(IFile folder, FileList onList);

	void list(IFile folder, FileFilter filter, FileList onList);

	void removeFile(IFile folder, FileList onList);

	void renameFile(IFile file, String name, Result onResult);

	void moveToFile(IFile file, IFile target, Result onResult);

	void readFile(IFile file, FileReader onReader);

	void writeFile(IFile file, FileWriter writer);

	void exist(String path, FileInfo onCheck);

	void getFile(String path, FileInfo onInfo);

	void mkdirs(String path, Result onResult);

	void mkdirs(IFile folder, String[] folders, Result onResult);
	
	void mkfiles(IFile folder, String[] files, Result onResult);

	void createFile(IFile folder, String name, Result onResult);

	void goFolder(String path, Result onResult);
	
	void goFolder(String path, boolean create, Result onResult);

	void getFile(String path, boolean create, FileInfo onInfo);

	void createFolder(IFile folder, String name, Result onResult);

	IFile getCurrentFolder();

	String getCurrentPath();
}
