/*
 * Checks the storage, network and US-state helpers under Robolectric, setting each device
 * condition through its shadow before calling the helper. Each test flips one condition and
 * asserts that the answer changes with it.
 */
package com.custom.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ralvovik.UsCityDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

	@Test
	public void sdCardMustBeMountedWithMoreThanTenMiBFree() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SDCard_Check.isSDCardMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(SDCard_Check.isSDCardMounted());
		// registerStats takes total, free and available blocks. At ShadowStatFs's 4096-byte
		// blocks, 2560 blocks is exactly 10 MiB (10,485,760 bytes), which is not enough, while
		// 2561 blocks, one block more, passes.
		ShadowStatFs.registerStats("/card", 10000, 2560, 2560);
		assertFalse(SDCard_Check.isFreeSpace("/card"));
		ShadowStatFs.registerStats("/card", 10000, 2561, 2561);
		assertTrue(SDCard_Check.isFreeSpace("/card"));
	}

	@Test
	public void networkAndWifiChecks() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
		// A connected, available Wi-Fi network set as both the active network and the Wi-Fi entry,
		// so both checks see it.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		connectivity.setActiveNetworkInfo(wifi);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		assertTrue(Internet_Check.checkInternetConnection(context));
		assertTrue(Internet_Check.checkWiFi(context));

		// The same network disconnected: both checks must go by its state, not just by a network
		// being present.
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		connectivity.setActiveNetworkInfo(down);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		assertFalse(Internet_Check.checkInternetConnection(context));
		assertFalse(Internet_Check.checkWiFi(context));

		// With no network info at all, both checks must answer false rather than fail.
		connectivity.setActiveNetworkInfo(null);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(Internet_Check.checkInternetConnection(context));
		assertFalse(Internet_Check.checkWiFi(context));
	}

	@Test
	public void usStateNamesGiveTheirCodes() {
		UsCityDetail detail = new UsCityDetail();
		assertEquals("TX", detail.getCityCode("Texas"));
		assertEquals("DC", detail.getCityCode("District Of Columbia"));
		// Lookup is by exact, case-sensitive name, so a lower-case name gives null.
		assertNull(detail.getCityCode("texas"));
	}

}
