// Stand-in for AndEngine's FontManager (GLES1): no glyph reaches a GPU, so loading keeps nothing.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFont(final Font pFont) {}
}
