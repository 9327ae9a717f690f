/*
 * Turns one ONU inventory record into an RMDataBean; the record is a map keyed by OnuNameIdEnum
 * names. The public entry checks UUID and SN first. getRmDataBean then copies the identity fields
 * and the PON port, and getRmDataBeanByInv adds the port type, OLT IP and OLT name. Any missing
 * required value logs a warning and yields Optional.empty, so a partly filled bean is dropped
 * rather than returned. buildRmdataByOntInv is a separate step the caller runs on a bean to stamp
 * times and fixed placeholder values.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * 解析ONU资源数据的工具类
 */
public final class ParseOnuInvUtil {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(ParseOnuInvUtil.class);
    /**
     * Placeholder stored for location fields that cannot be obtained from the inventory.
     */
    private static final String DB_NULL_VALUE = "--".intern();
    /**
     * String.valueOf(null) yields this literal, so the checks below compare against it to detect a
     * missing map value.
     */
    private static final String NULL = "null";
    private static final String PPPOE_USER_TYPE = "PPPoE";

    /**
     * Private so the static helpers are never instantiated.
     */
    private ParseOnuInvUtil() {
        RUN_LOGGER.info("ParseOnuInvUtil nonparametric construction");
    }

    /**
     * 获取rmdata bean
     *
     * @param invValue invValue
     * @return Optional<RMDataBean>
     */
    public static Optional<RMDataBean> getRmDataBeanFromInv(Map<String, Object> invValue) {
        // Both UUID and SN must be present, because getRmDataBean converts SN without a null
        // check.
        if (invValue.get(OnuNameIdEnum.UUID.getName()) == null
                || invValue.get(OnuNameIdEnum.SN.getName()) == null) {
            RUN_LOGGER.warn("[insert2Queue]empty ont uuid.");
            return Optional.empty();
        }
        String ontUuid = invValue.get(OnuNameIdEnum.UUID.getName()) == null ? ""
                : String.valueOf(invValue.get(OnuNameIdEnum.UUID.getName()));
        // A UUID key present with an empty string value is rejected as well.
        if (StringUtils.isEmpty(ontUuid)) {
            RUN_LOGGER.warn("[insert2Queue]empty ont uuid.");
            return Optional.empty();
        }
        return getRmDataBean(invValue);
    }

    private static Optional<RMDataBean> getRmDataBean(Map<String, Object> invValue) {
        RMDataBean rmData = new RMDataBean();
        rmData.setOntID(invValue.get(OnuNameIdEnum.ONUID.getName()) == null
                ? "" : String.valueOf(invValue.get(OnuNameIdEnum.ONUID.getName())));
        String sn = String.valueOf(invValue.get(OnuNameIdEnum.SN.getName()));
        // Colons are removed and letters upper-cased, e.g. "48:57:ab:01" becomes
        // "485457AB01"-style "4857AB01".
        rmData.setSn(sn.replace(":", "").toUpperCase(Locale.ENGLISH));
        // The MAC field is filled from the same UUID value as ontUuid.
        rmData.setOntMac(String.valueOf(invValue.get(OnuNameIdEnum.UUID.getName())));
        rmData.setOntUuid(String.valueOf(invValue.get(OnuNameIdEnum.UUID.getName())));
        addOntOntAlias(invValue, rmData);
        rmData.setLoID(invValue.get(OnuNameIdEnum.LOID.getName()) == null ? ""
                : String.valueOf(invValue.get(OnuNameIdEnum.LOID.getName())));
        rmData.setOltUuid(invValue.get(OnuNameIdEnum.DEV_ID.getName()) == null ? ""
                : String.valueOf(invValue.get(OnuNameIdEnum.DEV_ID.getName())));
        // An absent key becomes "null" here rather than empty, hence the NULL check.
        String ponPort = String.valueOf(invValue.get(OnuNameIdEnum.PARENT_PORT_NAME.getName()));
        if (StringUtils.isEmpty(ponPort) || NULL.equals(ponPort)) {
            RUN_LOGGER.warn("[insert2Queue]empty ont pon port.");
            return Optional.empty();
        }
        rmData.setPonPort(ponPort);
        // The parent port id is optional and only set when non-empty; otherwise the bean keeps its
        // default.
        addRmDataPortId(invValue, rmData);
        return getRmDataBeanByInv(invValue, rmData);
    }

    private static void addOntOntAlias(Map<String, Object> invValue, RMDataBean rmData) {
        String ontAlias = invValue.get(OnuNameIdEnum.ALIAS_NAME_LIST.getName()) == null ? ""
                : String.valueOf(invValue.get(OnuNameIdEnum.ALIAS_NAME_LIST.getName()));
        // When RMDataUtil.isGBKHex accepts the alias, hexString2String converts it to text; any
        // other value, including "", is stored unchanged.
        if (RMDataUtil.isGBKHex(ontAlias)) {
            rmData.setOntalias(RMDataUtil.hexString2String(ontAlias));
        } else {
            rmData.setOntalias(ontAlias);
        }
    }

    /**
     * The checks run in order: port type, OLT IP, then OLT name. The first missing one ends the
     * build with Optional.empty.
     */
    private static Optional<RMDataBean> getRmDataBeanByInv(Map<String, Object> invValue, RMDataBean rmData) {
        String portType = String.valueOf(invValue.get(OnuNameIdEnum.PON_TYPE.getName()));
        if (StringUtils.isEmpty(portType) || NULL.equals(portType)) {
            RUN_LOGGER.warn("[insert2Queue]empty ont port Type.");
            return Optional.empty();
        }
        rmData.setPortType(portType);
        String oltNeIp = String.valueOf(invValue.get(OnuNameIdEnum.DEV_IP.getName()));
        if (StringUtils.isEmpty(oltNeIp) || NULL.equals(oltNeIp)) {
            RUN_LOGGER.warn("[insert2Queue]empty ont olt ne ip.");
            return Optional.empty();
        }
        rmData.setOltNeIP(oltNeIp);
        String olt = String.valueOf(invValue.get(OnuNameIdEnum.DEV_NAME.getName()));
        if (StringUtils.isEmpty(olt) || NULL.equals(olt)) {
            RUN_LOGGER.warn("[insert2Queue]empty ont olt.");
            return Optional.empty();
        }
        rmData.setOlt(olt);
        return Optional.of(rmData);
    }

    private static void addRmDataPortId(Map<String, Object> invValue, RMDataBean rmData) {
        String ontPortId = invValue.get(OnuNameIdEnum.PARENT_PORT_ID.getName()) == null ? ""
                : String.valueOf(invValue.get(OnuNameIdEnum.PARENT_PORT_ID.getName()));
        if (StringUtils.isNotEmpty(ontPortId)) {
            rmData.setOltport(ontPortId);
        }
    }

    /**
     * 根据ontInv数据拼rmdata
     *
     * @param rmData rmdata Bean
     * @param dbTime dbTime
     */
    public static void buildRmdataByOntInv(RMDataBean rmData, long dbTime) {
        // 设置系统时间，地市、区县、小区暂无法获取，设置为"--"
        rmData.setUpdatetime(dbTime);
        // Update and import time share the same dbTime value.
        rmData.setImportTime(dbTime);
        rmData.setCity(DB_NULL_VALUE);
        rmData.setCounty(DB_NULL_VALUE);
        rmData.setZone(DB_NULL_VALUE);
        rmData.setPonPortNo(DB_NULL_VALUE);
        // Every bean built here is marked with the fixed PPPoE user type.
        rmData.setUserType(PPPOE_USER_TYPE);
    }
}
