/*
 * Appends a width-specific suffix to relative image paths, and returns null, http-containing or
 * non-image strings unchanged.
 */
package com.car.carsecondhand.utils;

import android.text.TextUtils;

public class PhotoUrlUtil {
	public static String getThumbnailUrl(String url, int width) {
		String thumbnailUrl ;
		if (url != null && !url.contains("http")) {
			if (!TextUtils.isEmpty(url)
					&& (url.contains(".jpg") || url.contains(".png"))) {
				thumbnailUrl = url + "@1e_" + width + "w" + "_0c_0i_1o_50Q_1x"
						+ ".jpg";

			} else {
				thumbnailUrl = url;
			}
		}else{
			thumbnailUrl=url;
		}
		return thumbnailUrl;
	}
}
