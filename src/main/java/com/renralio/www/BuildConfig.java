package com.renralio.www;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
