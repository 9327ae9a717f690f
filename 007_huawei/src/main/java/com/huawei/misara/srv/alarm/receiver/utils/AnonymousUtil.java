/*
 * Masks user names and terminal MAC strings for display, and reads from application configuration
 * whether user-name masking is on. isUserAnonymousFlag looks up the userAnonymous setting; callers
 * pass the resulting flag to getObjectAnonymousInfo, which returns the input unchanged or a masked
 * form that keeps a few characters at each end around "***".
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 脱敏方法工具类
 */
@Component
public final class AnonymousUtil {
    private static final int ZERO = 0;

    private static final int THREE = 3;

    private static final int SIX = 6;

    private static final String STAR = "***";

    private static final String OFF = "0";

    private static final String USER_ANONYMOUS = "userAnonymous";

    private static final String TERMINAL_ANONYMOUS = "terminalMacAnonymous";

    private AnonymousUtil() {

    }

    private static final Logger LOGGER = OssLogFactory.getLogger(AnonymousUtil.class);

    /**
     * 通过接口获取用户名是否脱敏
     *
     * @return 是否脱敏标识
     */
    public static boolean isUserAnonymousFlag() {
        return isBooleanByKey(USER_ANONYMOUS);
    }

    /**
     * Masking stays on by default: this returns false only when an entry whose name equals the key
     * has the value "0", and returns true when no entry matches, including when the list is empty.
     */
    private static boolean isBooleanByKey(String userAnonymous) {
        List<KeyValueEntry> valueEntries = CommonUtils.getApplicationConfig(userAnonymous, null);
        for (KeyValueEntry entry : valueEntries) {
            if (userAnonymous.equals(entry.getAttrName()) && OFF.equals(entry.getAttrValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 终端mac脱敏
     *
     * @param userName 待脱敏字符串
     * @param anonymousFlag 是否脱敏
     * @return 脱敏后字符串
     */
    public static String getObjectAnonymousInfo(String userName, boolean anonymousFlag) {
        // Null or empty input gives an empty string whatever the flag says.
        if (StringUtils.isEmpty(userName)) {
            return "";
        }
        if (anonymousFlag) {
            return objectAnonymousProcess(userName);
        } else {
            return userName;
        }
    }

    /**
     * 终端mac处理
     *
     * @param anonymousObject 待脱敏对象
     * @return 返回脱敏终端mac
     */
    private static String objectAnonymousProcess(String anonymousObject) {
        if (anonymousObject.length() < THREE) {
            // A string shorter than three characters is repeated on both sides of the stars, e.g.
            // "ab" becomes "ab***ab".
            return anonymousObject.concat(STAR).concat(anonymousObject);
        } else if (anonymousObject.length() <= SIX) {
            // For three to six characters a third of the length, rounded down, is kept at each
            // end, e.g. "abcde" keeps 1 and gives "a***e", while "abcdef" keeps 2 and gives
            // "ab***ef".
            int userAccountLength = (int) Math.floor(anonymousObject.length() / 3.0);
            String userName1 = anonymousObject.substring(ZERO, userAccountLength);
            String userName2 = anonymousObject.substring(anonymousObject.length() - userAccountLength);
            return userName1.concat(STAR).concat(userName2);
        } else {
            // Longer strings keep exactly three characters at each end, e.g. "abcdefgh" becomes
            // "abc***fgh".
            String begin = anonymousObject.substring(ZERO, THREE);
            String end = anonymousObject.substring(anonymousObject.length() - THREE);
            return begin.concat(STAR).concat(end);
        }
    }

}
