/*
 * Holds the type, device id, IMEI and IMSI as process-wide static fields with static getters and
 * setters. BookReadActivity appends IMEI and IMSI to its request URLs, so they should be set
 * before that screen opens, or the text "null" is appended instead.
 */
package com.cn.jalnenex;

public final class ConfInfo {
	public static String type;       //类型
    public static String deviceid;   //本机设备号
    public static String imei;     //电话卡imei
    public static String imsi;
    
	public static String getType() {
		return type;
	}
	public static void setType(String type1) {
		type = type1;
	}
	public static String getDeviceid() {
		return deviceid;
	}
	public static void setDeviceid(String deviceid1) {
		deviceid = deviceid1;
	}
	public static String getImei() {
		return imei;
	}
	public static void setImei(String imei1) {
		imei = imei1;
	}
	public static String getImsi() {
		return imsi;
	}
	public static void setImsi(String imsi1) {
		imsi = imsi1;
	}
    
    
}
