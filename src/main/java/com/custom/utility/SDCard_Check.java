/*
 * Storage checks for mounted state and free space at a path.
 */
package com.custom.utility;

import android.os.Environment;
import android.os.StatFs;

public class SDCard_Check {
	public static boolean isFreeSpace(String path){
	StatFs stat = new StatFs(path);
	// Available blocks times block size, divided by 1024², gives free MiB; e.g. 5000 blocks of
	// 4096 bytes is about 19.5 MiB, which passes the strict over-10 test below.
	double sdAvailSize =(double)stat.getAvailableBlocks()*stat.getBlockSize()/(1024.0*1024.0); 
 
	 if(sdAvailSize > 10)
		{
			return true;
		}
	 else
	 {
		 return false;
	 }
	}

	public static boolean isSDCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
