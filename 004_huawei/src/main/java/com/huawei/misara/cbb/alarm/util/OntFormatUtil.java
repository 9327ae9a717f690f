/*
 * Turns colon-separated hex strings reported by devices into text. isGBKHex is a loose check.
 * hexString2String decodes the bytes as strict UTF-8 and falls back to GBK. convertStr decodes
 * only strings that fully match HEX, then cuts the result at the first NUL.
 */
package com.huawei.misara.cbb.alarm.util;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * ONT属性（别名、密码）的格式转换：设备上报的冒号分隔16进制编码转为字符串
 */
public final class OntFormatUtil {
    /**
     * Accepts any two ASCII letters or digits between colons, and find() searches anywhere, so
     * this is looser than HEX.
     */
    private static final Pattern GBK_HEX = Pattern.compile(":([0-9]|[a-zA-Z]){2}:");

    /**
     * The whole string must be two-hex-digit groups joined by single colons, for example 41:42:00.
     */
    private static final Pattern HEX = Pattern.compile("^([0-9a-fA-F]{2})(:[0-9a-fA-F]{2})*$");

    private static final int HEX_RADIX = 16;

    private OntFormatUtil() {
    }

    /**
     * 是否是冒号分隔的16进制编码
     *
     * @param hexString 字符串
     * @return 是时为true
     */
    public static boolean isGBKHex(String hexString) {
        return hexString != null && GBK_HEX.matcher(hexString).find();
    }

    /**
     * 冒号分隔的16进制编码转字符串，UTF-8解不开时按GBK
     *
     * @param src 16进制编码
     * @return 字符串
     */
    public static String hexString2String(String src) {
        if (src == null || src.isEmpty()) {
            return src;
        }
        String hex = src.replace(":", "");
        // Removing colons turns "41:42" into "4142", which gives 2 bytes. A non-hex pair makes
        // parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), HEX_RADIX);
        }
        try {
            // REPORT makes malformed UTF-8 throw instead of being replaced, which is what triggers
            // the GBK branch.
            return StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    /**
     * 密码等属性的显示值：16进制编码转为字符串，去掉结尾的补零，其他原样返回
     *
     * @param str 原始值
     * @return 显示值
     */
    public static String convertStr(String str) {
        if (str == null || !str.contains(":") || !HEX.matcher(str).matches()) {
            return str;
        }
        String value = hexString2String(str);
        // Zero padding decodes to '\0'; for example, 61:62:00:00 becomes "ab\0\0" and is cut to
        // "ab".
        int end = value.indexOf('\0');
        return end >= 0 ? value.substring(0, end) : value;
    }
}
