package com.lornenex.sinagolf;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host mend: Robolectric's own TabHost shadows only record tabs and start no tab activity. These
 * empty shadows take their place, so the real TabHost runs the tabs through LocalActivityManager.
 */
public class RealTabHost {
	@Implements(TabHost.class)
	public static class ShadowHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class ShadowSpec {
	}
}
