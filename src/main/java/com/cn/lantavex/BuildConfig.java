package com.cn.lantavex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
