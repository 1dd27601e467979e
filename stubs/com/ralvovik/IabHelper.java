/*
 * Paid SKUs live in one static set shared by every instance. Setup, inventory, purchase and
 * consume answers are posted to the main looper, so each arrives only when that looper runs.
 * mAsyncInProgress is set when a query or buy starts and cleared as its answer is delivered.
 * Payment is checked when the result arrives, and consuming removes the SKU from the set.
 */
package com.ralvovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the client of Google Play's in-app billing service, which is not rebuilt here. It
 * answers unpaid: a SKU is paid, and so owned until consumed, only after a test calls setPaid.
 * Results are posted to the main thread.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	private static final String ACTION_BUY = "com.ralvovik.BUY";

	private static final Set<String> paidSkus = new HashSet<String>();

	boolean mSetupDone = false;
	boolean mAsyncInProgress = false;

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int mRequestCode;
	private String mPurchasingSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Only a test calls this. */
	public static void setPaid(String sku, boolean paid) {
		if (paid)
			paidSkus.add(sku);
		else
			paidSkus.remove(sku);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mAsyncInProgress = true;
		mHandler.post(new Runnable() {
			public void run() {
				mAsyncInProgress = false;
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
						"Inventory refresh successful."), new Inventory(paidSkus));
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		mAsyncInProgress = true;
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent(ACTION_BUY).putExtra("sku", sku), requestCode);
	}

	/**
	 * The buy screen's result: only an OK for a SKU that a test has set paid is a purchase.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		final OnIabPurchaseFinishedListener listener = mPurchaseListener;
		final Purchase purchase = new Purchase(mPurchasingSku);
		final boolean paid = resultCode == Activity.RESULT_OK && paidSkus.contains(mPurchasingSku);
		mPurchaseListener = null;
		mHandler.post(new Runnable() {
			public void run() {
				mAsyncInProgress = false;
				if (paid)
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
				else
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Item not paid"), null);
			}
		});
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				paidSkus.remove(purchase.getSku());
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume"));
			}
		});
	}

}
