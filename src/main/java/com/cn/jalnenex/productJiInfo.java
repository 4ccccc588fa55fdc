/*
 * Plain mutable bean for one 集 entry: an ordering id, a numeric update status, its text form and a
 * summary string. Each is exposed through a getter and setter, with no checks and no defaults
 * beyond Java's zero and null.
 */
package com.cn.jalnenex;

/**
* desc: 详细介绍作品实体
*/
public class productJiInfo {
	private int jiId;// 排序
	private int jiStatus;// 更新状态
	private String jiStatusStr;// 更新状态String描述
	private String jiStr; // 计:连载最后更新至某集;完结累计第X集

	public String getJiStr() {
		return jiStr;
	}
	public void setJiStr(String jiStr) {
		this.jiStr = jiStr;
	}
	public int getJiId() {
		return jiId;
	}
	public void setJiId(int jiId) {
		this.jiId = jiId;
	}
	public int getJiStatus() {
		return jiStatus;
	}
	public void setJiStatus(int jiStatus) {
		this.jiStatus = jiStatus;
	}
	public String getJiStatusStr() {
		return jiStatusStr;
	}
	public void setJiStatusStr(String jiStatusStr) {
		this.jiStatusStr = jiStatusStr;
	}

}
