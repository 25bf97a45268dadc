package com.ralbeMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app from the manifest's launcher intent, as a device does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The index is the tab number. TAGS and ACTIVITIES must keep the order in which MainActivity
	 * adds the tabs.
	 */
	static final String[] TAGS = { "tabcalllog", "tabsett", "tabdialpad", "tabcontact", "tabmore" };
	static final Class<?>[] ACTIVITIES = { CallLogActivity.class, SettingsActivity.class,
			mTelDialerPlusActivity.class, ContactListActivity.class, MoreActivity.class };

	@Before
	public void setUp() {
		// This static keeps its value between tests, so each test starts as a first launch.
		mTelDialerPlusActivity.firstLoadOnStartUp = true;
	}

	/** The app as the launcher starts it; the tests of each job begin here. */
	static MainActivity launch() throws Exception {
		// Follows the manifest's launcher entry, so a change there shows up here.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<?> c = Class.forName(launcher.getComponent().getClassName());
		return (MainActivity) Robolectric.buildActivity(c.asSubclass(Activity.class), launcher).setup().get();
	}

	/** A later start, with the permissions granted and an account saved. */
	static MainActivity launchSignedIn() throws Exception {
		// Skips the splash, as after the first tab change.
		mTelDialerPlusActivity.firstLoadOnStartUp = false;
		// This instance is only read for its permission list; it is never started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().requiredPermissions);
		SettingsActivity.account(RuntimeEnvironment.getApplication()).edit()
				.putString("username", "ana").putString("password", "secret").commit();
		return launch();
	}

	/** Chooses a tab as a user does and returns the activity it shows. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(MainActivity main, int tab) {
		// The tab is switched as a user's tap would, and then its activity is found by tag.
		main.switchTab(tab);
		return (T) main.getLocalActivityManager().getActivity(TAGS[tab]);
	}

	@Test
	public void startShowsSplashAsksPermissionsAndBuildsTheTabs() throws Exception {
		MainActivity main = launch();
		ShadowActivity shadow = shadowOf((Activity) main);
		// The host hands back the newest start first: the permission request, then the splash.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
				shadow.getNextStartedActivityForResult().intent.getAction());
		ShadowActivity.IntentForResult splash = shadow.getNextStartedActivityForResult();
		assertEquals(SplashActivity.class.getName(), splash.intent.getComponent().getClassName());
		assertEquals(100, splash.requestCode);
		// The app opens on the dialpad tab.
		assertEquals(2, MainActivity.tabHost.getCurrentTab());
		for (int tab = 0; tab < TAGS.length; tab++) {
			assertEquals(ACTIVITIES[tab], open(main, tab).getClass());
		}
		View settingsIndicator = MainActivity.tabHost.getTabWidget().getChildAt(1);
		open(main, 1);
		// The settings tab's indicator hides while it is selected and returns when another tab is.
		assertEquals(View.GONE, settingsIndicator.getVisibility());
		open(main, 2);
		assertEquals(View.VISIBLE, settingsIndicator.getVisibility());
		// With every permission granted and a tab changed, a new start asks for nothing.
		shadowOf(main.getApplication()).grantPermissions(main.requiredPermissions);
		assertNull(shadowOf((Activity) launch()).getNextStartedActivityForResult());
	}

	@Test
	public void splashFinishesByItself() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(splash.isFinishing());
		// The same two seconds as SplashActivity's delay.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
	}
}
