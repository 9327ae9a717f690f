/*
 * Converts between dotted IPv4 strings and long values, and reads the flow table aging time from
 * the system configuration REST service. The aging time lookup returns 0 when no value is
 * configured. It returns -1 when the call fails, the value is not a number, or the value falls
 * outside 0 to 720.
 */
package com.huawei.misara.blockflow.utils;

import com.google.common.base.Strings;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.blockflow.model.ParaConfigRespTypeReference;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.para.SysCfgPara;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class StreamUtil {

    private static final Logger LOGGER = MisaRaLoggerFactory.getQuantityLogger(StreamUtil.class);

    // 流表老化时间取值上限
    private static final int MAX_AGETIME = 720;

    /**
     * The valid aging range is 0 to 720, and both ends are accepted.
     */
    private static final int MIN_AGETIME = 0;

    /**
     * Each octet takes 8 bits, so each new part is added after a shift of 8.
     */
    private static final int IP_BIT = 8;

    private static final String CONMMONPARAMS = "CommonParams";
    private static final String ICBCTRACETIME = "icbc_trace_time";

    private static final int MASK_LEGNTH_8 = 8;

    private static final int MASK_LEGNTH_16 = 16;

    private static final int MASK_LEGNTH_24 = 24;

    /**
     * These masks keep the low 8, 16 or 24 bits, which isolates the lower octets before they are
     * shifted down.
     */
    private static final long MASK_LENGTH_HEX_8 = 0x000000ffL;

    private static final long MASK_LENGTH_HEX_16 = 0x0000ffffL;

    private static final long MASK_LENGTH_HEX_24 = 0x00ffffffL;

    private StreamUtil() {
    }

    /**
     * 将ip转换成long
     * 
     * @param ip 点分十进制格式的ip
     * @param defaultValue ip为空时的返回值
     * @return ip对应的long值
     */
    public static long ip2Long(String ip, long defaultValue) {
        if (Strings.isNullOrEmpty(ip)) {
            return defaultValue;
        }
        String[] strs = ip.split("\\.");
        long value = 0;
        for (String str : strs) {
            value = (value << IP_BIT) + Long.parseLong(str);
        }
        return value;
    }

    /**
     * 将long转换为ip
     *
     * @param ip 报文ip信息
     * @return 返回原来格式的ip
     */
    public static String long2IP(long ip) {
        // For 167772161, the shift by 24 gives 10, and the masked shifts give 0, 0 and 1. A value
        // wider than 32 bits makes the first part exceed 255.
        return (ip >> 24) + "." + ((ip & MASK_LENGTH_HEX_24) >> 16) + "." + ((ip & MASK_LENGTH_HEX_16) >> 8) + "."
                + (ip & MASK_LENGTH_HEX_8);
    }

    /**
     * 获取流表老化时间,rest接口无法正常访问时,返回-1
     * 
     * @return 老化时间，未配置时返回0，取值越界或查询失败时返回-1
     */
    public static int queryFlowAgeTime() {
        RestfulParametes reqParams = new RestfulParametes();
        reqParams.put("fun", CONMMONPARAMS);
        reqParams.put("name", ICBCTRACETIME);

        try {
            RestfulResponse response = RestfulProxy.get("/rest/misara/svc-sysconfig/v1/paraconfig", reqParams);
            if (response.getStatus() != 200) {
                return -1;
            }

            String respJson = response.getResponseContent();
            LOGGER.warn("queryFlowAgeTime: {}", respJson);

            ParaConfigRespTypeReference<List<SysCfgPara>> type = new ParaConfigRespTypeReference<>();
            List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(), type);
            // An empty list, a null first entry or an empty value all mean not configured, so 0 is
            // returned.
            if (CollectionUtils.isEmpty(params) || params.get(0) == null
                    || StringUtils.isEmpty(params.get(0).getValue())) {
                return 0;
            }

            // Only the first entry is read. NumberFormatException is an IllegalArgumentException,
            // so bad text ends in the catch and returns -1.
            int configAgeTime = Integer.parseInt(params.get(0).getValue());
            if (configAgeTime < MIN_AGETIME || configAgeTime > MAX_AGETIME) {
                return -1;
            } else {
                return configAgeTime;
            }
        } catch (ServiceException | IllegalArgumentException e) {
            LOGGER.warn("queryFlowAgeTime failed", e);
            return -1;
        }
    }

}
