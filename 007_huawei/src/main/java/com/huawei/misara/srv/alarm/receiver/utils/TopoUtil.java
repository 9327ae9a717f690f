/*
 * Converts generic fault detail records into ODN fault details and offers helpers for fault-point
 * strings, user-data key/value text and front-end fault positions. convertOdnFault maps each
 * record through setOdnFaultField, which copies common fields and then either fills
 * imported-topology fields through the enum's converter or only a self-learned fault location. All
 * methods are static and stateless, so callers may use them in any order.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPointLink;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPointNode;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultPosition;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl.faultfield.FaultFieldConverterEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TopoUtil {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(TopoUtil.class);

    /**
     * 方法描述：将故障明细转成专业的故障明细
     * @param ponFaultDetailList 明细表数据
     * @param convertEnum 转换枚举
     * @param isImportTopo true 是导入正确拓扑  false 为自学习的时候的拓扑
     * @return 转换的odn告警明细
     */
    public static List<OdnFaultDetail> convertOdnFault(List<FaultDetail> ponFaultDetailList,
                                                       FaultFieldConverterEnum convertEnum,
                                                       boolean isImportTopo) {
        // A null or empty list yields an immutable empty list; convertEnum is dereferenced for the
        // log even then, so it must not be null.
        if (CollectionUtils.isEmpty(ponFaultDetailList)) {
            LOGGER.warn("[convertOdnFault]this is a empty about type:{}", convertEnum.getType());
            return Collections.emptyList();
        }
        FaultFieldConverter converter = convertEnum.getConverter();
        // Output keeps input order with exactly one ODN record per input record.
        List<OdnFaultDetail> odnFaultDetailList = new ArrayList<>(ponFaultDetailList.size());
        for (FaultDetail faultDetail : ponFaultDetailList) {
            OdnFaultDetail odnFaultDetail = new OdnFaultDetail();
            setOdnFaultField(faultDetail, odnFaultDetail, converter, isImportTopo);
            odnFaultDetailList.add(odnFaultDetail);
        }
        return odnFaultDetailList;
    }


    private static void setOdnFaultField(FaultDetail faultDetail, OdnFaultDetail odnFaultDetail,
                                         FaultFieldConverter fieldConvertor, boolean isImportTopo) {
        // The broken_onu value is split on underscores, e.g. "a_b_c" gives [a, b, c]; an absent or
        // empty value gives an empty list, and Arrays.asList returns a fixed-size list.
        String brokenOnu = FaultDataProcessUtil.parseUserData(faultDetail.getExtAttr(), "broken_onu");
        List<String> onts = StringUtils.isEmpty(brokenOnu) ? Collections.emptyList() : Arrays.asList(brokenOnu.split("_"));
        // These fields are copied in both modes; only the fields set in the branch below differ.
        odnFaultDetail.setUuid(faultDetail.getUuid());
        odnFaultDetail.setBrokenOnts(onts);
        odnFaultDetail.setFaultId(faultDetail.getFaultId());
        odnFaultDetail.setEventTime(faultDetail.getEventTime());
        odnFaultDetail.setClearedTime(faultDetail.getClearedTime());
        odnFaultDetail.setFaultLevel(faultDetail.getFaultLevel());
        odnFaultDetail.setFaultPointDesc(faultDetail.getFaultPoint());
        // The IP derived from the fault object id is handed to the converter in either mode.
        String ip = CommonUtils.getIpByFaultObjectId(faultDetail.getFaultObjectId());
        // Imported topology fills reason, position, ext attributes, type 2 and source "4"; the
        // self-learn branch sets only the fault location and leaves all of these unset.
        if (isImportTopo) {
            odnFaultDetail.setFaultReason(faultDetail.getFaultReason());
            odnFaultDetail.setFaultPoint(fieldConvertor.getFaultPosition(faultDetail,ip));
            odnFaultDetail.setExtAttr(fieldConvertor.getFaultExtAttr(faultDetail,ip));
            // 来源区分 日志采集/正确数据
            odnFaultDetail.setFaultType(2);
            // 告警来源为sdn
            odnFaultDetail.setFaultSource(String.valueOf(4));

        } else {
            odnFaultDetail.setFaultLocation(fieldConvertor.getSelfLearnFaultPosition(faultDetail, ip));
        }

    }

    /**
     * 方法描述：故障明细分隔字符串
     * @param faultPoint 需要分隔的字符串
     * @param regex 分隔符
     * @return string列表
     */
    public static List<String> splitPoint(String faultPoint, String regex) {
        // Null or empty input returns an immutable empty list instead of failing.
        if (StringUtils.isEmpty(faultPoint)) {
            LOGGER.error("[splitPoint]string is empty,faultPoint is,{} : regrex is :{}", faultPoint, regex);
            return Collections.emptyList();
        }
        // The separator is a regular expression, so characters such as "|" or "." must be escaped;
        // trailing empty parts are dropped by String.split.
        String[] split = faultPoint.split(regex);
        // Exactly two parts are required: "A-B" with "-" gives [A, B], while "A-B-C" (three parts)
        // or "A-" (one part after trailing empties are dropped) gives an empty list.
        if (split.length != 2) {
            LOGGER.error("[splitPoint]this is a fault to parse the string:{}, regrex is :{}", faultPoint, regex);
            return Collections.emptyList();
        }
        return Arrays.asList(split);
    }

    /**
     * 面板边对边故障
     *
     * @param anodeString node的名称
     * @param znodeString node的名称
     * @return 前台展示faultPosition
     */
    public static FaultPosition createLinkPosition(String anodeString, String znodeString) {
        // A link position carries one link from A to Z; its node list is left unset.
        FaultPointNode aNode = new FaultPointNode();
        aNode.setName(anodeString);
        FaultPointNode zNode = new FaultPointNode();
        zNode.setName(znodeString);
        FaultPointLink faultPointLink = new FaultPointLink();
        faultPointLink.setANode(aNode);
        faultPointLink.setZNode(zNode);
        FaultPosition faultPosition = new FaultPosition();
        List<FaultPointLink> arrayList = new ArrayList<>();
        arrayList.add(faultPointLink);
        faultPosition.setLink(arrayList);
        return faultPosition;
    }

    /**
     * 面板点对点故障
     *
     * @param anodeString node的名称
     * @return 前台展示faultPosition
     */
    public static FaultPosition createNodePosition(String anodeString) {
        // A node position carries a single named node; its link list is left unset.
        FaultPosition faultPosition = new FaultPosition();
        FaultPointNode aNode = new FaultPointNode();
        aNode.setName(anodeString);
        List<FaultPointNode> nodeList = new ArrayList<>();
        nodeList.add(aNode);
        faultPosition.setNode(nodeList);
        return faultPosition;
    }

    public static String getNewExtAttr(String source, String faultObjectId) {
        // Appends the object id as one more key, e.g. "k=v" and "X" give "k=v,faultObjectId=X"; a
        // null source becomes the text "null".
        return source + "," + "faultObjectId" + "=" + faultObjectId;
    }

    public static String getFaultLocation(String userData) {
        // Reads the fault_location key; a missing or null value becomes "".
        Map<String, Object> userDataMap = CommonUtils.parseKeyValue(userData);
        Object ponName = userDataMap.get("fault_location");
        return Objects.isNull(ponName) ? "" : ponName.toString();
    }

    public static String getPonNameOfOnt(String userData) {
        String faultLocation = getFaultLocation(userData);
        if (StringUtils.isNotEmpty(faultLocation)) {
            // Drops the last "/" segment, e.g. "0/1/2/5" gives "0/1/2"; a non-empty location
            // without "/" makes substring(0, -1) throw StringIndexOutOfBoundsException.
            return faultLocation.substring(0, faultLocation.lastIndexOf("/"));
        }
        return "";
    }

    public static boolean isBranchFault(FaultDetail detail, String ponName) {
        if (StringUtils.isEmpty(detail.getFaultPoint())) {
            return false;
        }
        // Branch fault points start with the PON name and a colon, e.g. "0/1/2:...", while trunk
        // points below use " - "; an empty fault point is neither.
        return detail.getFaultPoint().startsWith(ponName + ":");
    }

    public static boolean isTrunkFault(FaultDetail detail, String ponName) {
        if (StringUtils.isEmpty(detail.getFaultPoint())) {
            return false;
        }
        return detail.getFaultPoint().startsWith(ponName + " - ");
    }
}
