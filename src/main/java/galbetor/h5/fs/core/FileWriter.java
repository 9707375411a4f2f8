/*
 * Callback through which writeFile hands over the resulting BFileBytes via finish.
 */
package galbetor.h5.fs.core;

import galbetor.h5.fs.impl.BFileBytes;

public interface FileWriter {
	
	void finish(BFileBytes fileBytes);
}
