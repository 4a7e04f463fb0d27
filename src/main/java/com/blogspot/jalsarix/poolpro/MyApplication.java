package com.blogspot.jalsarix.poolpro;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for classes that have none of their own (OnBootReceiver).
 */
public class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context, not the Application itself, is kept, so it lives as long as the
		// process.
		context = getApplicationContext();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return context;
	}
}
