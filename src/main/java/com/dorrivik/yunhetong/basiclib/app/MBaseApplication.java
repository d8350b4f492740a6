/*
 * Serves as the abstract base Application: it keeps a Handler bound to the main looper and runs
 * AppInitializer.init once the framework's own onCreate has finished.
 */
package com.dorrivik.yunhetong.basiclib.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public abstract class MBaseApplication extends Application {

	/** 主线程 Handler */
	private final Handler golbalHander = new Handler(Looper.getMainLooper());

	public Handler getGolbalHander() {
		return golbalHander;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs after super.onCreate, so the framework setup is done before app initialization
		// starts.
		AppInitializer.init(this);
	}

}
