/*
 * Saves and reloads the signed-in user. saveApplicationInfo writes the user as Gson JSON, plus the
 * verify string, into the private applicationinfo preferences. getApplicationInfo reads both back
 * into an AppliCationEntity, and restoreApplicationInfo copies them and the login state into
 * static fields of MyApplication. Without an earlier save, both stored strings are read as empty.
 */
package com.car.carsecondhand.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.car.carsecondhand.application.AppliCationEntity;
import com.car.carsecondhand.application.MyApplication;
import com.car.carsecondhand.framwork.entity.UserInfo;
import com.google.gson.Gson;

public class SaveUserInfoUtil {
	public static void saveApplicationInfo(Context mContext,
			UserInfo userInfo, String verify) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"applicationinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String userString = gson.toJson(userInfo);
		MyLogUtil.getInstance("saveUserInfo").print(
				"----saveApplicationInfo---userString------" + userString);
		editor.putString("userInfo", userString);
		editor.putString("verify", verify);
		// apply() writes to disk in the background, but later reads through the same
		// SharedPreferences already see the new values.
		editor.apply();

	}

	public static void restoreApplicationInfo(Context context) {
		AppliCationEntity appliCationEntity = getApplicationInfo(context);
		MyApplication.userInfo = appliCationEntity.getUserInfo();
		MyApplication.verify = appliCationEntity.getVerify();

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"loginstatus", Context.MODE_PRIVATE);
		
		// Login state comes from a separate loginstatus file and defaults to "unlogin" when the
		// key is missing.
		MyApplication.loginState=sharedPreferences.getString("loginState", "unlogin");

		

	}

	public static AppliCationEntity getApplicationInfo(Context mContext) {
		AppliCationEntity appliCationEntity = new AppliCationEntity();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"applicationinfo", Context.MODE_PRIVATE);
		String userinfoString = sharedPreferences.getString("userInfo", "");
		String verifyString = sharedPreferences.getString("verify", "");

		appliCationEntity.setUserInfo(JsonUtil.toEntity(
				userinfoString, UserInfo.class));
		appliCationEntity.setVerify(verifyString);

		MyLogUtil.getInstance("saveUserInfo").print(
				"----getApplicationInfo---userinfoString------"
						+ userinfoString);
		return appliCationEntity;
	}
}
