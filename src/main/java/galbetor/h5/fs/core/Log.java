package galbetor.h5.fs.core;

/**
 * Bodies are native, so the runtime provides the output, not Java code: the browser's console.
 */
public class Log {
	
	public static native void log(String text) /*-{
		$wnd.console.log(text);
	}-*/;

	public static native void log(Object source, String text) /*-{
		$wnd.console.log(source, text);
	}-*/;
	
	public static native void log(Object str) /*-{
		$wnd.console.log(str);
	}-*/;
}
