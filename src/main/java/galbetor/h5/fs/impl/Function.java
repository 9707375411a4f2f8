/*
 * Overlays a JavaScript function and invokes it directly with up to two arguments, passing no this
 * value.
 */
package galbetor.h5.fs.impl;

import com.google.gwt.core.client.JavaScriptObject;

public class Function extends JavaScriptObject {

    protected Function() {}

    public final native void call(Object p1, Object p2)/*-{    this( p1,  p2);}-*/;

    public final native void call(Object p1)/*-{    this( p1);}-*/;

    public final native void call()/*-{    this();}-*/;

}
