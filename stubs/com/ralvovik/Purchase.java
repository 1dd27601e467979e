package com.ralvovik;

/**
 * Stand-in for a purchase made through Google Play's in-app billing service, which is not rebuilt
 * here.
 */
public class Purchase {

	private String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}

}
