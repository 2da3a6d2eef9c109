/*
 * Sends a seller's city, time, car type, name and phone as form fields in one POST. It hands the
 * caller's Handler to HttpRequestNet with code 200, the same value as GET_SUCCESSFUL.
 */
package com.car.carsecondhand.main.request;

import android.os.Handler;

import com.car.carsecondhand.framwork.http.HttpRequestNet;

public class SecondHandCarRequest {
	public static final int GET_SUCCESSFUL = 200;
	
	public static void UploadUserInfo(Handler handler,String city,	String time, String carType, String name,String phone)
	{
		String url="http://backend.example//ershouche/addseller";
		
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("city",city);
		httpRequest.put("time",time);
		httpRequest.put("carType",carType);
		httpRequest.put("name", name);
		httpRequest.put("phone", phone);
	
		
		httpRequest.sendHttpPostRequest(url, handler, 200);
	}
}
