/*
 * Sign-in is one static flag for all instances, set by an OK result for request 64206. Posting
 * only reports a result chosen from that flag and the picture's length, and the lifecycle calls do
 * nothing.
 */
package com.custom.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Facebook sign-in and picture posting, which can't be had here. login opens a
 * sign-in screen for a result; an OK result signs in for the rest of the app's run.
 */
public class FacebookHelper {

	public static final String LOGIN_SUCCESS = "login_success";
	public static final String LOGIN_ABORT_ERROR = "login_abort_error";
	public static final String LOGOUT_SUCCESS = "logout_success";
	public static final String FRIENDLIST_SUCCESS = "friendlist_success";
	public static final String FRIENDLIST_ABORT_ERROR = "friendlist_abort_error";

	private static final String ACTION_LOGIN = "com.custom.share.FACEBOOK_LOGIN";
	private static final int RC_LOGIN = 64206;

	private static boolean loggedIn = false;

	public interface FacebookHelperListerner {
		void onComplete(String result, int countMerge);
	}

	private Activity mActivity;
	private FacebookHelperListerner mListerner;

	public FacebookHelper(Activity activity) {
		mActivity = activity;
	}

	public void setFBHelperListerner(FacebookHelperListerner listerner) {
		mListerner = listerner;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public void login(boolean withFriendList) {
		mActivity.startActivityForResult(new Intent(ACTION_LOGIN), RC_LOGIN);
	}

	public void postPictureAndStatus(String status, String link, byte[] picture) {
		if (!loggedIn)
			mListerner.onComplete("post_login_notfound", 0);
		else if (picture == null || picture.length == 0)
			mListerner.onComplete("post_fail", 0);
		else
			mListerner.onComplete("post_sucess", 0);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_LOGIN)
			return;
		loggedIn = resultCode == Activity.RESULT_OK;
		mListerner.onComplete(loggedIn ? LOGIN_SUCCESS : LOGIN_ABORT_ERROR, 0);
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onSavedInstanceState(Bundle outState) {
	}

}
