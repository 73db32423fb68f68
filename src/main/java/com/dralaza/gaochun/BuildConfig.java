package com.dralaza.gaochun;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
