package com.ralvovik;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the items owned in Google Play's in-app billing service, which is not rebuilt here.
 */
public class Inventory {

	private Set<String> mOwnedSkus;

	Inventory(Set<String> ownedSkus) {
		mOwnedSkus = new HashSet<String>(ownedSkus);
	}

	public Purchase getPurchase(String sku) {
		return mOwnedSkus.contains(sku) ? new Purchase(sku) : null;
	}

}
