// Stand-in for AndEngine's FontManager (GLES1): keeps the loaded fonts; no glyph reaches a GPU.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFonts = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		mFonts.add(pFont);
	}
}
