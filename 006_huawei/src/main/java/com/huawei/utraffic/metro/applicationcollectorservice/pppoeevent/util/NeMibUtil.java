/*
 * Reads SNMP values from a network element identified by a uuid, and converts colon-separated hex
 * date strings into epoch milliseconds. Every query first maps the uuid to a device id through
 * CommonUtil and stops with an empty result if that fails. queryMib sends a message through
 * MsgSender, while queryMibValue and queryPonMibValue fetch the element's communication parameters
 * and call RestSnmpProxy, preferring SNMPv2c and falling back to SNMPv3. dateAndTimeToLong relies
 * on dataConversion and sixteenMechTrans, which turn hex digits into numbers using the shared
 * numberMap.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.pppoeevent.util;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;
import com.puer.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.puer.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.puer.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.puer.col.cbb.protocol.exception.CommException;
import com.puer.col.cbb.protocol.restproxy.snmp.RestSnmpProxy;
import com.puer.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;
import com.puer.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class NeMibUtil {
    /**
     * ont 上线时间静态值
     */
    public static final String ONT_ONLINE_TIME  = "1.3.6.1.4.1.2011.6.145.1.1.1.4.1.1";
    /**
     * ont pppoe
     */
    public static final String ONT_WORK_MODE ="1.3.6.1.4.1.2011.6.145.1.1.1.14.1.2";
    /**
     * ont LCP协商失败
     */
    public static final String ONT_AUTHENTICATION_FAILED = "1.3.6.1.4.1.2011.6.145.1.1.1.4.1.13";
    /**
     * 设备mib信息获取
     */
    public static final String ONT_MODULE_TYPE = "1.3.6.1.4.1.2011.6.158.1.1.1.2.1.30";
    public static final String ONT_SUB_TYPE = "1.3.6.1.4.1.2011.6.158.1.1.1.2.1.31";
    public static final String ONT_OFFLINE_REASON = "1.3.6.1.4.1.2011.6.128.1.1.2.46.1.24";
    public static final String ONT_OFFLINE_TIME = "1.3.6.1.4.1.2011.6.128.1.1.2.46.1.23";
    /**
     * 无效枚举值
     */
    public static final String INVALID_ENUM_VALUE = "-1";
    /**
     *不合法值类型
     */
    public static final String TIME_INVALID_VALUE = "00:00:00:00:00:00:00:00:00:00:00";
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(NeMibUtil.class);
    /**
     * Minimum number of colon-separated fields dateAndTimeToLong needs before it builds any date
     * text.
     */
    private static final int TIME_SIZE = 8;
    private static final int INDEX_ZERO = 0;
    private static final int INDEX_ONE = 1;
    private static final int INDEX_THREE = 3;
    private static final int INDEX_TWO = 2;
    private static final int INDEX_FOUR = 4;
    private static final int HEXADECIMAL_SIZE = 6;
    private static final int HEXADECIMAL_TEN = 10;
    private static final int HEXADECIMAL_ELEVEN = 11;
    private static final int HEXADECIMAL_TWELVE = 12;
    private static final int HEXADECIMAL_THIRTEEN = 13;
    private static final int HEXADECIMAL_FOURTEEN = 14;
    private static final int HEXADECIMAL_FIFTEEN = 15;
    /**
     * Used as the base 16 for hex place values, not as a size.
     */
    private static final int TIME_SIZE_MAX = 16;
    /**
     * Lazily created shared instance; volatile so the double-checked creation in getInstance
     * publishes a fully built object.
     */
    private static volatile NeMibUtil instance;
    /**
     * Maps the upper-case hex letters A to F to 10 to 15; sixteenMechTrans parses any other digit
     * with Integer.parseInt.
     */
    private static Map<String, Integer> numberMap = new HashMap<>(HEXADECIMAL_SIZE);


    static {
        numberMap.put("A", HEXADECIMAL_TEN);
        numberMap.put("B", HEXADECIMAL_ELEVEN);
        numberMap.put("C", HEXADECIMAL_TWELVE);
        numberMap.put("D", HEXADECIMAL_THIRTEEN);
        numberMap.put("E", HEXADECIMAL_FOURTEEN);
        numberMap.put("F", HEXADECIMAL_FIFTEEN);
    }

    /**
     * 获取NeMibUtil的实例
     *
     * @return NeMibUtil
     */
    public static synchronized NeMibUtil getInstance() {
        if (instance == null) {
            synchronized (NeMibUtil.class) {
                if (instance == null) {
                    instance = new NeMibUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 监控指标值统计
     *
     * @param uuid    对象uuid
     * @param param   请求的方法
     * @param request 请求的参数
     * @return Map<String, String> 返回查询结果
     */
    public Map<String, String> queryMib(String uuid, String param, String request) {
        // An empty uuid is rejected before any device lookup, so callers get an empty map rather
        // than an exception.
        if (StringUtils.isEmpty(uuid)) {
            RUN_LOGGER.warn("uuid is empty.");
            return Collections.emptyMap();
        }
        String mcDevId = CommonUtil.getNeMcDevId(uuid);
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("mcDevId is fail.uuid:{}", uuid);
            return Collections.emptyMap();
        }
        SnmpMsg snmpMsg = new SnmpMsg();
        snmpMsg.setMeid(mcDevId);
        snmpMsg.setParam(param);
        snmpMsg.setRequest(request);
        Map<String, String> resultMap = new HashMap<>();
        // MsgSender fills resultMap with the reply and returns a status code, where 0 means
        // success.
        int errCode = MsgSender.send(snmpMsg, resultMap, false);
        // The errCode entry only reaches the caller on success, always as "0", because any
        // non-zero code returns an empty map instead.
        resultMap.put("errCode", String.valueOf(errCode));
        if (errCode != 0) {
            RUN_LOGGER.error("queryMib is fail errCode is {}", errCode);
            return Collections.emptyMap();
        }
        return resultMap;
    }

    /**
     * 通过rest方式请求ne,获取ne的mib值
     *
     * @param uuid      查询的对像uuid
     * @param index     索引值
     * @param mibValues 需要查询mib值
     * @return Map<String, String> mib值
     */
    public Map<String, String> queryMibValue(final String uuid, final String index,
                                             final String[] mibValues) {
        if (StringUtils.isEmpty(uuid) || mibValues == null || mibValues.length == 0) {
            RUN_LOGGER.warn("uuid or mibValues is empty.");
            return Collections.emptyMap();
        }
        String mcDevId = CommonUtil.getNeMcDevId(uuid);
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("[queryMibValue] getNeMcDevId is null.uuid:{}", uuid);
            return Collections.emptyMap();
        }
        // The parameters must carry a uuid; without one no SNMP proxy is built.
        CommParam commParam = CommParamUtil.getNeCommPara(mcDevId);
        if (commParam == null || StringUtils.isEmpty(commParam.getUUid())) {
            RUN_LOGGER.error("[startLearningTopo] commParam is null.uuid:{}", mcDevId);
            return Collections.emptyMap();
        }
        return getMibValueMap(index, mibValues, commParam);
    }

    /**
     * 获取mib值
     *
     * @param index     index
     * @param mibValues mibValues
     * @param commParam commParam
     * @return Map
     */
    private Map<String, String> getMibValueMap(String index, String[] mibValues, CommParam commParam) {
        // Chooses the SNMP version: an SNMPv2c entry is used if it is a V1And2cSnmpParam,
        // otherwise the SNMPv3 entry is tried, and with neither the result is an empty map.
        V1And2cSnmpParam v2CommParam = null;
        Map<ProtocolType, Object> protocolMap = commParam.getProtocolMap();
        if (MapUtils.isNotEmpty(protocolMap)) {
            Object v2SnmpParaOpt = protocolMap.get(ProtocolType.SNMPV2C);
            if (v2SnmpParaOpt instanceof V1And2cSnmpParam) {
                v2CommParam = (V1And2cSnmpParam) v2SnmpParaOpt;
            }
        }
        RestSnmpProxy snmpProxy = null;
        try {
            if (v2CommParam != null) {
                snmpProxy = new RestSnmpProxy(v2CommParam);
                // The return value is computed before the finally block runs, so the proxy is
                // released only after getMibValue has finished.
                return snmpProxy.getMibValue(mibValues, index);
            } else {
                V3SnmpParam v3CommParam = (V3SnmpParam)commParam.getProtocolMap().get(ProtocolType.SNMPV3);
                if (v3CommParam != null) {
                    snmpProxy = new RestSnmpProxy(v3CommParam);
                    return snmpProxy.getMibValue(mibValues, index);
                }
            }
        } catch (CommException e) {
            // Communication failures are logged and turned into an empty map rather than passed on
            // to the caller.
            RUN_LOGGER.error("create or connect snmp proxy exception {}", e.getErrorMsg());
        } finally {
            if (snmpProxy != null) {
                snmpProxy.release();
            }
        }
        return Collections.emptyMap();
    }

    /**
     * 通过rest方式请求ne,获取ne的mib值
     *
     * @param oltUuid olt的uuid
     * @param oids    MIB节点的OID
     * @return LinkedHashMap MIB节点的值
     */
    public Map<String, LinkedHashMap<String, String>> queryPonMibValue(final String oltUuid, final String[] oids) {
        // Unlike queryMibValue, this method returns null, not an empty map, when neither SNMP
        // entry exists or a CommException occurs; the early checks here still return an empty map,
        // so callers must handle both.
        if (StringUtils.isEmpty(oltUuid) || oids == null || oids.length == 0) {
            RUN_LOGGER.warn("uuid or oids is empty.");
            return Collections.emptyMap();
        }
        String mcDevId = CommonUtil.getNeMcDevId(oltUuid);
        if (StringUtils.isEmpty(mcDevId)) {
            RUN_LOGGER.error("[queryPonMibValue] getNeMcDevId is null.uuid:{}", oltUuid);
            return Collections.emptyMap();
        }
        CommParam commParam = CommParamUtil.getNeCommPara(mcDevId);
        if (commParam == null || StringUtils.isEmpty(commParam.getUUid())) {
            RUN_LOGGER.error("[startLearningTopo] commParam is null.uuid:{}", mcDevId);
            return Collections.emptyMap();
        }
        // Casts the SNMPv2c entry directly, without the instanceof check that getMibValueMap uses.
        V1And2cSnmpParam v2CommParam = (V1And2cSnmpParam) commParam.getProtocolMap().get(ProtocolType.SNMPV2C);
        RestSnmpProxy snmpProxy = null;
        try {
            if (v2CommParam != null) {
                snmpProxy = new RestSnmpProxy(v2CommParam);
                // Returns the proxy's batch result for all oids in one call; release in the
                // finally block runs after it.
                return snmpProxy.getBatchMibValue(oids);
            } else {
                V3SnmpParam v3CommParam = (V3SnmpParam) commParam.getProtocolMap().get(ProtocolType.SNMPV3);
                if (v3CommParam == null) {
                    return null;
                }
                snmpProxy = new RestSnmpProxy(v3CommParam);
                return snmpProxy.getBatchMibValue(oids);
            }
        } catch (CommException e) {
            RUN_LOGGER.error("create or connect snmp proxy exception {}", e.getErrorMsg());
        } finally {
            if (snmpProxy != null) {
                snmpProxy.release();
            }
        }
        return null;
    }

    /**
     * Builds "year-M-d H:m:s" text from hex byte fields and parses it in the default time zone.
     * Each field needs at least two hex characters. With fewer than TIME_SIZE fields no date text
     * is built, the parse of the bare "0" fails, and 0 is returned.
     */
    public long dateAndTimeToLong(String loginTime) {
        int year = 0;
        StringBuffer timeString = new StringBuffer();
        String[] timeArray = loginTime.split(":");
        if (timeArray.length >= TIME_SIZE) {
            for (int i = 0; i < timeArray.length; i++) {
                // Fields 0 and 1 form a 16-bit year, with field 0 as the high byte: "07:0A" gives
                // 0*4096 + 7*256 + 0*16 + 10 = 1802.
                if (i == INDEX_ZERO) {
                    int valueOne = sixteenMechTrans(timeArray[i].charAt(INDEX_ZERO) + "");
                    year = (int) (valueOne * Math.pow(TIME_SIZE_MAX, INDEX_THREE));
                    int valueTwo = sixteenMechTrans(timeArray[i].charAt(INDEX_ONE) + "");
                    year = year + (int) (valueTwo * Math.pow(TIME_SIZE_MAX, INDEX_TWO));
                } else if (i == INDEX_ONE) {
                    year = year + dataConversion(timeArray, i);
                } else {
                    int value = dataConversion(timeArray, i);
                    // Fields 2 and 3 become month and day after '-', field 4 the hour after a
                    // space, and every later field is joined with ':'.
                    if (i <= INDEX_THREE) {
                        timeString.append('-').append(value);
                    } else if (i == INDEX_FOUR) {
                        timeString.append(' ').append(value);
                    } else {
                        // Fields past the seconds, such as the extra ones in an 11-field value,
                        // are still appended; DateFormat.parse(String) stops once the pattern is
                        // matched and ignores the trailing text.
                        timeString.append(':').append(value);
                    }
                }
            }

        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            // A date that builds but cannot be parsed yields 0; non-hex characters throw
            // NumberFormatException from sixteenMechTrans, which is not caught here.
            return sdf.parse(year + timeString.toString()).getTime();
        } catch (ParseException e) {
            RUN_LOGGER.error("[dateAndTimeToLong]date SimpleDateFormat Failed");
            return 0l;
        }
    }


    /**
     * Reads the first two characters of one field as a two-digit hex byte, for example "1F" gives
     * 1*16 + 15 = 31; any characters after the second are ignored.
     */
    private int dataConversion(String[] timeArray, int index) {
        int value = 0;
        int valueOne = sixteenMechTrans(timeArray[index].charAt(INDEX_ZERO) + "");
        value = value + (int) (valueOne * Math.pow(TIME_SIZE_MAX, INDEX_ONE));
        int valueTwo = sixteenMechTrans(timeArray[index].charAt(INDEX_ONE) + "");
        value = value + (int) (valueTwo * Math.pow(TIME_SIZE_MAX, INDEX_ZERO));
        return value;
    }

    /**
     * 16进制转数字
     *
     * @param parameter 参数
     * @return int
     */
    private int sixteenMechTrans(String parameter) {
        // Upper-casing lets lower-case letters such as "f" match the numberMap keys.
        String key = parameter.toUpperCase(Locale.ROOT);
        if (numberMap.containsKey(key)) {
            return numberMap.get(key);
        }
        return Integer.parseInt(key);
    }
}
