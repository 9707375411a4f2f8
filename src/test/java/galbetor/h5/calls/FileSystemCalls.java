/*
 * A test entry point that runs one chain of FileSystem calls once the file system is ready, each
 * call made from the callback of the one before it. The chain opens /work, makes d1, d2, f1 and
 * f2, lists /work, reads f1, moves f1 into d1, lists d1, renames f2 to f3, removes d2 and lists
 * /work again. onModuleLoad registers a listener that writes each event it hears. Every outcome
 * goes through show into the "logs" panel.
 */
package galbetor.h5.calls;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import galbetor.h5.fs.core.FileFilter;
import galbetor.h5.fs.core.FileSystemListener;
import galbetor.h5.fs.core.IFile;
import galbetor.h5.fs.core.IFileSystem;
import galbetor.h5.fs.impl.BFile;
import galbetor.h5.fs.impl.FileSystem;

/**
 * Makes the FileSystem calls that no page makes, on the folder /work, and writes each call's and
 * each listener event's outcome into "logs" as a line "what: entries", a folder's name ending in /.
 */
public class FileSystemCalls implements EntryPoint {

	final FileSystem fs = new FileSystem("calls") {

		@Override
		protected void onReady() {
			// Because each step starts inside the previous step's callback, the steps run in a
			// fixed order, and the final listing of /work is expected to read "d1/,f3".
			goFolder("/work", true, work -> mkdirs(work, new String[] {"d1", "d2"}, r1 -> mkfiles(work, new String[] {"f1", "f2"}, r2 ->
				list(work, new FileFilter() {}, items -> {
					show("filtered", items);
					getFile("/work/f1", f1 -> readFile(f1, bytes -> {
						// The bytes are concatenated between brackets, so a file just made with
						// mkfiles is expected to show "[] 0".
						show("f1 content", "[" + bytes.getBytes() + "] " + bytes.getSize());
						// f1 is the entry fetched before the move, so after the move it is looked
						// for in the listing of d1.
						getFile("/work/d1", d1 -> moveToFile(f1, d1, moved -> list(d1, inD1 -> {
							show("d1", inD1);
							getFile("/work/f2", f2 -> renameFile(f2, "f3", renamed -> getFile("/work/d2", d2 -> removeFile(d2, removed ->
								list(work, inWork -> show("work", inWork))))));
						})));
					}));
				}))));
		}
	};

	public void onModuleLoad() {
		fs.setEventListener(new FileSystemListener() {

			public void onReady(IFileSystem fileSystem) {
				show("onReady", "");
			}

			public void onList(FileSystem fileSystem, List<BFile> list) {
				show("onList", list);
			}

			public void onDeleted(FileSystem fileSystem, List<BFile> deleted) {
				show("onDeleted", deleted);
			}

			public void onRename(FileSystem fileSystem, List<BFile> renamed) {
				show("onRename", renamed);
			}
		});
	}

	static void show(String what, List<BFile> entries) {
		List<String> names = new ArrayList<String>();
		for (IFile entry : entries) {
			// Folders get a trailing slash, so folder d1 shows as "d1/" and file f1 as "f1".
			names.add(entry.getName() + (entry.isFile() ? "" : "/"));
		}
		// Sorting makes each line independent of the order of the list. An empty list joins to "",
		// which gives lines such as "onReady: ".
		Collections.sort(names);
		show(what, String.join(",", names));
	}

	static void show(String what, String text) {
		RootPanel.get("logs").add(new Label(what + ": " + text));
	}
}
