/*
 * Holds helpers shared by the implementation classes in this package. They build ServiceExceptions
 * that carry an HTTP status, encrypt with the platform cipher under a fixed key domain, parse JSON
 * with a 400 on bad input, and ask the platform whether a license resource is granted. The class
 * is final with a private constructor, so it only offers static methods.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.net.HttpURLConnection;

/**
 * 基础服务实现类共用的方法：错误、加密、JSON解析、平台License查询
 */
final class ImplUtil {
    /**
     * 平台License资源查询路径
     */
    private static final String LICENSE_URL = "/rest/plat/license/v2/resources";

    private static final OssLog LOGGER = OssLogFactory.getLogger(ImplUtil.class);

    private static final String KEY_DOMAIN = "utrafficbasicservice";

    private ImplUtil() {
    }

    /**
     * @param status HTTP状态码
     * @param message 错误信息
     * @return 带状态码的异常
     */
    static ServiceException error(int status, String message) {
        ServiceException exception = new ServiceException(message);
        // The EMS, file and i18n handlers rely on the status set here to answer with 400 or 404.
        exception.setHttpCode(status);
        return exception;
    }

    /**
     * @param plain 明文，null时返回null
     * @return 密文
     * @throws ServiceException 加密失败
     */
    static String encrypt(String plain) throws ServiceException {
        if (plain == null) {
            return null;
        }
        try {
            // Encrypts with the shared key type in this service's key domain. A null input returns
            // null, so optional passwords pass through.
            return new String(CipherManager.getInstance().encrypt(plain.toCharArray(), KeyType.SHARE, KEY_DOMAIN));
        } catch (CipherException e) {
            throw new ServiceException("encrypt failed", e);
        }
    }

    /**
     * @param text JSON文本
     * @param type 类型
     * @return 对象
     * @throws ServiceException 无法解析
     */
    static <T> T fromJson(String text, Class<T> type) throws ServiceException {
        try {
            return JsonUtil.fromJson(text, type);
        } catch (IllegalArgumentException e) {
            // Only an IllegalArgumentException from JsonUtil is mapped to a 400. Other runtime
            // exceptions propagate unchanged.
            throw error(400, "bad JSON for " + type.getSimpleName() + ": " + e.getMessage());
        }
    }

    /**
     * 向平台查询License资源项：平台返回200且内容包含该资源项时为已授权
     *
     * @param resourceKey License资源项
     * @return 是否已授权
     */
    static boolean isLicensed(String resourceKey) {
        RestfulParametes params = new RestfulParametes();
        params.put("resourceKey", resourceKey);
        try {
            RestfulResponse response = RestfulProxy.get(LICENSE_URL, params);
            // Requires status 200, and checks the content with a substring test for the key. So
            // any response text that contains the key counts as granted.
            boolean licensed = response.getStatus() == HttpURLConnection.HTTP_OK
                && response.getResponseContent() != null && response.getResponseContent().contains(resourceKey);
            if (!licensed) {
                LOGGER.warn("licence {} not granted by the platform, status {}", resourceKey, response.getStatus());
            }
            return licensed;
        } catch (ServiceException e) {
            LOGGER.error("licence query of {} failed: {}", resourceKey, e.getMessage());
            // A failed query counts as not licensed, so callers never see an exception from this
            // method.
            return false;
        }
    }
}
