/*
 * Static helpers that read fields from server JSON responses with org.json and map JSON text to
 * objects or lists with one shared Gson instance. None of them throws on bad input. The field
 * readers log or print the error and return an empty string (or a default), and the Gson mappers
 * return null. Callers therefore have to tell "missing" apart from "empty" by these sentinel
 * values.
 */
package com.car.carsecondhand.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * One Gson instance is shared by toEntity, toList and toArrayList.
	 */
	static Gson gson = new Gson();
		
	/**
	 * Returns the "code" value as text, so a numeric 200 yields "200". It returns "" when the
	 * input is malformed or the key is missing.
	 */
	public static String getJsonCode(String jsonStr){
		
		String  json = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			json=jsonObj.get("code").toString();
		} catch (JSONException e) {
			Log.i("getJsonCodeDebug", "---error---jsonStr-----"+jsonStr);
			e.printStackTrace();
		}
		return json;
	}
		
	/**
	 * isNull is true both for an absent key and for an explicit JSON null, so either case and
	 * malformed input all give "".
	 */
	public static String getKeyFindJsonStr(String jsonStr,String key){
		try {
			JSONObject jso = new JSONObject(jsonStr);
			if (!jso.isNull(key)) {
				return jso.getString(key);
			} else {
				return "";
			}
		} catch (JSONException e) {
			Log.i("getKeyFindJsonStr", "------jsonStr-----"+jsonStr);
			Log.i("getKeyFindJsonStr", "------key-----"+key);
			e.printStackTrace();
			return "";
		}
		
	}

	/**
	 * Unlike getKeyFindJsonStr, a missing "message" key raises JSONException here and also ends as
	 * "".
	 */
	public static String getErrorMessage(String jsonStr	){
		try {
			JSONObject jso = new JSONObject(jsonStr);
			return jso.getString("message");
		} catch (JSONException e) {
			Log.i("getKeyFindJsonStr", "------jsonStr-----"+jsonStr);
			e.printStackTrace();
			return "";
		}
		
	}
	
	/**
	 * Returns null for null, blank (whitespace-only) or syntactically invalid JSON.
	 */
	public static <T> T toEntity(String json, Class<T> cls) {
		T t = null;
		try {
			if (json != null && json.trim().length()>=1) {
				t = gson.fromJson(json, cls);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * The TypeToken supplies the full generic type, so Gson builds elements of type T. Blank or
	 * invalid input gives null.
	 */
	public static <T> List<T> toList(String json, TypeToken<List<T>> type) {
		
		List<T> list = null;
		try {
			if (json != null && json.trim().length()>=1) {
				list = gson.<List<T>> fromJson(json, type.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static <T> ArrayList<T> toArrayList(String json, TypeToken<List<T>> type) {
		
		ArrayList<T> list = null;
		try {
			if (json != null && json.trim().length()>=1) {
			
				list =  gson.<ArrayList<T>> fromJson(json, type.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Reads data.verify from a login response. A missing "data" object or "verify" key yields "".
	 */
	public static String getVerfyByWeChatLoginResurn(String httpString){
		String strVerfy = "";
		try {
			JSONObject jsonObject = new JSONObject(httpString);
			JSONObject dataJsonObject = jsonObject.getJSONObject("data");
			strVerfy = dataJsonObject.getString("verify");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strVerfy;
	}
	
	/**
	 * A missing or null like_count gives "0", but a missing "data" object or malformed input gives
	 * "".
	 */
	public static String getLikeCountByWeChatLoginResurn(String httpString){
		String likeCount = "";
		try {
			JSONObject jsonObject = new JSONObject(httpString);
			JSONObject dataJsonObject = jsonObject.getJSONObject("data");
			if (!dataJsonObject.isNull("like_count")) {
				likeCount = dataJsonObject.getString("like_count");
			} else {
				likeCount = "0";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return likeCount;
	}
}
