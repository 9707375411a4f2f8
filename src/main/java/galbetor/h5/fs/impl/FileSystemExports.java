/*
 * Publishes the file system to page JavaScript. The no-argument constructor stores the instance as
 * window.fs, and each @JsMethod wraps a callback-based FileSystem operation so that its outcome
 * reaches a plain JavaScript function through Func. When the database opens, a function stored in
 * the instance's func property is called with no arguments.
 */
package galbetor.h5.fs.impl;

import com.google.gwt.core.client.EntryPoint;

import java.util.List;

import jsinterop.annotations.JsMethod;

import galbetor.h5.fs.core.FileInfo;
import galbetor.h5.fs.core.FileList;
import galbetor.h5.fs.core.FileReader;
import galbetor.h5.fs.core.FileWriter;
import galbetor.h5.fs.core.IFile;
import galbetor.h5.fs.core.Log;
import galbetor.h5.fs.core.Result;

public class FileSystemExports extends FileSystem implements EntryPoint{

	/**
	 * Only this constructor publishes window.fs, and it does not call init: page script calls
	 * fs.init(). The named constructor opens the database but does not publish.
	 */
	public FileSystemExports() {
		initNative();
	}
	
	public FileSystemExports(String name) {
		super(name);
	}
	
	native void initNative()/*-{
		$wnd.fs = this;
	}-*/;

	@JsMethod
	public void goFolder(final String path, final Func func) {
		// Passes create as true, so going to a missing path builds its folders.
		goFolder(path, true,
				new Result() {
					@Override
					public void result(IFile folder) {
						func.call(folder);
					}

				});

	}
	
	@JsMethod
	public void getFile(final String path, final Func func) {
		getFile(path,
				new FileInfo() {
					@Override
					public void result(IFile file) {
						func.call(file);
					}
				});

	}
	
	@JsMethod
	public void createFolder(final IFile folder, final String name, final Func func) {
		createFolder(folder,name,new Result() {
					@Override
					public void result(IFile file) {
						func.call(file);
					}
		});
	}
	
	@JsMethod
	public void createFile(final IFile folder, final String name, final Func func) {
		createFile(folder,name,new Result() {
					@Override
					public void result(IFile file) {
						func.call(file);
					}
		});
	}
	
	@JsMethod
	public void removeFile(IFile folderOrFile, final Func func) {
		// removeFile reports null on success, so func receives null; nothing is called when the
		// entry has children.
		removeFile(folderOrFile,new FileList() {
			
			@Override
			public void result(List<BFile> items) {
				func.call(items);
			}
		});
	}
	
	@JsMethod
	public void renameFile(IFile folderOrFile,String name, final Func func) {
		renameFile(folderOrFile,name, new Result() {
			@Override
			public void result(IFile file) {
				func.call(file);
			}
		});
	}
	
	@JsMethod
	public void writeFile(IFile file, String content,final Func func) {
		// The writer's toString supplies the content that writeFile stores.
		writeFile(file, new FileWriter() {
			
			@Override
			public String toString() {
				return content;
			}

			@Override
			public void finish(BFileBytes fbb) {
				func.call(fbb);
			}
		});
	}
	
	@JsMethod
	public void readFile(IFile file, final Func func) {
		readFile(file,new FileReader() {
			
			@Override
			public void result(BFileBytes fbb) {
				func.call(fbb);
			}
		});
	}
	
	@JsMethod
	public void list(IFile folder,final Func func) {
		list(folder,new FileList() {
			
			@Override
			public void result(List<BFile> items) {
				// The list is converted to an array so JavaScript receives an array rather than a
				// Java list.
				func.call(items.toArray(new BFile[items.size()]));
			}
		});
	}
	
	@JsMethod
	public void goBack(final Func func){
		goBack(new Result() {
			@Override
			public void result(IFile folder) {
				func.call(folder);
			}

		});
	}
	/**
	 * Reads a func property set on this object from JavaScript; if it is absent, opening finishes
	 * with no call.
	 */
	native void doReady()/*-{
		var func = this.func;
		if(func){
			this.func.call();
		}
	}-*/;
	@Override
	protected void onReady() {
		doReady();
	}

	
	/**
	 * Only logs; opening the database is left to the constructors or to fs.init().
	 */
	public void onModuleLoad() {
		Log.log("init xx dd");
	}

	
}
