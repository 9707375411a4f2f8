/*
 * Marker type given to the filtering list call; it declares no methods.
 */
package galbetor.h5.fs.core;

public interface FileFilter {
}
