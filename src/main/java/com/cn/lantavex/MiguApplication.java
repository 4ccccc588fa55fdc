/*
 * Loads the native library mgpbase when the application process starts.
 */
package com.cn.lantavex;

import android.app.Application;

public class MiguApplication extends Application {
	@Override
    public void onCreate() 
    {
        System.loadLibrary("mgpbase");
    }
}
