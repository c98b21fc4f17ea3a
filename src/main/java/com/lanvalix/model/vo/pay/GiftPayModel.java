/*
 * Plain data holder for one gift purchase option: display text, price string, visibility and hot
 * flags, and its purchase type.
 */
package com.lanvalix.model.vo.pay;

public class GiftPayModel {
	
	public String title;
	public String desc;
	public String price;
	public boolean isVisible;
	public boolean isHot;
	public String googleId;
	public PurchaseType purchaseType;

}
