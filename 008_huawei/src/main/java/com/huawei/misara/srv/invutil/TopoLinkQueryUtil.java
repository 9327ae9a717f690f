/*
 * Looks up topology links of the normal link type whose AENDME or ZENDME value is in a
 * caller-supplied list, and turns each returned row into an NeInvLinkRsp keyed by its UUID.
 * getOnePacketPathInfo builds a TopoLinkReq with a fixed field list and a single filter, passes it
 * to DiscoveryQuery.queryTopoLinkDisc, then hands the rows to parseLinkInvRsp. That method calls
 * buildNeInvLinkRsp once per row. The class holds no state, so calls are independent.
 */
package com.huawei.misara.srv.invutil;

import com.huawei.misara.cbb.alarm.invmanage.DiscoveryQuery;
import com.huawei.misara.cbb.alarm.invmanage.model.LinkTypeEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.TopoLinkFiledEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.TopoLinkReq;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class TopoLinkQueryUtil {

    private TopoLinkQueryUtil() {
    }

    /**
     * isSrcNode picks the filter key: true matches links by AENDME, false by ZENDME. A null or
     * empty nodeList returns an immutable empty map without querying. An empty response returns a
     * new mutable HashMap.
     */
    public static Map<String, NeInvLinkRsp> getOnePacketPathInfo(List<String> nodeList, boolean isSrcNode) {
        if (CollectionUtils.isEmpty(nodeList)) {
            return Collections.emptyMap();
        }
        TopoLinkReq req = new TopoLinkReq();
        req.setLinkType(LinkTypeEnum.normalLink);

        // This list must name every key that buildNeInvLinkRsp requires. If UUID, AEND, ZEND,
        // AENDME, ZENDME or LINK_TYPE were dropped, every row would be rejected.
        List<String> fields = Arrays.asList(
                TopoLinkFiledEnum.AEND.getName(),
                TopoLinkFiledEnum.AENDME.getName(),
                TopoLinkFiledEnum.ZEND.getName(),
                TopoLinkFiledEnum.ZENDME.getName(),
                TopoLinkFiledEnum.SHOW_NAME.getName(),
                TopoLinkFiledEnum.END_TYPE.getName(),
                TopoLinkFiledEnum.LINK_TYPE.getName(),
                TopoLinkFiledEnum.SPEED.getName(),
                TopoLinkFiledEnum.DIRECTION.getName(),
                TopoLinkFiledEnum.OWNER.getName(),
                TopoLinkFiledEnum.SOURCE.getName(),
                TopoLinkFiledEnum.UUID.getName()
        );
        req.setFields(fields);
        Map<String, List<String>> filter = new HashMap<>(1);
        if (isSrcNode) {
            // Copying the list means later changes to the caller's list cannot alter the request's
            // filter.
            filter.put(TopoLinkFiledEnum.AENDME.getName(), new ArrayList<>(nodeList));
        } else {
            filter.put(TopoLinkFiledEnum.ZENDME.getName(), new ArrayList<>(nodeList));
        }
        req.setFilter(filter);
        List<Map<String, String>> rspData = DiscoveryQuery.queryTopoLinkDisc(req);
        Map<String, NeInvLinkRsp> linkList = new HashMap<>();
        if (CollectionUtils.isEmpty(rspData)) {
            return linkList;
        }

        return parseLinkInvRsp(rspData);
    }

    /**
     * Rows rejected by buildNeInvLinkRsp are skipped. If two rows share a UUID, the later row
     * overwrites the earlier one.
     */
    private static Map<String, NeInvLinkRsp> parseLinkInvRsp(List<Map<String, String>> rspData) {
        Map<String, NeInvLinkRsp> pathList = new HashMap<>();
        for (Map<String, String> linkInfo : rspData) {
            NeInvLinkRsp link = buildNeInvLinkRsp(linkInfo);
            if (link == null) {
                continue;
            }
            pathList.put(link.getUuid(), link);
        }
        return pathList;
    }

    /**
     * Returns null if any of the six required values is null or empty; the remaining fields are
     * copied even when absent. For example, a row with UUID "u1" but an empty ZEND yields null and
     * is dropped.
     */
    private static NeInvLinkRsp buildNeInvLinkRsp(Map<String, String> linkInfo) {
        String uuid = linkInfo.get(TopoLinkFiledEnum.UUID.getName());
        if (StringUtils.isEmpty(uuid)) {
            return null;
        }

        String aendme = linkInfo.get(TopoLinkFiledEnum.AENDME.getName());
        if (StringUtils.isEmpty(aendme)) {
            return null;
        }

        String zendme = linkInfo.get(TopoLinkFiledEnum.ZENDME.getName());
        if (StringUtils.isEmpty(zendme)) {
            return null;
        }

        String aend = linkInfo.get(TopoLinkFiledEnum.AEND.getName());
        if (StringUtils.isEmpty(aend)) {
            return null;
        }

        String zend = linkInfo.get(TopoLinkFiledEnum.ZEND.getName());
        if (StringUtils.isEmpty(zend)) {
            return null;
        }

        String linktype = linkInfo.get(TopoLinkFiledEnum.LINK_TYPE.getName());
        if (StringUtils.isEmpty(linktype)) {
            return null;
        }
        NeInvLinkRsp link = new NeInvLinkRsp();
        link.setAendme(aendme);
        link.setZendme(zendme);
        link.setUuid(uuid);
        link.setAend(aend);
        link.setZend(zend);
        link.setLinkType(linktype);
        link.setSource(linkInfo.get(TopoLinkFiledEnum.SOURCE.getName()));
        link.setShowName(linkInfo.get(TopoLinkFiledEnum.SHOW_NAME.getName()));
        link.setEndType(linkInfo.get(TopoLinkFiledEnum.END_TYPE.getName()));
        link.setSpeed(linkInfo.get(TopoLinkFiledEnum.SPEED.getName()));
        link.setDirection(linkInfo.get(TopoLinkFiledEnum.DIRECTION.getName()));
        link.setOwner(linkInfo.get(TopoLinkFiledEnum.OWNER.getName()));
        link.setInvType(1);
        // The timestamp records when the row was parsed, not when the link was created in the
        // topology.
        link.setCreateTime(System.currentTimeMillis());
        return link;
    }

}
