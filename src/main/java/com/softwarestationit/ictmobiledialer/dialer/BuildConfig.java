package com.softwarestationit.ictmobiledialer.dialer;

/** Written by hand, as Maven makes no BuildConfig: VERSION_NAME is the manifest's versionName. */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0";
}
