/*
 * Hosts the app's five screens as tabs and opens on the dialpad. onCreate shows a splash screen on
 * first start-up, asks for any permissions not yet granted, records the screen height and builds
 * the tabs. addTab stores the host in the static tabHost, which other screens use to change tabs.
 * A tab-change listener hides the settings tab's own indicator while that tab is selected and
 * clears the first-start-up flag.
 */
package com.ralbeMex;

import android.Manifest;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.softwarestationit.ictmobiledialer.dialer.R;

public class MainActivity extends TabActivity {
    public static TabHost tabHost;
    /**
     * Index of the tab shown at start and after leaving the call screen; 2 is the dialpad in
     * setTabs' order.
     */
    public static int tabId = 2;
    /**
     * Default height used until onCreate reads the display height in pixels.
     */
    public static int screenHeight = 480;
    public static mTelDialerPlusActivity iActivity = new mTelDialerPlusActivity();
    int permissionRequestCode = 1;
    String[] requiredPermissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.INTERNET
    };

    /**
     * Each tab's tag is "tab" plus its label, so the settings tab gets the tag "tabsett" that the
     * change listener compares against; the tab host starts the given activity as the tab's
     * content.
     */
    private void addTab(String labelId, int drawableId, Class<?> c) {
        tabHost = getTabHost();
        Intent intent = new Intent(this, c);
        final TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + labelId);
        final View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, getTabWidget(), false);

        final TextView title = (TextView) tabIndicator
                .findViewById(R.id.title);

        title.setText(labelId);
        final ImageView icon = (ImageView) tabIndicator
                .findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        tabSpec.setIndicator(tabIndicator);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    /**
     * Returns false as soon as one permission is not granted, and true otherwise; a null context,
     * a null array or an empty array gives true. For example, if only RECORD_AUDIO is denied, the
     * loop stops there and returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission: permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
        }
        }
        return true;
    }

    /**
     * The order of these calls sets the tab indices: 0 call log, 1 settings, 2 dialpad, 3
     * contacts, 4 more. The code elsewhere uses index 1 directly and index 2 as tabId.
     */
    private void setTabs() {
        addTab("calllog", R.drawable.tab_calllog, CallLogActivity.class);
        addTab("sett", R.drawable.tab_settings, SettingsActivity.class);
        addTab("dialpad", R.drawable.tab_dialpad, mTelDialerPlusActivity.class);
        addTab("contact", R.drawable.tab_contact, ContactListActivity.class);
        addTab("more", R.drawable.tab_more, MoreActivity.class);
    }

    private void showSplashScreen() {
        try {
            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            // Started for a result with request code 100; a failure to start it is ignored.
            startActivityForResult(intent, 100);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(mTelDialerPlusActivity.firstLoadOnStartUp)
            showSplashScreen();

        if (hasPermissions(this, requiredPermissions) == false) {
            // The request is asynchronous, so onCreate goes on to build the tabs without waiting
            // for the user's answer.
            ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCode);
        }

        setContentView(R.layout.main);

        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        setTabs();

        // The listener is attached only after this call, so this first selection does not clear
        // firstLoadOnStartUp or change the settings indicator.
        tabHost.setCurrentTab(tabId);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            // The parameter is the tab's tag, and it hides the static tabId field inside this
            // method.
            public void onTabChanged(String tabId) {
                if (tabId.equals("tabsett")) {

                    tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
                    mTelDialerPlusActivity.firstSetting = true;
                } else {
                    tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
                }
                mTelDialerPlusActivity.firstLoadOnStartUp = false;
            }
        });

    }

    public void switchTab(int tab) {
        tabHost.setCurrentTab(tab);
    }
}
