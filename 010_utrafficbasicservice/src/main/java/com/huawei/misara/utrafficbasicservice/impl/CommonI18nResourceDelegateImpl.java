/*
 * Resolves the language for a request and loads the matching properties bundle from the classpath
 * as a key-sorted map. language prefers the first Accept-Language tag, then the platform language,
 * then en_US, and it only returns codes from LANGUAGES. CommonI18nWebResourceDelegateImpl calls
 * both static methods with its own bundle name.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.CommonI18nResourceDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 服务的国际化资源：请求语言（Accept-Language，否则系统语言）及该语言的资源（classpath i18n/&lt;bundle&gt;_&lt;语言&gt;.properties）
 */
@Component
public class CommonI18nResourceDelegateImpl implements CommonI18nResourceDelegate {
    private static final String BUNDLE = "utrafficbasicservice";

    /**
     * Order matters: the first entry is the final fallback, and a header match returns the first
     * entry with the matching language prefix.
     */
    private static final List<String> LANGUAGES = Arrays.asList("en_US", "zh_CN");

    @Override
    public Map<String, String> getResources(HttpContext context) throws ServiceException {
        return resources(BUNDLE, language(context));
    }

    @Override
    public String getResouceKey(HttpContext context) throws ServiceException {
        return language(context);
    }

    /**
     * @param context 请求
     * @return 支持的语言：Accept-Language的首选语言，否则系统语言，否则en_US
     */
    static String language(HttpContext context) {
        String header = context == null || context.getHttpServletRequest() == null ? null
            : context.getHttpServletRequest().getHeader("Accept-Language");
        if (StringUtils.isNotBlank(header)) {
            // Takes the first language range and drops its quality weight without comparing q
            // values. For example, "zh-CN;q=0.9,en;q=0.8" gives "zh-CN", whose language "zh" maps
            // to zh_CN.
            String tag = header.split(",")[0].split(";")[0].trim();
            String lang = Locale.forLanguageTag(tag).getLanguage();
            for (String supported : LANGUAGES) {
                // Only the language part is compared, so "en-GB" also yields en_US. A tag that
                // parses to an empty language never matches.
                if (supported.startsWith(lang + "_") && !lang.isEmpty()) {
                    return supported;
                }
            }
        }
        String system = DefaultEnvUtil.getOssLang();
        // The platform value must equal a supported code exactly, such as "zh_CN". Anything else
        // falls back to en_US.
        return LANGUAGES.contains(system) ? system : LANGUAGES.get(0);
    }

    /**
     * @param bundle 资源名
     * @param language 语言
     * @return 资源键值
     * @throws ServiceException 资源不存在或无法读取
     */
    static Map<String, String> resources(String bundle, String language) throws ServiceException {
        String name = "i18n/" + bundle + "_" + language + ".properties";
        Properties properties = new Properties();
        // try-with-resources closes the stream even when the missing-resource error is thrown
        // inside the block.
        try (InputStream in = CommonI18nResourceDelegateImpl.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                // A missing bundle becomes a 404. An IOException during reading is wrapped
                // instead, without an HTTP code.
                throw ImplUtil.error(404, "no resources " + name);
            }
            // The stream is read through a UTF-8 Reader, because Properties.load on a raw stream
            // would assume ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ServiceException("read " + name + " failed", e);
        }
        // A TreeMap returns the keys in sorted order.
        Map<String, String> result = new TreeMap<>();
        properties.stringPropertyNames().forEach(key -> result.put(key, properties.getProperty(key)));
        return result;
    }
}
