/* Stand-in for the CloudSOP token-helper URI path helper. */
package com.huawei.cloudsop.common.tokenhelper.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds URL paths from templates.
 */
public final class URIPathUtil {
    private static final String HOLDER = "{}";

    private URIPathUtil() {
    }

    /**
     * Fills each "{}" of a path template with the next argument, encoded as one path segment.
     *
     * @param template path with "{}" place holders
     * @param args one value per place holder
     * @return the path
     * @throws ServiceException if the arguments do not fit the template or would leave their segment
     */
    public static String getUrl(String template, String[] args) throws ServiceException {
        if (template == null || args == null) {
            throw new ServiceException("url template or arguments missing");
        }
        StringBuilder url = new StringBuilder();
        int from = 0;
        for (String arg : args) {
            int at = template.indexOf(HOLDER, from);
            if (at < 0 || arg == null || arg.isEmpty() || ".".equals(arg) || "..".equals(arg)) {
                throw new ServiceException("bad url argument for " + template);
            }
            url.append(template, from, at)
                .append(URLEncoder.encode(arg, StandardCharsets.UTF_8).replace("+", "%20"));
            from = at + HOLDER.length();
        }
        if (template.indexOf(HOLDER, from) >= 0) {
            throw new ServiceException("too few url arguments for " + template);
        }
        return url.append(template.substring(from)).toString();
    }
}
