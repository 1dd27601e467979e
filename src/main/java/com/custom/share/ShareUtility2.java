/*
 * Sends an image URI to a social app or to email. shareImage checks network access, maps the share
 * kind to an app package and, if that app is installed, launches an ACTION_SEND intent aimed at
 * it. Otherwise Facebook and Twitter shares go through helper classes that log in and post, while
 * Instagram and WhatsApp only show a toast. The activity sits in a static field shared by all
 * instances, and the Facebook helper made during a share is kept so the activity's lifecycle and
 * result callbacks can be forwarded to it.
 */
package com.custom.share;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.carlospinan.utils.NativeUtils;
import com.custom.utility.Internet_Check;
import com.custom.utility.LogM;
import com.wellarex.watertrampolinefree.AppActivity;
import com.wellarex.watertrampolinefree.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareUtility2 {

	private FacebookHelper fbHelper;
	private String shareMsg = "";
	private String appName;
	public static AppActivity mActivity;

	public enum SHARE_TYPE {
		FACEBOOK, TWITTER, INSTAGRAM, WHATS_UP, EMAIL, GOOGLE_PLUS
	};

	public ShareUtility2(AppActivity activity) {
		ShareUtility2.mActivity = activity;
		// app_name is passed both as the format resource and as its own format argument.
		this.appName = mActivity.getResources().getString(
				R.string.app_name, activity.getResources().getString(R.string.app_name));
	}

	/**
	 * A null uri makes the call do nothing; shareMsg is stored first because the Facebook listener
	 * reads it later, after login completes.
	 */
	public void shareImage(SHARE_TYPE shareType, String msg, Uri uri) {
		if (uri != null) {
			shareMsg = msg;
			if (!Internet_Check.checkInternetConnection(mActivity)) {
				Show_InternetAlert();
			} else {
				LogM.d("URI : " + uri.toString());
				String packageNm = "";
				switch (shareType) {
				case TWITTER:
					packageNm = "com.twitter.android";
					break;
				case INSTAGRAM:
					packageNm = "com.instagram.android";
					break;
				case WHATS_UP:
					packageNm = "com.whatsapp";
					break;
				case EMAIL:
					// Email skips the installed-app check and always opens a chooser.
					shareViaEmail(uri);
					return;
				default:
					break;
				}
				if (appInstalledOrNot(packageNm)) {
					try {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
						shareIntent.setPackage(packageNm);
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						mActivity.startActivity(shareIntent);

						// The achievement is unlocked as soon as the share screen is started,
						// before any result comes back from the other app.
						if (shareType == SHARE_TYPE.TWITTER && NativeUtils.isSignedIn())
							NativeUtils.unlockAchievement("YOUR_TWITTER_ACHIEVEMENT_ID");

					} catch (Exception e) {
						Log.e("log_tag", "Error: " + e);
					}
				} else {
					// Reached when the package lookup fails; GOOGLE_PLUS has no branch here and
					// does nothing.
					switch (shareType) {
					case FACEBOOK:
						shareOnFacebook(uri);
						break;
					case TWITTER:
						shareOnTwitterByDialog(uri.getPath(), shareMsg);
						break;
					case INSTAGRAM:
						Toast.makeText(mActivity, "Instagram is not installed on your phone!",
								Toast.LENGTH_SHORT).show();
						break;
					case WHATS_UP:
						Toast.makeText(mActivity, "WhatsApp is not installed on your phone!",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	private void shareOnFacebook(final Uri uri) {

		// Runs on each helper result; on LOGIN_SUCCESS it posts the image, which completes the
		// login-then-post path started below.
		final FacebookHelper.FacebookHelperListerner FBClickListerner = new FacebookHelper.FacebookHelperListerner() {
			@Override
			public void onComplete(String result, int countMerge) {
				if (result != null) {
					if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR))
						ShareUtility2.this.showToast("Login Canceled!");
					else if (result.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR))
						ShareUtility2.this.showToast("Import Canceled!");
					else if (result.equals(FacebookHelper.LOGIN_SUCCESS)) {
						ShareUtility2.this.showToast("Login Success!");
						fbHelper.postPictureAndStatus(shareMsg, "", BitmapToByteArray(uri));
					} else if (result.equals(FacebookHelper.LOGOUT_SUCCESS)) {
					} else if (result.equals(FacebookHelper.FRIENDLIST_SUCCESS)) {
						ShareUtility2.this.showToast("Imported Successfully.");

					} else if (result.equals("post_fail")) {
						ShareUtility2.this.showToast("Unable to post.");

					} else if (result.equals("post_login_notfound")) {
						ShareUtility2.this.showToast("Login not Found.");

					} else if (result.equals("post_sucess")) {
						ShareUtility2.this.showToast("Posted Successfully.");
						if (NativeUtils.isSignedIn())
							NativeUtils.unlockAchievement("YOUR_FACEBOOK_ACHIEVEMENT_ID");
					}
				} else {
					ShareUtility2.this.showToast("Please try again!");
				}
			}
		};
		// Each Facebook share makes a new helper that replaces any earlier one, and the lifecycle
		// forwarders below act on this latest instance.
		fbHelper = new FacebookHelper(mActivity);
		fbHelper.setFBHelperListerner(FBClickListerner);
		// If already logged in, post at once; otherwise log in first and let the listener post
		// when LOGIN_SUCCESS arrives.
		if (fbHelper.isLogin())
			fbHelper.postPictureAndStatus(shareMsg, "", BitmapToByteArray(uri));
		else
			fbHelper.login(false);
	}

	protected void showToast(String string) {
		Toast.makeText(mActivity, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Treats the URI path as a local file, decodes it and re-encodes it as PNG; PNG is lossless,
	 * so the quality value 100 has no effect.
	 */
	public static byte[] BitmapToByteArray(Uri uri) {
		File imgFile = new File(uri.getPath());
		Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	public void shareViaEmail(Uri uri) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		emailIntent.setType("text/plain");
		// The later setType replaces the earlier one, so the intent carries image/jpg.
		emailIntent.setType("image/jpg");
		mActivity.startActivity(Intent.createChooser(emailIntent, "Send Email..."));
	}

	private boolean appInstalledOrNot(String packageNm) {
		PackageManager pm = mActivity.getPackageManager();
		boolean installed = false;
		try {
			// NameNotFoundException means the package is absent; any other outcome counts as
			// installed.
			pm.getPackageInfo(packageNm, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public void shareOnTwitterByDialog(String fileSavedPath, String msg) {
		TwitterHelper twitterHelper = new TwitterHelper(mActivity);
		// The path comes from uri.getPath() in shareImage and is used here as a plain file path.
		twitterHelper.loginAndTweetImage(msg, new File(fileSavedPath));
	}

	private void Show_InternetAlert() {
		new AlertDialog.Builder(mActivity)
				.setIcon(0)
				.setTitle(appName)
				.setMessage("Please check your internet connection.")
				.setNeutralButton("Ok", null).show();
	}

	/**
	 * Lifecycle forwarders: each does nothing until a Facebook share has created fbHelper.
	 */
	public void onStart() {
		if (fbHelper != null) {
			fbHelper.onStart();
		}
	}

	public void onStop() {
		if (fbHelper != null) {
			fbHelper.onStop();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (fbHelper != null) {
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onSavedInstanceState(Bundle outState) {
		if (fbHelper != null) {
			fbHelper.onSavedInstanceState(outState);
		}
	}

}
