/*
 * Tells whether a path matches any pattern, using find() so a match can be anywhere in the path; a
 * null or empty pattern set always gives false.
 */
package com.baidu.unbiz.monitor.common;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static boolean urlMatch(Set<Pattern> urlPatterns, String path) {
        if (null==urlPatterns || urlPatterns.size()==0) {
            return false;
        }
        for (Pattern pattern : urlPatterns) {
            Matcher matcher = pattern.matcher(path);
            boolean isFind = matcher.find();
            if (isFind) {
                return true;
            }
        }
        return false;
    }
}
