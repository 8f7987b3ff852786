/*
 * Loads two asset files made of "number-text" lines into static maps, one for resolutions and one
 * for encoding types. Lookups then translate a number into an encoding name or into a width/height
 * pair. Until loadConfig has run once, getEncType returns "" and getResolution returns {0, 0},
 * because the loaded flag gates both lookups. The maps and the flag are static, so they are shared
 * by every caller in the process.
 */
package com.lanrivio.window.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.melrovo.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 资源帮助类
 */
public class MediaConfig {
	private static final Logger LOGGER = Logger.getLogger("MediaConstant",
			"DECODE");

	/**
	 * The file named netsdk_resolution.cfg fills resolutions, and any other file in this list
	 * fills encTypes.
	 */
	private static final String[] CONFIG_FILES = { "netsdk_resolution.cfg",
			"netsdk_enctype.cfg" };

	private static boolean loaded = false;

	private static HashMap<Integer, String> resolutions = new HashMap<Integer, String>();
	private static HashMap<Integer, String> encTypes = new HashMap<Integer, String>();

	public static String getEncType(int num) {
		if (loaded && encTypes.containsKey(num)) {
			return encTypes.get(num);
		}
		return "";
	}

	/**
	 * Only the text before the first "/" is used. It is split on "*" and both parts are trimmed,
	 * so "1920 * 1080/..." gives {1920, 1080}. A value without exactly two parts leaves {0, 0}.
	 * Parse errors are caught and whatever was already written to the array is returned.
	 */
	public static int[] getResolution(int num) {
		int[] data = new int[2];
		if (loaded && resolutions.containsKey(num)) {
			LOGGER.d("find resolution");
			try {
				String resolution = resolutions.get(num);
				String[] resulutionArr = resolution.split("/");
				if (resulutionArr != null && resulutionArr.length > 0) {
					String[] resol = resulutionArr[0].split("\\*");
					if (resol != null && resol.length == 2) {
						resol[0] = resol[0].trim();
						resol[1] = resol[1].trim();

						LOGGER.d("getResolutionByNum: " + Arrays.toString(resol));
						data[0] = Integer.valueOf(resol[0]);
						data[1] = Integer.valueOf(resol[1]);
					} else {
						LOGGER.e("not valid resolution :" + resolution);
					}
				} else {
					LOGGER.e("not valid resolution :" + resolution);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static void loadConfig(Context context) {
		if (context == null) {
			LOGGER.e("err not valid context");
			return;
		}
		long start = System.currentTimeMillis();
		AssetManager am = context.getAssets();
		// Each file is opened, read and closed on its own, so an IOException in one file does not
		// stop the next file from loading.
		for (String file : CONFIG_FILES) {
			HashMap<Integer, String> container;
			if ("netsdk_resolution.cfg".equals(file)) {
				container = resolutions;
			} else {
				container = encTypes;
			}

			InputStream is = null;
			InputStreamReader fr = null;
			BufferedReader bufferedReader = null;
			try {
				is = am.open(file);
				fr = new InputStreamReader(is);
				bufferedReader = new BufferedReader(fr);
				String line = "";
				while (true) {
					if ((line = bufferedReader.readLine()) == null) {
						LOGGER.d("initLocal: null");
						break;
					}
					LOGGER.d("initLocal: " + line);
					// A line is kept only if it splits on "-" into exactly two parts with an
					// all-digit key. For example, "12-abc" stores 12 -> "abc". Values that contain
					// "-" are skipped, and a repeated key keeps the value from the later line.
					String[] arr = line.split("-");
					if (arr.length == 2 && TextUtils.isDigitsOnly(arr[0])) {
						container.put(Integer.valueOf(arr[0]), arr[1]);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bufferedReader != null) {
						bufferedReader.close();
					}

					if (is != null) {
						is.close();
					}
					if (fr != null) {
						fr.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// The flag is set even if a file failed to open. The maps are never cleared, so calling
		// this again adds to or overwrites the earlier entries.
		loaded = true;

		LOGGER.d("time diff : " + (System.currentTimeMillis() - start));
	}
}
