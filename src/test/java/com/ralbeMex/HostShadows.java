package com.ralbeMex;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part, named in robolectric.properties: the first three shadows implement nothing, so
 * the framework's real TabHost, TabSpec and TabActivity run in place of Robolectric's own; the
 * last creates each tab's activity once, as a device does, and pauses the tab left. The tab's
 * window gets no window of its own, so TabHost shows its decor view in the tab content.
 */
public class HostShadows {
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		/**
		 * Controllers live for the whole test; no tab is ever destroyed here.
		 */
		private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
		private ActivityController<? extends Activity> resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// Keyed by tab tag; a tag seen before reuses its activity instead of creating another.
			ActivityController<? extends Activity> tab = tabs.get(id);
			if (tab == null) {
				Class<?> c = Class.forName(intent.getComponent().getClassName());
				// Built through resume so the tab is live as soon as it is shown.
				tab = Robolectric.buildActivity(c.asSubclass(Activity.class), intent).create().start()
						.postCreate(null).resume();
				tabs.put(id, tab);
			} else if (tab != resumed) {
				tab.resume();
			}
			// The tab that was left is paused only when another tab takes its place.
			if (resumed != null && resumed != tab) {
				resumed.pause();
			}
			resumed = tab;
			return tab.get().getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// null for a tag that was never started.
			return tabs.containsKey(id) ? tabs.get(id).get() : null;
		}
	}
}
