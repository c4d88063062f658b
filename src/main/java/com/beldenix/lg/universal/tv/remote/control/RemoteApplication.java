/*
 * Starts the AndroidPlatformEnvironment in onCreate, before any activity is created, and stops it
 * in onTerminate before the framework's own teardown.
 */
package com.beldenix.lg.universal.tv.remote.control;

import android.app.Application;

import service.AndroidPlatformEnvironment;

/** The app: starts the discovery platform once when the app starts. */
public final class RemoteApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AndroidPlatformEnvironment.start(this);
	}

	@Override
	public void onTerminate() {
		AndroidPlatformEnvironment.stop();
		super.onTerminate();
	}
}
