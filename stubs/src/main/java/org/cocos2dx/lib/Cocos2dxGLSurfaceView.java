/* Stand-in for the game engine's GL view: a plain GLSurfaceView without renderer or render thread. */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/** Only sets what needs no GL thread: the context version and touch focus. */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setFocusableInTouchMode(true);
	}
}
