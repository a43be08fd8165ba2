/*
 * Runs a 500 ms slide on a view, from one display width to its right back to its own place, with
 * the width read from the window manager's default display.
 */
package com.fenritec.android;

import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

/**
 * Slides a screen's content in from the right edge of the display.
 */
public class ActivitySwitcher {

	private static final int DURATION = 500;

	public static void animationIn(View container, WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		TranslateAnimation animation = new TranslateAnimation(display.getWidth(), 0, 0, 0);
		animation.setDuration(DURATION);
		container.startAnimation(animation);
	}
}
