/*
 * View of a file or folder entry; name and the file and folder counts are its only settable
 * values.
 */
package galbetor.h5.fs.core;

public interface IFile {

	String getId();

	double getTimestamp();

	String getName();

	String getParentId();

	int getSize();

	void setName(String n);

	void setFileCount(int c);
	
	void setFolderCount(int c);

	int getFolderCount();

	int getFileCount();

	boolean isFile();

}
