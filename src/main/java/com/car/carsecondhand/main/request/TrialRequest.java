/*
 * Builds and sends the product list, product detail, share, trial report and trial apply requests.
 * Each method fills a fresh HttpRequestNet with form fields, picks GET or POST, and passes the
 * caller's Handler along with one of the request codes below. No state is shared between calls, so
 * the methods can be called in any order. Requests made on behalf of a user carry the uid and
 * verify pair as ordinary form fields.
 */
package com.car.carsecondhand.main.request;

import android.os.Handler;

import com.car.carsecondhand.framwork.http.HttpRequestNet;

public class TrialRequest {
	/**
	 * Request codes passed with each send. The values 4001 to 4010 are all distinct, so a switch
	 * over them never has two matching cases.
	 */
	public static final int GET_PRODUCT_LIST_ARG1=4001;
	public static final int GET_PRODUCT_DETAIL_ARG1=4002;
	public static final int PRODUCE_SHARE_TASK_ARG1=4003;
	public static final int ADD_TRIAL_REPORT_ARG1=4004;
	public static final int ADD_TRIAL_APPLY_ARG1=4005;
	public static final int GET_MY_TRIAL_PRODUCT_LIST_ARG1=4006;
	public static final int ADD_FREE_TRIAL_APPLY_ARG1=4007;
	public static final int VIEWPAGER_CHANGE_ITEM=4008;
	public static final int HANDLER_IMAGES = 4009;
	public static final int UPLOAD_ACTIVITY_IMG = 4010;
	/**
	 * 获取产品列表
	 * @param handler
	 * @param page
	 */
	public static void getProductList(Handler handler,int page)
	{
		// This overload puts the page number in the path and sends a GET with no form fields; for
		// example, page 3 requests .../ershouche/list/3.
		String url="http://backend.example/ershouche/list/"+page;
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.sendHttpGetRequest(url, handler, GET_PRODUCT_LIST_ARG1);
	}
	
	public static void getProductList(Handler handler,int page,String product_type)
	{
		// This overload posts page and product_type as form fields to the list path without a page
		// suffix. It reuses GET_PRODUCT_LIST_ARG1, so the code alone does not tell the two
		// overloads apart.
		String url="http://backend.example/ershouche/list";
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("page", page);
		httpRequest.put("product_type", product_type);
		httpRequest.sendHttpPostRequest(url, handler, GET_PRODUCT_LIST_ARG1);
	}
	
	
	public static void getProductDetail(Handler handler,String product_id,String product_type,String uid,String verify)
	{
		// The getProductDetail overloads differ only in what they send. This one posts the id, the
		// type, uid and verify. The next drops the user fields. The GET variant puts the id in the
		// path. All three share GET_PRODUCT_DETAIL_ARG1.
		String url="http://backend.example/ershouche/";
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("product_id",product_id);
		httpRequest.put("product_type",product_type);
		httpRequest.put("uid",uid);
		httpRequest.put("verify",verify);
		httpRequest.sendHttpPostRequest(url, handler, GET_PRODUCT_DETAIL_ARG1);
	}
	
	public static void getProductDetail(Handler handler,String product_id,String product_type)
	{
		String url="http://backend.example/ershouche/";
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("product_id",product_id);
		httpRequest.put("product_type",product_type);
		httpRequest.sendHttpPostRequest(url, handler, GET_PRODUCT_DETAIL_ARG1);
	}
	
	public static void getProductDetail(Handler handler,String product_id)
	{
		// The id is appended unencoded, so it has to be a valid path segment already; for example,
		// id 57 gives .../ershouche/57.
		String url="http://backend.example/ershouche/"+product_id;
		HttpRequestNet httpRequest=new HttpRequestNet();
		
		httpRequest.sendHttpGetRequest(url, handler, GET_PRODUCT_DETAIL_ARG1);
	}
	
	/**
	 * 产品分享发起
	 * @param handler
	 * @param product_id
	 * @param product_type
	 * @param uid
	 * @param verify
	 */
	public static void productSHareTask(Handler handler,String product_id
			,String product_type,String uid,String verify)
	{
		// Sharing always carries uid and verify, so it can only be sent for a user who has both
		// values.
		String url="http://backend.example/product_trial/share";
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("product_id",product_id);
		httpRequest.put("product_type", product_type);
		httpRequest.put("uid", uid);
		httpRequest.put("verify", verify);
		httpRequest.sendHttpPostRequest(url, handler, PRODUCE_SHARE_TASK_ARG1);
	}
	
	
	public static void addTrialReport(Handler handler,String product_id
			,String product_type,String username,String mobile,String report_content
			,String trial_pics,String uid,String verify)
	{
		// trial_pics travels as one string field, so the caller has to pack any set of pictures
		// into that single value.
		String url="http://backend.example/product_trial/add_trail_report";
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("product_id",product_id);
		httpRequest.put("product_type", product_type);
		httpRequest.put("username", username);
		httpRequest.put("mobile", mobile);
		httpRequest.put("report_content", report_content);
		httpRequest.put("trial_pics", trial_pics);
		
		httpRequest.put("uid", uid);
		httpRequest.put("verify", verify);
		httpRequest.sendHttpPostRequest(url, handler, ADD_TRIAL_REPORT_ARG1);
	}
	
	public static void addTrialApply(Handler handler,String product_id
			,String product_type,String username,String mobile,String apply_reason
			,String uid,String verify)
	{
		// Same fields as addTrialReport, with apply_reason in place of report_content and no
		// pictures.
		String url="http://backend.example/product_trial/apply_trail";
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("product_id",product_id);
		httpRequest.put("product_type", product_type);
		httpRequest.put("username", username);
		httpRequest.put("mobile", mobile);
		httpRequest.put("apply_reason", apply_reason);
		
		httpRequest.put("uid", uid);
		httpRequest.put("verify", verify);
		httpRequest.sendHttpPostRequest(url, handler, ADD_TRIAL_APPLY_ARG1);
	}
	
	public static void getMyTrialProductList(Handler handler,String uid,String verify,int page)
	{
		// Here page goes as a form field, unlike the GET list call, which puts it in the path.
		String url="http://backend.example/product_trial/get_mine_list";
		HttpRequestNet httpRequest=new HttpRequestNet();
		httpRequest.put("uid", uid);
		httpRequest.put("verify", verify);
		httpRequest.put("page", page);
		httpRequest.sendHttpPostRequest(url, handler, GET_MY_TRIAL_PRODUCT_LIST_ARG1);
	}
	
	public static void addFreeTrialApply(Handler handler,String uid,String verify,String product_id,String product_type)
	{
		// The parameters take uid and verify before the product fields, the reverse of the other
		// trial calls, so check the argument order when calling.
		String url="http://backend.example/product_trial/free_play";
		HttpRequestNet httpRequest=new HttpRequestNet();
		
		httpRequest.put("uid", uid);
		httpRequest.put("verify", verify);
		httpRequest.put("product_id", product_id);
		httpRequest.put("product_type", product_type);
		httpRequest.sendHttpPostRequest(url, handler, ADD_FREE_TRIAL_APPLY_ARG1);
	}
}
