/*
 * Fixed values that BookReadActivity appends as query parameters to its request URLs.
 */
package com.cn.jalnenex;

/**
 * 网站内常用的信息设置
 *
 */
public class Info {
	public static final String APPID = "YOUR_APPID";
	public static final String ChannelID = "12222000";
	public static final int comp_id = 3;//默认是3
}
