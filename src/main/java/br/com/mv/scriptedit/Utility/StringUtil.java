package br.com.mv.scriptedit.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * Returns the first capture group of the first match of regex in text, or null when nothing
	 * matches.
	 */
	public static String getValue(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		if (matcher.find())
			return matcher.group(1);
		return null;
	}
}
