/*
 * A GWT entry point that shows a browsable view of a FileSystem named "test". Once ready, it goes
 * to the address in the text box, creates /A/B/C, and draws the current folder. reload copies the
 * file system's current path into the address box and lists the current folder. renderFolders then
 * draws one card per item, and each card's buttons carry the item name in their title. The shared
 * item listeners rebuild the full path as address + "/" + title, so they depend on reload keeping
 * the address box in step with the file system. After any change, such as create, rename, delete
 * or navigation, reload runs again.
 */
package galbetor.h5.fs.test.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import galbetor.h5.fs.core.FileInfo;
import galbetor.h5.fs.core.FileList;
import galbetor.h5.fs.core.FileReader;
import galbetor.h5.fs.core.FileWriter;
import galbetor.h5.fs.core.IFile;
import galbetor.h5.fs.core.Log;
import galbetor.h5.fs.core.Result;
import galbetor.h5.fs.impl.BFile;
import galbetor.h5.fs.impl.BFileBytes;
import galbetor.h5.fs.impl.FileSystem;
import galbetor.h5.fs.impl.FileSystemExports;

public class IndexedFSTest implements EntryPoint {

	/**
	 * onReady chains three asynchronous steps. goFolder runs first on the address text, which
	 * onModuleLoad sets to "/A/B". mkdirs runs inside its callback, and reload runs after mkdirs,
	 * so the first drawing happens only after both finish.
	 */
	FileSystem fs = new FileSystem("test") {

		@Override
		protected void onReady() {
			goFolder(address.getValue(), true, new Result() {

				@Override
				public void result(IFile folder) {
					mkdirs("/A/B/C", new Result() {

						@Override
						public void result(IFile folder) {
							reload();
						}
						
					});
				}
				
			});
			
		}

	};
	
	/**
	 * Sets the address box from the file system's current path before listing, so paths built
	 * later from address + "/" + title match the folder being shown.
	 */
	void reload() {
		address.setValue(fs.getCurrentPath());
		fs.list(fs.getCurrentFolder(), new FileList() {

			@Override
			public void result(List<BFile> items) {
				renderFolders(items);
			}

		});
	}
	
	private ClickListener openFolderHandler = new ClickListener() {
		public void onClick(Widget sender) {
			// Changes the address before navigating. For example, "/A/B" with title "C" becomes
			// "/A/B/C", and reload then overwrites it with the path the file system reports.
			address.setValue(address.getValue() + "/" + sender.getTitle());
			fs.goFolder(address.getValue(), new Result() {

				@Override
				public void result(IFile folder) {
					reload();
				}
			});	
		}

	};
	
	private ClickListener openFileHandler = new ClickListener() {
		public void onClick(Widget sender) {
			String path = address.getValue() + "/" + sender.getTitle();
			fs.getFile(path, new FileInfo() {
				@Override
				public void result(IFile file) {
					// The file is read and its bytes are written to the log and shown in an alert;
					// the alert takes getBytes() as a String.
					fs.readFile(file, new FileReader() {

						@Override
						public void result(BFileBytes fbb) {
							Log.log(fbb.getBytes());
							Window.alert(fbb.getBytes());
						}
						
					});
				}
			});
		}
	};

	private ClickListener writeFileAction = new ClickListener() {
		public void onClick(Widget sender) {
			String path = address.getValue() + "/" + sender.getTitle();
			fs.getFile(path, new FileInfo() {
				@Override
				public void result(IFile file) {
					// The file content is supplied through the writer's toString, which prompts
					// the user every time it is called. finish is empty, so the listing is not
					// redrawn after writing.
					fs.writeFile(file, new FileWriter() {

						@Override
						public String toString() {
							return Window.prompt("输入文件内容", "文件内容");
						}

						@Override
						public void finish(BFileBytes fbb) {
						}
						
					});
				}
			});
		}
	};

	private ClickListener renameAction = new ClickListener() {
		public void onClick(Widget sender) {
			String path = address.getValue() + "/" + sender.getTitle();
			fs.getFile(path, new FileInfo() {
				@Override
				public void result(IFile file) {
					// The prompt starts with the current name. Its result, which is null if the
					// user cancels, goes to renameFile unchanged, and reload runs afterwards.
					String newName = Window.prompt("新文件名", file.getName());
					fs.renameFile(file, newName, new Result() {
						@Override
						public void result(IFile file) {
							reload();
						}
					});
				}
			});
		}
	};

	/**
	 * Clears "logs" and adds one vertical card per item with an icon, a name label and a row of
	 * buttons. Files get show and write buttons plus the fs-file style, and folders get an enter
	 * button. Every item also gets rename and delete. Each button's title is set to the item name
	 * because the shared listeners read sender.getTitle() to find the item. An empty list shows a
	 * single label.
	 */
	private void renderFolders(List<BFile> items) {
		RootPanel rp = RootPanel.get("logs");
		rp.clear();
		if (items.size() > 0) {
			for (BFile b: items) {
				VerticalPanel p = new VerticalPanel();
				p.addStyleName("fs-item");
				p.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
				p.setVerticalAlignment(HorizontalPanel.ALIGN_MIDDLE);
				Image im = null;
				// open is assigned in both branches below, so the setTitle call after the branch
				// always has a button to work on.
				Button open = null;
				Button rename = new Button("命名");
				Button delete = new Button("DEL");
				delete.setTitle(b.getName());
				delete.addClickListener(deleteAddressAction);
				rename.addClickListener(renameAction);
				rename.setTitle(b.getName());
				HorizontalPanel buttons = new HorizontalPanel();
				if (b.isFile()) {
					im = new Image("icons/file-add.svg");
					p.addStyleName("fs-file");
					open = new Button("显示");
					open.addClickListener(openFileHandler);
					Button write = new Button("写入");
					write.setTitle(b.getName());
					write.addClickListener(writeFileAction);
					buttons.add(open);
					buttons.add(write);
				} else {
					im = new Image("icons/folder-item.svg");
					open = new Button("进入");
					open.addClickListener(openFolderHandler);
					buttons.add(open);
				}
				buttons.add(rename);
				buttons.add(delete);
				open.setTitle(b.getName());
				Label name = new Label(b.getName());
				p.add(im);
				p.add(name);
				p.add(buttons);
				rp.add(p);
			}
		} else {
			rp.add(new Label("当前文件夹为空."));
		}
	}
	
	ClickListener goAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			fs.goFolder(address.getValue(), new Result() {
				@Override
				public void result(IFile folder) {
					reload();
				}
			});
		}
	};
	
	ClickListener existAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			fs.exist(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile file) {
					if (file == null) {
						Window.alert("文件夹或文件不存在");
					} else {
						Window.alert("存在");
					}	
				}
				
				
			});
		}
	};

	ClickListener deleteAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// Nothing happens unless the user confirms. The list passed to removeFile's callback
			// is ignored, and reload lists the folder again.
			if (Window.confirm("确定删除吗？")) {
				String path = address.getValue() + "/" + sender.getTitle();
				fs.getFile(path, new FileInfo() {
					@Override
					public void result(IFile file) {
						fs.removeFile(file, new FileList() {

							@Override
							public void result(List<BFile> items) {
								reload();
							}
							
						});
					}
				});
			}
		}
	};

	ClickListener mkdirsAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			// The address is resolved as the parent, and one folder is created with the prompted
			// name. The result is logged whether it is null or a folder, and reload runs in both
			// cases.
			fs.getFile(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile parent) {
					fs.createFolder(parent, Window.prompt("新建文件夹", "文件夹名称"), new Result() {

						@Override
						public void result(IFile folder) {
							if (folder == null) {
								Log.log("this not exist");
							} else {
								Log.log(folder);
							}	
							reload();
						}
						
					});
				}
				
			});
		}
	};

	ClickListener createFileAddressAction = new ClickListener() {
		public void onClick(Widget sender) {
			fs.getFile(address.getValue(), new FileInfo() {

				@Override
				public void result(IFile parent) {
					String name = Window.prompt("新文件名", "新文件名");
					fs.createFile(parent, name, new Result() {

						@Override
						public void result(IFile file) {
							reload();
						}
						
					});
				}
				
			});
		}
	};

	private ClickListener goBackAction = new ClickListener() {
		public void onClick(Widget sender) {
			// After goBack finishes, reload copies the file system's new current path into the
			// address box.
			fs.goBack(new Result() {

				@Override
				public void result(IFile folder) {
					reload();
				}
				
			});
		}
	};

	public void onModuleLoad() {
		
		// A FileSystemExports instance is built with "XXX", and its onModuleLoad is called
		// directly before the toolbar is built.
		FileSystemExports exports = new FileSystemExports("XXX");
		exports.onModuleLoad();
		
		HorizontalPanel toolbar = new HorizontalPanel();
		HorizontalPanel ftoolbar = new HorizontalPanel();
		toolbar.add(goBack);
		toolbar.add(address);
		toolbar.add(go);
		toolbar.add(exist);
		toolbar.add(mkdirs);
		toolbar.add(createFile);
		// The file system's onReady navigates to this default path.
		address.setValue("/A/B");
		go.addClickListener(goAddressAction);
		exist.addClickListener(existAddressAction);
		mkdirs.addClickListener(mkdirsAddressAction);
		goBack.addClickListener(goBackAction);
		createFile.addClickListener(createFileAddressAction);
		RootPanel.get("buttons").add(toolbar);
		RootPanel.get("buttons").add(ftoolbar);
	}

	/**
	 * Created during construction, so the fs onReady callback and the listeners can read address
	 * and the buttons.
	 */
	TextBox address = new TextBox();
	Button go = new Button("go");
	Button goBack = new Button("<-");
	Button exist = new Button("是否存在");
	Button mkdirs = new Button("新建文件夹");
	Button createFile = new Button("新建文件");

}
