/*
 * A GWT entry point that puts an address text box and a row of buttons on the page and sends the
 * typed path to a shared FileSystem instance. Each button's listener starts an asynchronous call
 * with the address value. The result comes back through a callback object, which either logs it
 * through Log or draws buttons in the "logs" panel. The fs and address fields are shared by all
 * listeners. onModuleLoad sets the default address "/A/B", calls fs.init(), and then attaches the
 * listeners. When the file system reports ready, its onReady hook clicks go, so the default path
 * gets listed.
 */
package galbetor.h5.fs.test.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import galbetor.h5.fs.core.FileInfo;
import galbetor.h5.fs.core.FileList;
import galbetor.h5.fs.core.IFile;
import galbetor.h5.fs.core.Log;
import galbetor.h5.fs.core.Result;
import galbetor.h5.fs.impl.BFile;
import galbetor.h5.fs.impl.FileSystem;

public class FileSystemTest implements EntryPoint {

	/**
	 * Anonymous FileSystem subclass whose onReady hook starts the first listing by clicking the go
	 * button, which runs goAddressAction with the current address text.
	 */
	FileSystem fs = new FileSystem() {

		@Override
		protected void onReady() {
			Log.log("start");
			go.click();
		}

	};
	
	/**
	 * Replaces everything in the "logs" root panel with one button per item, labelled with the
	 * item name and given no listener; an empty list shows a single label instead.
	 */
	private void renderFolders(List<BFile> items) {
		RootPanel rp = RootPanel.get("logs");
		rp.clear();
		if (items.size() > 0) {
			for (BFile b: items) {
				rp.add(new Button(b.getName()));
			}
		} else {
			rp.add(new Label("no folder and file"));
		}
	}
	
	ClickListener goAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// Two asynchronous steps in sequence: the address is first resolved to an IFile, and
			// only inside that callback is the folder listed. The panel therefore changes only
			// after both steps finish.
			fs.getFile(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile folder) {
					fs.list(folder, new FileList() {

						@Override
						public void result(List<BFile> items) {
							renderFolders(items);
						}

					});
				}
				
				
			});
		}
	};
	
	ClickListener existAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// The callback treats a null IFile as "path not found" and logs a message; any other
			// result is logged as the object itself.
			fs.exist(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile file) {
					if (file == null) {
						Log.log("this not exist");
					} else {
						Log.log(file);
					}	
				}
				
				
			});
		}
	};

	ClickListener deleteAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// Runs the same lookup-and-log as existAddressAction on the address text.
			fs.exist(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile file) {
					if (file == null) {
						Log.log("this not exist");
					} else {
						Log.log(file);
					}	
				}
				
				
			});
		}
	};

	ClickListener renameAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// Runs the same lookup-and-log as existAddressAction on the address text.
			fs.exist(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile file) {
					if (file == null) {
						Log.log("this not exist");
					} else {
						Log.log(file);
					}	
				}
				
				
			});
		}
	};

	ClickListener mkdirsAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// Runs the same lookup-and-log as existAddressAction on the address text.
			fs.exist(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile file) {
					if (file == null) {
						Log.log("this not exist");
					} else {
						Log.log(file);
					}	
				}
				
				
			});
		}
	};

	ClickListener createFileAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// The address is resolved as the parent folder, and the user is then asked for a name,
			// which goes to createFile unchanged. Window.prompt returns null when cancelled. The
			// result callback is empty, so the shown listing is not refreshed.
			fs.getFile(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile parent) {
					String name = Window.prompt("新文件名", "新文件名");
					fs.createFile(parent, name, new Result() {

						@Override
						public void result(IFile file) {
						}
						
					});
				}
				
			});
		}
	};

	ClickListener readFileAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// Runs the same lookup-and-log as existAddressAction on the address text.
			fs.exist(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile file) {
					if (file == null) {
						Log.log("this not exist");
					} else {
						Log.log(file);
					}	
				}
				
				
			});
		}
	};

	/**
	 * Builds the two toolbars and sets the default address before fs.init(), so the go click from
	 * onReady reads "/A/B" unless the user has changed it. The toolbars are mounted into the
	 * page's "buttons" element.
	 */
	public void onModuleLoad() {
		HorizontalPanel toolbar = new HorizontalPanel();
		HorizontalPanel ftoolbar = new HorizontalPanel();
		toolbar.add(address);
		toolbar.add(go);
		toolbar.add(exist);
		toolbar.add(mkdirs);
		toolbar.add(delete);
		toolbar.add(rename);
		toolbar.add(exist);
		ftoolbar.add(createFile);
		ftoolbar.add(writeFile);
		ftoolbar.add(readFile);
		address.setValue("/A/B");
		fs.init();
		go.addClickListener(goAddressAction);
		exist.addClickListener(existAddressAction);
		mkdirs.addClickListener(mkdirsAddressAction);
		delete.addClickListener(deleteAddressAction);
		rename.addClickListener(renameAddressAction);
		createFile.addClickListener(createFileAddressAction);
		readFile.addClickListener(readFileAddressAction);
		RootPanel.get("buttons").add(toolbar);
		RootPanel.get("buttons").add(ftoolbar);
	}

	/**
	 * Widget fields are created during construction, before onModuleLoad runs, so both the toolbar
	 * code and the listeners can rely on them.
	 */
	TextBox address = new TextBox();
	Button go = new Button("go");
	Button exist = new Button("exist");
	Button mkdirs = new Button("mkdirs");
	Button delete = new Button("delete");
	Button rename = new Button("rename");
	Button writeFile = new Button("writeFile");
	Button createFile = new Button("createFile");
	Button readFile = new Button("readFile");

}
