// Stand-in for AndEngine's TextureOptions (GLES1): no texture reaches a GPU, so an option is only a name.
package org.anddev.andengine.opengl.texture;

public enum TextureOptions {
	BILINEAR_PREMULTIPLYALPHA
}
