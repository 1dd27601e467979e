package com.carlospinan.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Games sign-in and achievements, which can't be had here. The player is
 * signed out unless a test signs in with setSignedIn; unlocked achievement ids are recorded.
 */
public class NativeUtils {

	private static boolean signedIn = false;
	public static final List<String> unlockedAchievements = new ArrayList<String>();

	public static void setSignedIn(boolean signed) {
		signedIn = signed;
	}

	public static boolean isSignedIn() {
		return signedIn;
	}

	public static void unlockAchievement(String id) {
		unlockedAchievements.add(id);
	}

}
