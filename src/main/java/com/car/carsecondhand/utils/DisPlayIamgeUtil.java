/*
 * Sends remote, local-file and drawable-resource images to a Universal Image Loader after turning
 * each source into the URI form the loader reads. Non-empty sources are shown from a Runnable
 * posted to the ImageView, so loading starts when the view's message queue runs it, not during the
 * call.
 */
package com.car.carsecondhand.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DisPlayIamgeUtil {

	public static void displayImageByImageLoader(String url,
			final ImageLoader imageLoader, ImageView imageView,
			final DisplayImageOptions options) {
		
		
		if (TextUtils.isEmpty(url)) {
			imageLoader.displayImage(url, imageView, options);
		} else {
			final String fUrl;
			// Any source without "http" in it is treated as a path on the image host. Empty input
			// skips both this prefix and the post.
			if (!url.contains("http")) {
				fUrl = "http://images.example/" + url;

			} else {
				fUrl = url;

			}
			imageView.post(new Runnable() {
				
				@Override
				public void run() {
					imageLoader.displayImage(fUrl, imageView, options);
					
				}
			});
			
		}

	}
	
	public static void displayLocalImageByImageLoader(String imagePath,
			final ImageLoader imageLoader, ImageView imageView,
			final DisplayImageOptions options) {
		
		
		if (TextUtils.isEmpty(imagePath)) {
			imageLoader.displayImage(imagePath, imageView, options);
		} else {
			if (!imagePath.contains("file")) {
				imagePath = "file://" + imagePath;

			} 

		}
		final String fImagePath=imagePath;
		imageView.post(new Runnable() {
			
			@Override
			public void run() {
				imageLoader.displayImage(fImagePath, imageView, options);
				
			}
		});
	}
	
	public static void displayLocalIDImageByImageLoader(int resId,
			final ImageLoader imageLoader, ImageView imageView,
			final DisplayImageOptions options) {
		
		
		
		final String fImagePath="drawable://"+resId;
		imageView.post(new Runnable() {
			
			@Override
			public void run() {
				imageLoader.displayImage(fImagePath, imageView, options);
				
			}
		});
	}

}
