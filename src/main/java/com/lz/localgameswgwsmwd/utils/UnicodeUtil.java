package com.lz.localgameswgwsmwd.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtil {
    private static final Pattern UNICODE_PATTERN = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Turns each \\uXXXX escape into its character; other text is kept. Example: "a\\u4e2d" gives
     * "a中". null gives null.
     */
    public static String unicodeToString(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = UNICODE_PATTERN.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
