package com.wellarex.watertrampolinefree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
