// Stand-in for AndEngine's GLHelper (GLES1): there is no GL context, so there is nothing to set.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	public static void enableDither(final GL10 pGL) {}
}
