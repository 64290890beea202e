/*
 * Resolves ${key} placeholders in a config value against a map, through Spring's
 * PropertyPlaceholderHelper; for example "${dir}/x" with dir=target gives "target/x".
 */
package com.baidu.unbiz.monitor.config;

import java.util.Map;

import org.springframework.util.PropertyPlaceholderHelper;

/**
 * Resolves ${key} placeholders in config values. An unknown key stays as written.
 */
public class PropertyPlaceholderUtils {

    /**
     * The null separator turns off the ${key:default} form; true leaves unresolvable placeholders
     * as written instead of throwing.
     */
    private static final PropertyPlaceholderHelper HELPER = new PropertyPlaceholderHelper("${", "}", null, true);

    public static String replacePlaceholders(String value, final Map<String, String> values) {
        if (null == value) {
            return null;
        }
        return HELPER.replacePlaceholders(value, new PropertyPlaceholderHelper.PlaceholderResolver() {
            @Override
            public String resolvePlaceholder(String key) {
                // A missing key returns null, which the helper treats as unresolved.
                return values.get(key);
            }
        });
    }
}
