/*
 * Keeps a folder tree of files in the browser's IndexedDB through the IndexedDB wrapper. One store
 * holds entry records keyed by id, and a second holds each file's content under the same id. Each
 * entry points to its parent through parentId, and the root is an in-memory entry with id "/" that
 * is never stored. Paths are resolved one segment at a time by the recursive private getFile,
 * which scans the whole entry store at each level and can create missing segments. Most changes
 * run a read transaction that checks the store, then a separate write transaction; the fields
 * last, currentPath and currentFolder are shared by all calls.
 */
package galbetor.h5.fs.impl;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.Window;

import java.util.Collections;
import java.util.List;

import jsinterop.annotations.JsMethod;

import galbetor.h5.db.IndexedDB;
import galbetor.h5.db.ObjectStore;
import galbetor.h5.db.Query;
import galbetor.h5.db.Request;
import galbetor.h5.db.Transaction;
import galbetor.h5.fs.core.FileFilter;
import galbetor.h5.fs.core.FileInfo;
import galbetor.h5.fs.core.FileList;
import galbetor.h5.fs.core.FileReader;
import galbetor.h5.fs.core.FileSystemListener;
import galbetor.h5.fs.core.FileWriter;
import galbetor.h5.fs.core.IFile;
import galbetor.h5.fs.core.IFileSystem;
import galbetor.h5.fs.core.Log;
import galbetor.h5.fs.core.Result;

public abstract class FileSystem implements IFileSystem{

	/**
	 * Database name used by init(); the no-argument constructor keeps this default and opens
	 * nothing until init is called.
	 */
	String name = "database";
	
	public FileSystem() {
		
	}
	
	/**
	 * Unlike the no-argument constructor, this one opens the database at once.
	 */
	public FileSystem(String name) {
		this.name = name;
		init();
	}
	
	@JsMethod
	public void init(){
		init(name);
	}
	
	public void init(String name){
		// Opens version 1. The upgrade hook creates the entry store and the content store only if
		// they are absent, both keyed by their id property, and success tells the listener first,
		// then the subclass hook onReady.
		db = new IndexedDB(name, 1){
			protected void onUpgradeNeeded(JavaScriptObject db) {
				Log.log(this, "onUpgradeNeeded");
				if(!existObjectStore("workspace_files")){
					createObjectStore("workspace_files", "id");
				}
				if(!existObjectStore("workspace_files_chunks")){
					createObjectStore("workspace_files_chunks", "id");
				}
			}
			protected void onSuccess(JavaScriptObject db) {
				if(FileSystem.this.eventListener != null)
					FileSystem.this.eventListener.onReady(FileSystem.this);
				FileSystem.this.onReady();
			}
		};
	}
	public void setEventListener(FileSystemListener eventListener) {
		this.eventListener = eventListener;
	}
	public void beginFilesTransaction(Transaction tran){
		db.beginTransaction("workspace_files", false, tran);
	}
	
	public void beginFilesTransaction(boolean writable, Transaction tran) {
		db.beginTransaction("workspace_files", writable, tran);
	}
	
	/**
	 * Opens the entry store for writing and, only once its callback runs, the content store, then
	 * hands both to trans; these are two separate transactions, not one.
	 */
	public void beginFilesWriteTransaction(final FileWriteTransactions trans){
		db.beginTransaction("workspace_files", true, new Transaction(){
			public void begin( final ObjectStore fileStore) {
				db.beginTransaction("workspace_files_chunks", true, new Transaction(){
					public void begin( final ObjectStore contentStore) {
						trans.begin(fileStore, contentStore);
					}
				});
			}
		});
	}
	
	public void beginWriteFilesChunkTransaction(Transaction tran) {
		db.beginTransaction("workspace_files_chunks", true, tran);
	}

	/**
	 * Unlike beginWriteFilesChunkTransaction, this passes no writable flag, so the mode is
	 * whatever the wrapper's two-argument overload uses.
	 */
	public void beginFilesChunkTransaction(Transaction tran) {
		db.beginTransaction("workspace_files_chunks", tran);
	}
	
	/**
	 * Called after the database opens, following the listener's onReady.
	 */
	protected abstract void onReady();
	
	FileSystemListener eventListener;
	/**
	 * Set by init; every transaction helper dereferences it, so no other method works before init
	 * has run.
	 */
	IndexedDB db;
	
	/**
	 * Scans every entry in the store and keeps those whose parentId equals the folder's id, so
	 * only direct children are listed; the listener sees them before result does.
	 */
	@Override
	public void list(final IFile pfolder, final FileList result) {
		
		beginFilesTransaction(new Transaction() {
			
			public void begin(final ObjectStore objectStore) {
				objectStore.openQuery(new Query<BFile>(){

					@Override
					public boolean filter(BFile item, String key, int pos) {
						return item.getParentId().equals(pfolder.getId());
					}

					public void result(List<BFile> items) {
						if(eventListener != null)
							eventListener.onList(FileSystem.this,items);
						result.result(items);
					}
				});
			}
		});
	}

	@Override
	public void list(IFile folder, FileFilter filter, FileList result) {
		// FileFilter declares no method, so the whole folder is listed.
		list(folder, result);
	}
	
	/**
	 * Only an entry with no children is removed. If the scan finds any entry whose parentId is
	 * this entry's id, an alert is shown and neither result nor the listener is called; otherwise
	 * the entry record and the content record with the same id are deleted and result receives
	 * null.
	 */
	@Override
	public void removeFile(final IFile file, final FileList result) {
		beginFilesTransaction(new Transaction() {
			
			public void begin(final ObjectStore objectStore) {
				objectStore.openQuery(new Query<BFile>(){

					@Override
					public boolean filter(BFile item, String key, int pos) {
						return item.getParentId().equals(file.getId());
					}

					public void result(List<BFile> items) {
						if(items.size() == 0){
							beginFilesWriteTransaction(new FileWriteTransactions() {
								@Override
								public void begin(ObjectStore fileStore, ObjectStore contentStore) {
									fileStore.delete(file.getId());
									contentStore.delete(file.getId());
									result.result(null);
								}
							});
							// This fires when the write transaction is requested, not from inside
							// it, and it receives the removed entry.
							if(eventListener != null)
								eventListener.onDeleted(FileSystem.this,Collections.singletonList((BFile) file));
						}else{
							Window.alert("请删除子文件夹或文件后重试");
						}
					}

				});
			}
		});
	}
	
	/**
	 * A null or empty name returns null at once without touching the store.
	 */
	@Override
	public void renameFile(final IFile file,final String newName, final Result result) {
		if(newName == null || newName.length() == 0){
			result.result(null);
			return;
		}
		beginFilesTransaction(new Transaction() {
			
			public void begin(final ObjectStore objectStore) {
				objectStore.openQuery(new Query<BFile>(){

					// As in createFile and createFolder, only a sibling of file clashes.
					@Override
					public boolean filter(BFile item, String key, int pos) {
						return item.getParentId().equals(file.getParentId()) && item.getName().equals(newName);
					}

					// The entry itself counts as a sibling, so renaming it to its current name
					// also raises the alert, and result is never called.
					public void result(List<BFile> items) {
						if(items.size() == 0){
							beginFilesTransaction(true, new Transaction() {
								
								public void begin(ObjectStore objectStore) {
									// The entry object is changed in place before put, so the
									// caller's reference already carries the new name.
									file.setName(newName);
									objectStore.put(file);
									result.result(file);
								}
							});
							if(eventListener != null)
								eventListener.onRename(FileSystem.this,Collections.singletonList((BFile) file));
						}else{
							Window.alert("文件名已存在");
						}
					}

				});
			}
		});
	}
	
	/**
	 * Writes straight away in a writable transaction, replacing parentId with the folder's id;
	 * unlike renameFile, no name scan runs first.
	 */
	@Override
	public void moveToFile(final IFile file, final IFile folder, final Result result) {
		beginFilesTransaction(true, new Transaction() {
			
			public void begin(ObjectStore objectStore) {
				((BFile) file).setParentId(folder.getId());
				objectStore.put(file);
				result.result(file);
			}
		});
	}
	
	/**
	 * Looks up the content record by the entry's id and hands it to reader as BFileBytes.
	 */
	@Override
	public void readFile(final IFile file,final FileReader reader) {
		beginFilesChunkTransaction(new Transaction() {
			
			public void begin(ObjectStore objectStore) {
				objectStore.get(file.getId(), new Request() {
					
					public void result(JavaScriptObject result) {
						reader.result(result.<BFileBytes>cast());
					}
				});
			}
		});
	}
	
	/**
	 * Reads the existing content record first, then replaces its bytes in a second, writable
	 * transaction, so the record must already exist, as createFile and mkfiles make it.
	 */
	@Override
	public void writeFile(final IFile file,final  FileWriter writer) {
		beginFilesChunkTransaction(new Transaction() {
			
			public void begin(ObjectStore objectStore) {
				objectStore.get(file.getId(), new Request() {
					
					public void result(JavaScriptObject result) {
						final BFileBytes fbb = result.cast();
						beginWriteFilesChunkTransaction(new Transaction() {
							
							public void begin(ObjectStore objectStore) {
								// The new content is whatever writer.toString() returns; size is
								// recomputed from the stored bytes, and the timestamp becomes the
								// current time in milliseconds.
								fbb.setBytes(writer.toString());
								fbb.setSize(fbb.getBytes().length());
								fbb.setTimestamp(System.currentTimeMillis());
								objectStore.put(fbb);
								writer.finish(fbb);
							}
						});
					}
				});
			}
		});
		
	}
	
	/**
	 * Resolves path as getFile does with creation off; info receives null when a segment is
	 * missing.
	 */
	@Override
	public void exist(final String path,final  FileInfo info) {

		beginFilesTransaction( new Transaction(){
			public void begin( ObjectStore objectStore) {
				final BFile parent = JavaScriptObject.createObject().cast();
				parent.setId("/");
				parent.setName("/");
				last = parent;
				if(path.equals("/")){
					info.result(parent);
				}else{
					// The first character is dropped before splitting, so a leading "/" is
					// assumed. For example, "/a/b" gives ["a", "b"], and a trailing slash adds
					// nothing because split drops trailing empty strings.
					final String[] folders = path.substring(1).split("/");
					getFile(objectStore, parent, folders, 0, new galbetor.h5.db.Result<BFile>() {
						
						@Override
						public void result(BFile file) {
							info.result(file);
						}
					},false,false);
				}
			}
		});
	}
	
	@Override
	public void getFile(final String path,final FileInfo info) {
		getFile(path,false,info);
	}
	
	/**
	 * With createFolder true, missing segments are created as folders on the way down.
	 */
	@Override
	public void getFile(final String path, final boolean createFolder, final FileInfo info) {
		Log.log("get File "+path);
		beginFilesTransaction( new Transaction(){
			public void begin( ObjectStore objectStore) {
				final BFile parent = JavaScriptObject.createObject().cast();
				parent.setId("/");
				parent.setName("/");
				last = parent;
				if(path.equals("/")){
					info.result(parent);
				}else{
					final String[] folders = path.substring(1).split("/");
					getFile(objectStore, parent, folders, 0, new galbetor.h5.db.Result<BFile>() {
						
						@Override
						public void result(BFile folder) {
							info.result(folder);
						}
					},createFolder,false);
				}
			}
		});
	}
	

	/**
	 * Resolves folders[pos] under parent by scanning the whole store. A match recurses into the
	 * next segment with that entry as parent, so each level runs its own query and only a level
	 * that finds nothing calls result. Example: for "/a/b" with both present, the walk matches a,
	 * then b, then runs a third scan with no name left, which reports last.
	 */
	private void getFile(final ObjectStore collection, final BFile parent, final String[] folders, final int pos, final galbetor.h5.db.Result<BFile> result, final boolean create, final boolean file) {
		// Past the last segment no name is left to match, so the scan finds nothing and result
		// reports last.
		final String itemName = pos < folders.length ? folders[pos] : null;
		collection.openQuery(new Query<BFile>(){

			@Override
			public boolean filter(BFile item, String key, int position) {
				// A match sets last to the entry it recursed into, making that entry the parent
				// for any segment created later.
				if(item != null && itemName != null && parent.getId().equals(item.getParentId()) && itemName.equals(item.getName())){
					getFile(collection, item, folders, pos + 1, result, create, file);
					last = item;
					next = false;
					return true;
				}
				return false;
			}

			public void result(List<BFile> items) {
				// items is non-empty only when a match has already recursed, so that level says
				// nothing more.
				if(items.size() == 0){
					if(pos < folders.length){
						// Creating writes a folder entry, or a file entry when file is true, under
						// last. The walk then continues from the new entry without scanning the
						// same level again.
						if(create){
							final BFile bf = BFile.create(itemName);
							bf.setFile(file);
							bf.setParentId(last.getId());
							beginFilesTransaction(true, new Transaction() {
								
								public void begin(ObjectStore coll) {
									coll.put(bf);
									last = bf;
									getFile(collection, last, folders, pos + 1, result, create, file);
								}
							});
						}else{
							result.result(null);
						}
					}else{
						result.result(last);
					}
				}
			}

		});
		
	}
	
	/**
	 * Creates each name as a folder directly under file in one write pass, with no duplicate
	 * check, and returns the parent rather than the new folders.
	 */
	@Override
	public void mkdirs(final IFile file,final String[] folders, final Result result) {
		beginFilesWriteTransaction(new FileWriteTransactions() {

			@Override
			public void begin(ObjectStore fileStore,
					ObjectStore contentStore) {
				for (String folder : folders) {
					createFolder(fileStore, file, folder);
				}
				result.result(file);
			}
		});
	}
	
	/**
	 * As mkdirs above, but each name becomes a file with an empty content record, and file is
	 * returned.
	 */
	@Override
	public void mkfiles(final IFile file,final String[] files, final Result result) {
		beginFilesWriteTransaction(new FileWriteTransactions() {

			@Override
			public void begin(ObjectStore fileStore,
					ObjectStore contentStore) {
				for (String name : files) {
					createFile(fileStore, contentStore, file, name);
				}
				result.result(file);
			}
		});
	}
	
	/**
	 * Writes the entry and an empty content record keyed by the new entry's id with size 0, so
	 * readFile and writeFile find a record for it.
	 */
	protected BFile createFile(ObjectStore fileStore,
			ObjectStore contentStore,IFile file,String name) {
		BFile bfile = BFile.create(name);
		bfile.setFile(true);
		bfile.setParentId(file.getId());
		fileStore.put(bfile);
		//File bytes
		BFileBytes bytes = BFileBytes.create(bfile.getId());
		bytes.setBytes("");
		bytes.setSize(0);
		bytes.setTimestamp(System.currentTimeMillis());
		contentStore.put(bytes);
		return bfile;
	}

	private BFile createFolder(ObjectStore fileStore, IFile file, String folder) {
		BFile bfile = BFile.create(folder);
		bfile.setFile(false);
		bfile.setParentId(file.getId());
		fileStore.put(bfile);
		return bfile;
	}
	
	/**
	 * Walks the path with creation on, so each missing segment becomes a folder; for "/", result
	 * receives the root.
	 */
	@Override
	public void mkdirs(final String path,final  Result result) {
		Log.log("mkdirs "+path);
		beginFilesTransaction( new Transaction(){
			public void begin( ObjectStore objectStore) {
				final BFile parent = JavaScriptObject.createObject().cast();
				parent.setId("/");
				parent.setName("/");
				last = parent;
				if(path.equals("/")){
					result.result(parent);
				}else{
					final String[] folders = path.substring(1).split("/");
					getFile(objectStore, parent, folders, 0, new galbetor.h5.db.Result<BFile>() {
						
						@Override
						public void result(BFile folder) {
							result.result(folder);
						}
					},true,false);
				}
			}
		});
	}
	
	/**
	 * Entry most recently matched or created by a path walk; it is shared by all walks and reset
	 * to the root at the start of each.
	 */
	private BFile last;
	/**
	 * Set only after goFolder finds the folder; goBack derives the parent path from it.
	 */
	String currentPath;
	IFile currentFolder;
	@Override
	public String getCurrentPath() {
		return currentPath;
	}

	@Override
	public void goFolder(final String path, final Result result) {
		// Paths without a leading slash are ignored, and result is not called.
		if(path == null || !path.startsWith("/") )
			return;
		goFolder(path, false,result);
	}

	@Override
	public void goFolder(final String path,boolean create, final Result result) {
		Log.log("goFolder "+path);
		// replace swaps each non-overlapping "//" once, so "/a//b" becomes "/a/b" but "///"
		// becomes "//".
		getFile(path.replace("//", "/"),create,new FileInfo() {

			

			@Override
			public void result(final IFile folder) {
				if(folder!= null){
					// The current folder and path change before the child count finishes, and stay
					// as they were when the folder is not found.
					currentFolder =folder;
					currentPath = path.replace("//","/");
					beginFilesTransaction( new Transaction(){
						public void begin( ObjectStore objectStore) {
							objectStore.openQuery(new Query<BFile>(){
								// The counters live in the query object, so each goFolder call
								// starts from zero.
								int files;
								int folders;
								@Override
								public boolean filter(BFile item, String key, int pos) {
									if(item.getParentId().equals(folder.getId())){
										if(item.isFile()){
											files ++;
										}else{
											folders ++;
										}
										return true;
									}
									return false;
								}

								public void result(List<BFile> items) {
									// The counts are stored on the folder object itself before it
									// is returned.
									folder.setFileCount(files);
									folder.setFolderCount(folders);
									result.result(folder);
								}

							});
						}
					});
				}else{
					result.result(null);
				}
			}
		});
	}

	public void goBack(final Result result) {
		// At the root, or before any folder was entered, nothing happens and result is not called.
		if(currentPath == null || "/".equals(currentPath)|| currentPath.length() <= 1)
			return;
		// Example: "/a/b" is cut at index 2 to "/a", and "/a" is cut to an empty string, which
		// becomes the root.
		int p = currentPath.lastIndexOf("/");
		String path = currentPath.substring(0,p);
		if(path.length() == 0){
			path = "/";
		}
		goFolder(path, result);
	}
	
	@Override
	public IFile getCurrentFolder() {
		return currentFolder;
	}
	
	/**
	 * Receives the entry store and the content store, both writable, from
	 * beginFilesWriteTransaction.
	 */
	interface FileWriteTransactions{
		void begin(ObjectStore fileStore, ObjectStore contentStore);
	}
	
	/**
	 * Scans for a child of file with the same name. If one exists, result receives null; otherwise
	 * a write transaction creates the entry and its empty content, and result receives the new
	 * entry.
	 */
	@Override
	public void createFile(final IFile file, final String name, final Result result) {
		Log.log(file.getName()+" = "+name);
		beginFilesTransaction(new Transaction() {

			public void begin(ObjectStore objectStore) {
				objectStore.openQuery(new Query<BFile>(){

					@Override
					public boolean filter(BFile item, String key, int pos) {
						if(item.getParentId().equals(file.getId()) && item.getName().equals(name)){
							return true;
						}
						return false;
					}

					public void result(List<BFile> items) {
						if(items.size() > 0){
							result.result(null);
						}else{
							createFileNow(file,name,result);
						}
					}

					private void createFileNow(final IFile file,final String name, final Result result) {
						beginFilesWriteTransaction(new FileWriteTransactions() {

							@Override
							public void begin(ObjectStore fileStore, ObjectStore contentStore) {
								result.result(createFile(fileStore, contentStore, file, name));
							}
						});
						
					}
					
				});
				
			}
		});
	}
	
	/**
	 * Makes the same name check as createFile, but a new folder gets no content record.
	 */
	@Override
	public void createFolder(final IFile file, final String name, final Result result) {
		Log.log(file.getName()+" = "+name);
		beginFilesTransaction(new Transaction() {

			public void begin(ObjectStore objectStore) {
				objectStore.openQuery(new Query<BFile>(){

					@Override
					public boolean filter(BFile item, String key, int pos) {
						if(item.getParentId().equals(file.getId()) && item.getName().equals(name)){
							return true;
						}
						return false;
					}

					public void result(List<BFile> items) {
						if(items.size() > 0){
							result.result(null);
						}else{
							createFolderNow(file,name,result);
						}
					}

					private void createFolderNow(final IFile file,final String name, final Result result) {
						beginFilesWriteTransaction(new FileWriteTransactions() {

							@Override
							public void begin(ObjectStore fileStore, ObjectStore contentStore) {
								result.result(createFolder(fileStore, file, name));
							}
						});
						
					}
					
				});
				
			}

			
		});
	
	}

}
