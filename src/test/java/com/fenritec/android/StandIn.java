/*
 * JUnit runs start before a subclass's tests and stop after them, so each test class gets its own
 * TravelServer on port 80 serving the stubs folder, while one temporary outbox lasts for the whole
 * run.
 */
package com.fenritec.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import travelhost.TravelServer;

/** Runs the stand-in server of stubs/ for the test classes that extend it, and waits for the screens' loads. */
public abstract class StandIn {
	static HttpServer server;
	static Path outbox;

	@BeforeClass
	public static void start() throws Exception {
		// Created only once, so the mails of earlier classes remain and tests search the folder
		// with contains.
		if (outbox == null) {
			outbox = Files.createTempDirectory("outbox");
		}
		server = TravelServer.start(80, Paths.get("stubs"), outbox);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/** Lets background tasks run and the main looper handle their results until done holds. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, before the final assert fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline case that isNetworkAvailable checks for.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
