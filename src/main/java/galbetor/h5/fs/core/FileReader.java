/*
 * Callback that receives the BFileBytes content which readFile delivers.
 */
package galbetor.h5.fs.core;

import galbetor.h5.fs.impl.BFileBytes;

public interface FileReader {

	void result(BFileBytes bytes);
	
}
