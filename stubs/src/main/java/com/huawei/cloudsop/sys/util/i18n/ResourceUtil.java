/*
 * Stand-in for the CloudSOP i18n resource helper: messages come from every i18n/*_<locale>.properties on the
 * classpath (UTF-8, e.g. i18n/alarm_en_US.properties); a key that no bundle holds comes back as it is.
 */
package com.huawei.cloudsop.sys.util.i18n;

import com.misara.cbb.common.util.SysEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Localised messages.
 */
public final class ResourceUtil {
    private static final Map<String, Properties> BUNDLES = new ConcurrentHashMap<>();

    private ResourceUtil() {
    }

    /**
     * @param key message key
     * @return message in the system locale, or the key
     */
    public static String getMessage(String key) {
        return getMessage(key, SysEnvironment.getLocale());
    }

    /**
     * @param key message key
     * @param args values for {0}, {1}, ... of the message
     * @return formatted message in the system locale, or the key
     */
    public static String getMessage(String key, Object[] args) {
        String message = getMessage(key);
        return args == null || args.length == 0 ? message : MessageFormat.format(message, args);
    }

    /**
     * @param key message key
     * @param locale locale
     * @return message in that locale, or the key
     */
    public static String getMessage(String key, Locale locale) {
        if (key == null) {
            return null;
        }
        Locale loc = locale == null ? SysEnvironment.getLocale() : locale;
        return BUNDLES.computeIfAbsent(loc.toString(), ResourceUtil::load).getProperty(key, key);
    }

    private static Properties load(String locale) {
        Properties messages = new Properties();
        try {
            Resource[] files = new PathMatchingResourcePatternResolver(ResourceUtil.class.getClassLoader())
                .getResources("classpath*:i18n/*_" + locale + ".properties");
            for (Resource file : files) {
                try (Reader reader = new InputStreamReader(file.getInputStream(), StandardCharsets.UTF_8)) {
                    messages.load(reader);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read i18n bundles of " + locale, e);
        }
        return messages;
    }
}
