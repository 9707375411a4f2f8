package galbetor.h5.fs.core;

/**
 * Bodies are native, so the runtime provides the output, not Java code.
 */
public class Log {
	
	public static native void log(String text);

	public static native void log(Object parentId, String log);
	
	public static native void log(Object str);
}
