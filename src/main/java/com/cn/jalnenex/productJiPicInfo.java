/*
 * Pairs one page image address with its page number; BookReadActivityTest sorts pages through
 * PaXuList by picNum.
 */
package com.cn.jalnenex;

/**
* desc: 每集作品的图片实体
*/
public class productJiPicInfo {
	private String picUrl;// 图片地址
	private int picNum;// 第几页

	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public int getPicNum() {
		return picNum;
	}
	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

}
