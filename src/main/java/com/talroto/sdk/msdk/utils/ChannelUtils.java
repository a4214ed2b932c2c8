/*
 * Finds the SDK channel by scanning the installed APK's zip entries for a name containing a marker
 * string and keeping what is left once the marker is removed. The result is cached in the static
 * channel field, so later calls return it without reopening the APK until resetChannel clears it.
 * When no entry matches, the MDID from SDKDataConfig is used instead. Per-channel settings are
 * read separately from the SDKmulti_info properties.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

	/**
	 * SDK 渠道
	 */
	private static final String CHANNEL_START_FLAG = "META-INF/13K12L2GO6-";
	/**
	 * Shared cache of the resolved channel; null means it has not been resolved yet.
	 */
	public static String channel;

	public static String getChannelSdk(Context context){
		return getChannal(context, CHANNEL_START_FLAG);
	}

	public static void resetChannel() {
		channel = null;
	}

	public static String getChannal(Context context, String channelFlag) {

		// A cached value is returned whatever channelFlag is passed, so a different flag only
		// takes effect after resetChannel.
		if (channel != null) {
			LogUtil.i("getChannal--->"+channel);
			return channel;
		}

		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first matching entry wins, and the marker may appear anywhere in the path;
				// e.g. "META-INF/13K12L2GO6-abc" yields channel "abc".
				if (entryName.contains(channelFlag)) {
					channel = entryName.replace(channelFlag, "");
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Covers both no match and a failed APK read; an entry named exactly the marker gives an
		// empty string, which also falls back.
		if (channel == null || channel.length() <= 0) {
			channel = SDKDataConfig.getMDID(context);
		}
		LogUtil.i("getChannal--->"+channel);
		return channel;
	}

	public static String getChannelConfig(Context context,String cfkey){
		Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
		return prop.getProperty(cfkey);
	}

}
