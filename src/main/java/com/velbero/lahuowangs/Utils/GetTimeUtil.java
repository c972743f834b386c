/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone.
 */
package com.velbero.lahuowangs.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTimeUtil {
	public static String timeStampToDate3(long timeStamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
	}
}
