/*
 * Makes the PayParams for a single item. The caller supplies the product id, purchase type, price,
 * callback URL and extra. Role, server, product name and description, ratio and coin values are
 * fixed.
 */
package com.sdk.ks.kssdk.base.pay;

public class Repository {

	public PayParams createPayParams(String productid, String purchaseType, int price, String callBackUrl, String extra) {
		PayParams params = new PayParams();
		//参数设置
		params.setPurchaseType(purchaseType);
		// The quantity is always one, so the total price below is set equal to the per-item price.
		params.setBuyNum(1);
		params.setCallBackUrl(callBackUrl);
		params.setExtension(extra);
		params.setPer_price(price);
		params.setPartyName("武当派");
		params.setProductDesc("一锭做工完美的金元宝");
		params.setProductId(productid);
		params.setProductName("元宝");
		params.setRatio(10);
		params.setRemainCoinNum(5000);
		params.setRoleId("123456");
		params.setRoleLevel(100);
		params.setRoleName("班ellor");
		params.setServerId(1);
		params.setServerName("华中  区");
		// Creation time, in milliseconds since the epoch.
		params.setTime(System.currentTimeMillis());
		params.setTotalPrice(price);
		params.setVip(String.valueOf(12));



		return params;
	}
}
