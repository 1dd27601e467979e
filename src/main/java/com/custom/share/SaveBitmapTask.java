/*
 * Writes a bitmap to external storage as a PNG on a background thread while a modal progress
 * dialog is shown, then reports the outcome with a toast. The constructor fixes the destination
 * kind. onPreExecute opens the dialog. doInBackground checks the card, picks a folder and file
 * name, compresses the first bitmap argument and returns a status code. onPostExecute closes the
 * dialog and maps that code to a message, and gallery saves are also handed to an inner media
 * scanner client.
 */
package com.custom.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.custom.utility.SDCard_Check;
import com.wellarex.watertrampolinefree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SdCardPath")
public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Integer> {

	/**
	 * Chooses the destination: an app-named folder at the storage root, one reused file in the
	 * app's external cache, or an app-named folder under the package's Android/data directory.
	 */
	public static enum SAVE_TYPE {
		SAVE_IN_GALLERY, SAVE_FOR_SHARE, SAVE_FOR_BACKUP
	};

	/**
	 * Status codes returned by doInBackground and read by onPostExecute; RESULT_SUCESS falls to
	 * the default branch there, so success shows no toast.
	 */
	public static final int ERROR_NO_SD_CARD = 404;
	public static final int ERROR_NO_SPACE = 405;
	public static final int ERROR_TRY_AGAIN = 406;
	public static final int RESULT_SUCESS = 555;

	private Context mContext;
	private SAVE_TYPE mSaveType;
	private ProgressDialog progressDialog;

	/**
	 * Holds the target file once doInBackground has chosen it, and stays set after the task ends.
	 */
	protected File savedFile;
	private String progressMsg = "Saving Image...";

	public SaveBitmapTask(Context context, SAVE_TYPE type, String progress) {
		this.mContext = context;
		this.mSaveType = type;
		// A null or empty message keeps the default text.
		if (progress != null && !progress.equals(""))
			this.progressMsg = progress;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(mContext, "", progressMsg);
		// Only outside touches are blocked here; the dialog stays up until onPostExecute dismisses
		// it.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected Integer doInBackground(Bitmap... params) {
		Integer returnCode;

		// The checks run in order, so a missing card reports ERROR_NO_SD_CARD before free space is
		// ever looked at.
		if (SDCard_Check.isSDCardMounted()) {
			if (SDCard_Check.isFreeSpace("/mnt/sdcard")) {
				File imageFolder = new File("");
				switch (mSaveType) {
				case SAVE_IN_GALLERY:
					// /sdcard/App_Folder
					imageFolder = new File(Environment.getExternalStorageDirectory(),
							mContext.getString(R.string.app_name));
					if (!imageFolder.isDirectory())
						imageFolder.mkdir(); /* Create the directory */
					break;
				case SAVE_FOR_SHARE:
					// /sdcard/Android/data/packageNm/cache
					imageFolder = mContext.getExternalCacheDir();
					break;
				case SAVE_FOR_BACKUP:
					// /sdcard/Android/data/packageNm/cache
					mContext.getExternalCacheDir();

					// /sdcard/Android/data/packageNm/App_Folder
					String sdcardPathBackup = "/mnt/sdcard/Android/data/" + mContext.getPackageName();
					imageFolder = new File(sdcardPathBackup, mContext.getString(R.string.app_name));
					if (!imageFolder.isDirectory())
						imageFolder.mkdir(); /* Create the directory */
					break;
				}

				// Share saves always overwrite share.png, while other kinds get a time-stamped
				// name; the hh pattern is a 12-hour clock, so hour 14 is written as 02.
				if (mSaveType == SAVE_TYPE.SAVE_FOR_SHARE)
					savedFile = new File(imageFolder, "share.png");
				else {
					// create image name with current date time.
					Date currentDateTime = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
					savedFile = new File(imageFolder, dateFormat.format(currentDateTime) + ".png");
				}

				// Only the first bitmap in params is saved; a null one yields ERROR_TRY_AGAIN.
				if (savedFile != null && params[0] != null) {
					Log.e("log_tag", "savedFile: " + savedFile.getAbsolutePath());
					try {
						if (savedFile.isFile())
							savedFile.createNewFile();

						FileOutputStream fOut = new FileOutputStream(savedFile.getAbsoluteFile());
						try {
							params[0].compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
						} finally {
							// Closing in finally releases the stream even when compress or flush
							// throws; that exception still reaches the outer catch.
							fOut.close();
						}
						// Only gallery saves are passed to the media scanner.
						if (mSaveType == SAVE_TYPE.SAVE_IN_GALLERY)
							new SingleMediaScanner(mContext, savedFile);
						returnCode = RESULT_SUCESS;
					} catch (Exception e) {
						Log.e("log_tag", "Error at save image....see log cat...");
						e.printStackTrace();
						returnCode = ERROR_TRY_AGAIN;
					}
				} else
					returnCode = ERROR_TRY_AGAIN;
			} else
				returnCode = ERROR_NO_SPACE;
		} else
			returnCode = ERROR_NO_SD_CARD;

		return returnCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		try {
			// Any exception from dismiss is swallowed so the toast below still runs.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		switch (result) {
		case ERROR_NO_SD_CARD:
			// Please mount sd Card.
			Toast.makeText(mContext, "Please mount SD card.", Toast.LENGTH_SHORT).show();
			break;
		case ERROR_NO_SPACE:
			// no space on sd card
			Toast.makeText(mContext, "Please free up some space on SD card.", Toast.LENGTH_SHORT).show();
			break;
		case ERROR_TRY_AGAIN:
			// try again.
			Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	// This code will scan the file which is present on specified path
	public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;

		/**
		 * Connecting is asynchronous: the scan starts in onMediaScannerConnected and the
		 * connection is closed in onScanCompleted, so the work spans those two callbacks.
		 */
		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}

		public void onMediaScannerConnected() {
			mMs.scanFile(mFile.getAbsolutePath(), null);
		}

		public void onScanCompleted(String path, Uri uri) {
			mMs.disconnect();
		}

	}
}
