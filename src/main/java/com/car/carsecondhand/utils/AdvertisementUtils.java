/*
 * Creates a WebView with JavaScript enabled that loads a fixed banner page. The view is sized to
 * full width and 72 or 90 dp tall, then returned for the caller to attach.
 */
package com.car.carsecondhand.utils;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class AdvertisementUtils {
	public static final String WEBVIEW_URL="http://ad.8ing.com.cn:8085/request3/?yzid=YOUR_AD_ID&w=480&h=72&jsv=3.0.0&tp=2&logo=0";

	public static WebView showWebView(Context context,int eventType)
	   {
	     WebView webView = new WebView(context);
	     webView.getSettings().setJavaScriptEnabled(true);
	     // 0 为普通广告高度，其余为大广告高度
	     if(eventType==0)
	     {
	    	 // Only eventType 0 gets the 72 dp height; every other value, negative ones included,
	    	 // gets 90 dp. Both branches use LinearLayout params, which match a LinearLayout
	    	 // parent.
	    	 LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
				        (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 72));
	    	 webView.setLayoutParams(params);
	    	 
	    	 
	     }else{
	    	 LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
				        (LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 90));
	    	 webView.setLayoutParams(params);
	     }
	     
	     webView.setVisibility(View.VISIBLE);
	     
	     webView.loadUrl(WEBVIEW_URL);
	     return webView;
	   }
}
