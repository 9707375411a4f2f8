package galbetor.h5.fs.core;

/**
 * Every operation reports through a callback instead of a return value, so callers continue inside
 * the callback. Only getCurrentFolder and getCurrentPath answer directly.
 */
public interface IFileSystem {

	void list(IFile folder, FileList onList);

	void list(IFile folder, FileFilter filter, FileList onList);

	void removeFile(IFile folder, FileList onList);

	void renameFile(IFile file, String name, Result onResult);

	void moveToFile(IFile file, IFile target, Result onResult);

	void readFile(IFile file, FileReader onReader);

	void writeFile(IFile f, FileWriter finish);

	void exist(String parameter, FileInfo onCheck);

	void getFile(String parameter, FileInfo onInfo);

	void mkdirs(String names, Result onResult);

	void mkdirs(IFile recent, String[] remain, Result onResult);
	
	void mkfiles(IFile recent, String[] folders, Result onResult);

	void createFile(IFile recent, String name, Result onResult);

	void goFolder(String names, Result onResult);
	
	void goFolder(String name, boolean lazy, Result onResult);

	void getFile(String parameter, boolean lazy, FileInfo onReady);

	void createFolder(IFile currFolder, String folder, Result onResult);

	IFile getCurrentFolder();

	String getCurrentPath();
}
