/*
 * Offers two encryption paths: WrapUtil working-key calls, and CipherManager calls with the shared
 * key COMMON_SHARED in the V2 methods. Each method catches its library's cipher exception and logs
 * a fixed message that carries no data. It then returns a fallback, and the fallback differs by
 * method: decrypt gives an empty array or an empty string, encrypt(char[]) and both V2 methods
 * give null, and encrypt(String) gives an empty string. Callers must test for the fallback of the
 * method they call.
 */
package com.huawei.utraffic.cbb.alarm.util;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.wrap.WrapCipherException;
import com.huawei.wrap.WrapUtil;

/**
 * 加密解密工具
 */


public final class AESTool {
    private static final Logger LOG = OssLogFactory.getLogger(AESTool.class);

    /**
     * Key alias passed with KeyType.SHARE to both V2 calls; encryptStrV2 and decryptStrV2 must use
     * the same value for a round trip to work.
     */
    private static final String COMMON_SHARED = "common_shared";

    private AESTool() {
    }

    /**
     * 解密 ，异常情况，返回空数组
     */
    public static char[] decrypt(char[] content) {
        try {
            // Null and empty input both return a fresh empty array without calling the library.
            if (content == null || content.length == 0) {
                return new char[0];
            }
            return WrapUtil.decryptByWorkingKey(content);
        } catch (WrapCipherException e) {
            LOG.error("decrypt failed");
            return new char[0];
        }
    }

    /**
     * 解密，异常情况，返回空字符串
     */
    public static String decrypt(String content) {
        try {
            // Empty input returns an empty string before any decryption is attempted.
            if (content.isEmpty()) {
                return "";
            }
            return String.valueOf(WrapUtil.decryptByWorkingKey(content.toCharArray()));
        } catch (WrapCipherException e) {
            LOG.error("decrypt failed");
            return "";
        }
    }

    /**
     * 使用共享密钥解密，异常情况，返回null
     */
    public static String decryptStrV2(String content) {
        String returnStr = null;
        try {
            CipherManager cm = CipherManager.getInstance();
            char[] chars = content.toCharArray();
            char[] encryptedChars = cm.decrypt(chars, KeyType.SHARE, COMMON_SHARED);
            returnStr = String.valueOf(encryptedChars);
        } catch (CipherException e) {
            LOG.error("decrypt failed");
        }
        return returnStr;
    }


    /**
     * 加密， 异常情况，返回null
     */
    public static char[] encrypt(char[] content) {
        char[] result = null;
        try {
            // Null input only logs a warning and leaves result null, which is the same return as a
            // cipher failure.
            if (content == null) {
                LOG.warn("input is null");
            } else {
                result = WrapUtil.encryptByWorkingKey(content);
            }
        } catch (WrapCipherException e) {
            LOG.error("encrypt failed");
        }

        return result;
    }

    /**
     * 加密，异常情况，返回空字符串
     */
    public static String encrypt(String content) {
        try {
            return String.valueOf(WrapUtil.encryptByWorkingKey(content.toCharArray()));
        } catch (WrapCipherException e) {
            LOG.error("encrypt failed");
        }
        return "";
    }

    /**
     * 使用共享密钥加密，异常情况，返回null
     */
    public static String encryptStrV2(String content) {
        String returnStr = null;
        try {
            if (content == null) {
                LOG.warn("input is null");
            } else {
                CipherManager cm = CipherManager.getInstance();
                char[] chars = content.toCharArray();
                char[] encryptedChars = cm.encrypt(chars, KeyType.SHARE, COMMON_SHARED);
                returnStr = String.valueOf(encryptedChars);
            }
        } catch (CipherException e) {
            LOG.error("encrypt failed");
        }
        return returnStr;
    }
}
