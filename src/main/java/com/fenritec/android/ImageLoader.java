/*
 * DisplayImage tags the view with its link, downloads the image on a pool thread and posts the
 * bitmap to the main looper, where the tag is checked before the bitmap is set.
 */
package com.fenritec.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an image off the UI thread and shows it in an ImageView on the UI thread. A view
 * that was bound to another link meanwhile keeps that link's image.
 */
public class ImageLoader {

	/**
	 * Static, so all loaders share the same three download threads, and further requests wait in
	 * the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		// Bound to the main looper, so posted work runs on the UI thread, where views may be
		// touched.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure gives null, and the view keeps whatever image it had.
			Log.d("Exception", "" + e);
			return null;
		}
	}
}
