package com.welrevo.application;

import android.app.Application;

public abstract class MBaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs once per process start, after the framework's own setup in super.onCreate().
		AppInitializer.init(this);
	}

}
