/*
 * Plain data holder for a product: id, shop id, category id, name, image file, introduction,
 * rating and selling price, all strings.
 */
package com.dralaza.gaochun.entity;

/**
 * 商品
 */
public class ProductInfoEntity {
	private String proid;
	private String shopid;
	private String procateid;
	private String name;
	private String imagefile;
	private String productIntr;
	/**
	 * rating and sellprice are strings, so sorting or totals need parsing first; for example, "10"
	 * sorts before "9" as text.
	 */
	private String rating;
	private String sellprice;

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setProcateid(String procateid) {
		this.procateid = procateid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagefile() {
		return imagefile;
	}

	public void setImagefile(String imagefile) {
		this.imagefile = imagefile;
	}

	public String getProductIntr() {
		return productIntr;
	}

	public void setProductIntr(String productIntr) {
		this.productIntr = productIntr;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getSellprice() {
		return sellprice;
	}

	public void setSellprice(String sellprice) {
		this.sellprice = sellprice;
	}
}
