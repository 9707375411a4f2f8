/*
 * Overlays a JavaScript function so Java can invoke it through Function.prototype.call, with null
 * as this when arguments are given.
 */
package galbetor.h5.fs.impl;

import com.google.gwt.core.client.JavaScriptObject;

public class Func extends JavaScriptObject{

	protected Func() {
	}
	
	public final native void call(Object obj1, Object obj2) /*-{
	 this.call(null, obj1, obj2);
	}-*/;
	public final native void call(Object obj1) /*-{
	 this.call(null, obj1);
	}-*/;
	public final native void call() /*-{
	 this.call();
	}-*/;
}
