/*
 * Drives AppActivity under Robolectric, with the billing, social and Play Games classes replaced
 * by test versions whose state the tests set. Async saves and posted callbacks wait on the paused
 * main looper, so each action is followed by idle() before its toasts, started activities or
 * achievements are checked. Screens that would return a result are answered with receiveResult,
 * which goes through the activity's onActivityResult routing. setUp resets the static sign-in,
 * achievement and paid-SKU state, since that state outlives a single test.
 */
package com.wellarex.watertrampolinefree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.carlospinan.utils.NativeUtils;
import com.custom.share.SaveBitmapTask.SAVE_TYPE;
import com.custom.share.ShareUtility2.SHARE_TYPE;
import com.ralvovik.IabHelper;
import com.ralvovik.MyPurchaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private static final String SKU = MyPurchaseHelper.SKU_CHAR_FATSTICK;
	private AppActivity activity;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		// Every AsyncTask's background work runs on the calling thread, but its onPostExecute is
		// still posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 5000 available 4096-byte blocks is about 20 MiB, well above the 10 MiB at which saves
		// report low space.
		ShadowStatFs.registerStats("/mnt/sdcard", 10000, 5000, 5000);
		NativeUtils.setSignedIn(false);
		NativeUtils.unlockedAchievements.clear();
		IabHelper.setPaid(SKU, false);
		// setup() takes the activity through create, start and resume, so the share utility
		// already exists.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadow = shadowOf(activity);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void save(Bitmap picture, SAVE_TYPE type) {
		activity.saveImage(picture, type);
		idle();
	}

	private void share(SHARE_TYPE type) {
		activity.shareImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), type, "Look!");
		idle();
	}

	private File shareFile() {
		return new File(activity.getExternalCacheDir(), "share.png");
	}

	private static void assertPng(File file) throws Exception {
		// copyOf pads with zeros, so a file shorter than four bytes fails the comparison instead
		// of throwing.
		byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 4);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}

	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startsWithAppName() {
		assertEquals("Jump Game", activity.getTitle().toString());
	}

	@Test
	public void savesPngInGalleryAndForShare() throws Exception {
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		save(picture, SAVE_TYPE.SAVE_IN_GALLERY);
		// listFiles gives null when the folder was never made, so a missing gallery folder fails
		// here with an exception.
		File[] gallery = new File(Environment.getExternalStorageDirectory(), "Jump Game").listFiles();
		assertEquals(1, gallery.length);
		assertPng(gallery[0]);
		save(picture, SAVE_TYPE.SAVE_FOR_SHARE);
		assertPng(shareFile());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void saveFailuresToast() {
		// A null bitmap makes every save fail, and each step changes one condition so the toast
		// shows which check was hit. When the card is removed the low space is still registered,
		// so getting the mount message means mounting is checked before space.
		save(null, SAVE_TYPE.SAVE_FOR_SHARE);
		assertToast("Please try again.");
		// 2560 blocks is exactly 10 MiB, which counts as too little.
		ShadowStatFs.registerStats("/mnt/sdcard", 10000, 2560, 2560);
		save(null, SAVE_TYPE.SAVE_FOR_SHARE);
		assertToast("Please free up some space on SD card.");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		save(null, SAVE_TYPE.SAVE_FOR_SHARE);
		assertToast("Please mount SD card.");
	}

	@Test
	public void twitterAppGetsPictureAndAchievementWhenSignedIn() {
		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		shadowOf(activity.getPackageManager()).installPackage(twitter);
		share(SHARE_TYPE.TWITTER);
		Intent sent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.twitter.android", sent.getPackage());
		assertEquals("Jump Game", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Look!", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(shareFile()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(NativeUtils.unlockedAchievements.isEmpty());
		NativeUtils.setSignedIn(true);
		share(SHARE_TYPE.TWITTER);
		assertEquals(Collections.singletonList("YOUR_TWITTER_ACHIEVEMENT_ID"), NativeUtils.unlockedAchievements);
	}

	@Test
	public void facebookSignsInThenPosts() {
		NativeUtils.setSignedIn(true);
		share(SHARE_TYPE.FACEBOOK);
		// purchaseHelper is still null, so this result goes to the share utility's sign-in.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertToast("Login Canceled!");
		share(SHARE_TYPE.FACEBOOK);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
		assertTrue(ShadowToast.showedToast("Login Success!"));
		assertToast("Posted Successfully.");
		assertEquals(Collections.singletonList("YOUR_FACEBOOK_ACHIEVEMENT_ID"), NativeUtils.unlockedAchievements);
		// The sign-in persists, so the third share posts without opening a screen.
		share(SHARE_TYPE.FACEBOOK);
		assertNull(shadow.getNextStartedActivity());
		// Canceled, Login Success and two postings make four toasts.
		assertEquals(4, ShadowToast.shownToastCount());
		assertToast("Posted Successfully.");
	}

	@Test
	public void withoutTheirAppsTwitterTweetsAndOthersToast() {
		// With no Twitter app installed, the share ends in a toast instead of a started activity.
		share(SHARE_TYPE.TWITTER);
		assertToast("Tweet posted.");
		share(SHARE_TYPE.INSTAGRAM);
		assertToast("Instagram is not installed on your phone!");
		share(SHARE_TYPE.WHATS_UP);
		assertToast("WhatsApp is not installed on your phone!");
	}

	@Test
	public void emailOpensChooserWithPicture() {
		share(SHARE_TYPE.EMAIL);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send Email...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(shareFile()), email.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void noNetworkAlertsAndSharesNothing() {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		share(SHARE_TYPE.EMAIL);
		assertEquals("Please check your internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void unpaidBuyFailsAndOwnsNothing() {
		activity.setUpPurchase(SKU);
		// Lets the posted setup and inventory answers arrive, so the tap finds the helper ready.
		idle();
		activity.purchase();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
		idle();
		assertToast("Item not paid");
		// Nothing was bought, so setting up again reports nothing and the toast count stays at
		// one.
		activity.setUpPurchase(SKU);
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void tapsBeforeSetUpAndWhileBuyingAreRejected() {
		activity.setUpPurchase(SKU);
		// Tapped before idle(), so the setup answer is still waiting in the looper.
		activity.purchase();
		assertToast("Purchase is not ready, Please try again!");
		idle();
		activity.purchase();
		// The first tap's buy is still in progress, so the second tap is rejected.
		activity.purchase();
		assertToast("Task already running!");
	}

	@Test
	public void paidBuyFinishesAndIsConsumed() {
		activity.setUpPurchase(SKU);
		idle();
		// Paid only after setup, so the inventory query found nothing owned and the buy is what
		// completes.
		IabHelper.setPaid(SKU, true);
		activity.purchase();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
		idle();
		assertToast("Item purchased!");
		// The bought item was consumed, so a fresh setup finds nothing and shows no toast.
		activity.setUpPurchase(SKU);
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void itemOwnedAtSetUpIsReportedThenConsumed() {
		// Paid before setup, so the inventory query finds the item owned.
		IabHelper.setPaid(SKU, true);
		activity.setUpPurchase(SKU);
		idle();
		assertToast("Item already purchased!");
		activity.setUpPurchase(SKU);
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

}
