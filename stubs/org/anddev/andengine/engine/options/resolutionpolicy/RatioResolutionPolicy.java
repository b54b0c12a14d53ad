// Stand-in for AndEngine's RatioResolutionPolicy (GLES1): nothing is rendered, so it has nothing to size.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {}
}
