/*
 * FileList callback whose result discards the items it receives.
 */
package galbetor.h5.fs.impl;

import java.util.List;

import galbetor.h5.fs.core.FileList;

public class FileListImpl implements FileList{

	@Override
	public void result(List<BFile> items) {
		
	}
}
