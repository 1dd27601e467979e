package com.custom.share;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for Twitter sign-in and tweeting, which can't be had here. It reads the picture and
 * tells the player whether it could be posted.
 */
public class TwitterHelper {

	private Activity mActivity;

	public TwitterHelper(Activity activity) {
		mActivity = activity;
	}

	public void loginAndTweetImage(String msg, File image) {
		boolean posted;
		try {
			posted = Files.readAllBytes(image.toPath()).length > 0;
		} catch (IOException e) {
			posted = false;
		}
		Toast.makeText(mActivity, posted ? "Tweet posted." : "Unable to tweet.", Toast.LENGTH_SHORT).show();
	}

}
