/*
 * Holds process-wide objects that onCreate sets up once: the application context, a single Volley
 * request queue, one Gson instance and the Application itself. Each is read through a static
 * getter, which returns null if called before onCreate has run.
 */
package com.garlarel.westernelectric.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

public class MyAPP extends Application {
	public static Context applicationContext;
	private static RequestQueue queue;
	public static Gson gson;
	private static MyAPP mApplication;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so MultiDex is installed before any code in
		// onCreate needs classes from secondary dex files.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {

		super.onCreate();
		applicationContext = getApplicationContext();
		queue = Volley.newRequestQueue(this);
		gson = new Gson();
		mApplication = this;


	}

	public static Context getContext() {
		return applicationContext;
	}

	public static RequestQueue getQueue() {
		return queue;
	}

	public static Gson getGson() {
		return gson;
	}

	public static MyAPP getIntance() {
		return mApplication;
	}

}
