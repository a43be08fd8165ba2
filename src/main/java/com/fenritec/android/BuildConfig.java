package com.fenritec.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
