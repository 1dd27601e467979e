/*
 * Wraps an in-app billing helper for one product ID chosen at construction, reporting outcomes
 * through OnPurchaseListerner. The constructor starts asynchronous setup, and once setup succeeds
 * the inventory is queried; an item already owned is reported as already purchased and then
 * consumed. onPurchaseClick launches the purchase flow, whose result the host activity must pass
 * to handleActivityResult, and a matching purchase is consumed and reported as finished. Every
 * failure goes through complain, which logs and calls onFail.
 */
package com.ralvovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class MyPurchaseHelper {

	// The helper object
	private IabHelper mHelper;

	private  String TAG = "log_tag";

	public static final String SKU_CHAR_FATSTICK = "android.test.purchased";
	public static final String SKU_CHAR_SUPERSTICK = "android.test.purchased";
	public static final String SKU_REMOVE_ADS = "";

	private String currSku = "";

	static final int RC_REQUEST = 10001; // arbitrary value

	private Activity mActivity;
	private OnPurchaseListerner onPurchaseListerner;

	/**
	 * Fields are set before init() because the setup and inventory callbacks read currSku,
	 * mActivity and the listener; the listener fields declared below are initialised before this
	 * constructor body runs.
	 */
	public MyPurchaseHelper(Activity activity, String sku, OnPurchaseListerner onPurchaseListerner) {
		currSku = sku;
		mActivity = activity;
		this.onPurchaseListerner = onPurchaseListerner;
		init();
	}

	private void init() {

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"
				.trim();

		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup...");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				Log.e("log_tag", "result: " + result);
				// A failed setup ends the chain here, and no inventory query runs.
				if (!result.isSuccess()) {
					complain("Billing service unavailable on device");
					return;
				}
				// Setup done, query the items we own.

				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				try {
					// Keeps only the text before the first '(', e.g. "Billing error (details)"
					// becomes "Billing error"; if that throws, as on a null message, the whole
					// message is sent instead.
					complain("" + result.getMessage().split("[(]")[0].trim());
				} catch (Exception e) {
					complain("" + result.getMessage());
				}
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Is the current sku already owned?
			Purchase mItemPurchase = inventory.getPurchase(currSku);

			// An owned copy is reported before its consumption starts; a consumption failure
			// arrives later through onFail.
			if (mItemPurchase != null) {
				Log.e("log_tag", "weatherUnderground: " + mItemPurchase.toString());
				onPurchaseListerner.onSuccess(MSG_ALREADY_PURCHASED);
				consumePurchase(mItemPurchase);
			}

			else {

				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
				onPurchaseListerner.onSuccess(MSG_INITIAL_INVENTORY_FINISH);
			}

		}
	};

	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				try {
					complain("" + result.getMessage().split("[(]")[0].trim());
				} catch (Exception e) {
					complain("" + result.getMessage());
				}
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// Only a purchase whose product ID matches currSku is consumed and reported; any other
			// purchase leaves the listener uncalled.
			if (purchase.getSku().equals(currSku)) {
				Log.d(TAG, "in app purchased.");
				consumePurchase(purchase);
				onPurchaseListerner.onSuccess(MSG_PURCHASE_FINISH);
			}

		}
	};

	public void onPurchaseClick() {

		// Developer payload sent with the purchase (left empty).
		String payload = "";

		// Refuses to launch while another helper operation is running or before setup has
		// finished, and reports through onFail instead.
		if (mHelper.mAsyncInProgress) {
			complain("Task already running!");
		} else if (!mHelper.mSetupDone) {
			complain("Purchase is not ready, Please try again!");
		} else {
			Log.d(TAG, "Launching purchase flow for infinite gas subscription.");
			// RC_REQUEST must match the code the activity passes to handleActivityResult so that
			// the helper recognises the result.
			mHelper.launchPurchaseFlow(mActivity, currSku, "inapp", RC_REQUEST, mPurchaseFinishedListener, payload);

		}

	}

	public void consumePurchase(Purchase purchase) {
		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	}

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// Success is only logged, because the caller was already notified when the purchase or
			// ownership was reported.
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");

			} else {
				try {
					complain("" + result.getMessage().split("[(]")[0].trim());
				} catch (Exception e) {
					complain("" + result.getMessage());
				}
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Static convenience for a short toast, independent of any billing state.
	 */
	public static void toast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();

	}

	public static final String MSG_ALREADY_PURCHASED = "msg_already_purchased";
	public static final String MSG_PURCHASE_FINISH = "msg_purchase_finish";
	public static final String MSG_INITIAL_INVENTORY_FINISH = "msg_intial_inventory_finish";

	public interface OnPurchaseListerner {
		public void onSuccess(String result);

		public void onFail(String result);
	}

	/**
	 * Single failure path: every error message reaches both the log and onFail.
	 */
	protected void complain(String string) {
		Log.e(TAG, string);
		onPurchaseListerner.onFail(string);
	}

	/**
	 * Must be called from the host activity's onActivityResult; returns the helper's result
	 * unchanged.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// pass on the activity result to the helper for handling
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

}
