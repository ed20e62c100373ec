package com.valrabex.libs.photo.utils;

public class PhotoUtils {
	/**
	 * One shared buffer is cleared and reused on every call.
	 */
	private static StringBuffer sb = new StringBuffer();

	/**
	 * Object to String
	 *
	 * @param objs
	 * @return
	 */
	public static String toStrings(Object... objs) {
		sb.setLength(0);
		for (Object obj : objs)
			sb.append(obj);
		return sb.toString();
	}
}
