/*
 * Fetches text from a URL through an HttpClientSet and parses it with org.json into arrays or
 * objects, treating the reply "-1" as a failed fetch. Parse failures end in null rather than an
 * exception.
 */
package com.cn.beldelix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * 工具类
	 */

	HttpClientSet httpclientset = new HttpClientSet();
	
	public Utils() {

	}
	/**
	 * 获取json 
	 * @param url 地址
	 */

	public JSONArray getJsonInfo(String url) {
		JSONArray jsonarray = null;
		String str = httpclientset.httpclient_get(url);
		// A "-1" reply yields null without attempting a parse, and a parse error also leaves null.
		if (str.equals("-1")) {
			jsonarray = null;
		} else {
			try {
				jsonarray = new JSONArray(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonarray;
	}
	
	public String getJsonInfoStr(String url) {
		String str = httpclientset.httpclient_get(url);
		// Maps the "-1" reply to an empty string, so callers never see the sentinel.
		if(str.equals("-1")){
			str = "";
		}
		return str;
	}

	public JSONArray Str_Json(String str) {
		JSONArray jsonarray = null;
		try {
			jsonarray = new JSONArray(str);
		} catch (JSONException e) {
			// not a JSON array: return null
		}
		return jsonarray;
	}
	
	public JSONObject Str_JSONObject(String str){
		try {
			JSONObject jsonObject = new JSONObject(str);
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

}
