/*
 * Callback that receives a list of BFile items from list and removeFile.
 */
package galbetor.h5.fs.core;

import java.util.List;

import galbetor.h5.fs.impl.BFile;

public interface FileList {
	
	void result(List<BFile> items);
	
}
