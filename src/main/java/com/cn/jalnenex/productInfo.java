/*
 * Plain mutable holder for one work's catalogue fields, with no validation. Until they are set,
 * productId and readNum stay 0 and every string stays null.
 */
package com.cn.jalnenex;

/**
* desc: 作品基本信息实体
*/
public class productInfo {
	private int productId;// 作品ID
	private String title;// 标题
	private String author;// 作者
	/**
	 * An int, so a count above 2147483647 cannot be held.
	 */
	private int readNum;// 阅读数
	private String status;// 状态
	private String introduction;// 简介
	/**
	 * Stored as given; nothing here checks that it is a usable address.
	 */
	private String productPic;// 封面图片地址

	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getReadNum() {
		return readNum;
	}
	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getProductPic() {
		return productPic;
	}
	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

}
