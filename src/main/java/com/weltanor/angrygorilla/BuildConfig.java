package com.weltanor.angrygorilla;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
