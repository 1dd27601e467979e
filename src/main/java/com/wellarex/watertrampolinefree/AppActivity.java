/*
 * Connects the game engine to picture saving, sharing and in-app purchase. One ShareUtility2 is
 * made in onCreate and serves every share. It also receives the start, stop, saved-state and
 * activity-result callbacks. shareImage saves the bitmap with a SaveBitmapTask first and passes on
 * the saved file's Uri only after a successful save. purchase needs setUpPurchase to have run,
 * since only that assigns the purchase helper.
 */
package com.wellarex.watertrampolinefree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.custom.share.SaveBitmapTask;
import com.custom.share.ShareUtility2;
import com.ralvovik.MyPurchaseHelper;

/**
 * The game's activity. The engine draws the screens and calls saveImage, shareImage,
 * setUpPurchase and purchase.
 */
public class AppActivity extends Activity {

	private ShareUtility2 shareUtility;
	/**
	 * Null until setUpPurchase; each call there replaces it with a new helper.
	 */
	private MyPurchaseHelper purchaseHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUtility = new ShareUtility2(this);
	}

	public void saveImage(Bitmap bitmap, SaveBitmapTask.SAVE_TYPE saveType) {
		// Returns at once; the save runs as a task and nothing is reported back to the caller.
		new SaveBitmapTask(this, saveType, null).execute(bitmap);
	}

	/**
	 * Saves the picture for sharing, then shares the saved file.
	 */
	public void shareImage(Bitmap bitmap, final ShareUtility2.SHARE_TYPE shareType, final String msg) {
		new SaveBitmapTask(this, SaveBitmapTask.SAVE_TYPE.SAVE_FOR_SHARE, null) {
			@Override
			protected void onPostExecute(Integer result) {
				// The base handling runs first; the share then happens only on success, using the
				// file the task wrote.
				super.onPostExecute(result);
				if (result == RESULT_SUCESS)
					shareUtility.shareImage(shareType, msg, Uri.fromFile(savedFile));
			}
		}.execute(bitmap);
	}

	public void setUpPurchase(String sku) {
		purchaseHelper = new MyPurchaseHelper(this, sku, new MyPurchaseHelper.OnPurchaseListerner() {
			public void onSuccess(String result) {
				// Success messages other than these two show nothing.
				if (result.equals(MyPurchaseHelper.MSG_PURCHASE_FINISH))
					MyPurchaseHelper.toast(AppActivity.this, "Item purchased!");
				else if (result.equals(MyPurchaseHelper.MSG_ALREADY_PURCHASED))
					MyPurchaseHelper.toast(AppActivity.this, "Item already purchased!");
			}

			public void onFail(String result) {
				MyPurchaseHelper.toast(AppActivity.this, result);
			}
		});
	}

	public void purchase() {
		purchaseHelper.onPurchaseClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		shareUtility.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		shareUtility.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The purchase helper sees each result first. The share utility gets only the results it
		// declines, or every result before setUpPurchase.
		if (purchaseHelper == null || !purchaseHelper.handleActivityResult(requestCode, resultCode, data))
			shareUtility.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		shareUtility.onSavedInstanceState(outState);
	}

}
