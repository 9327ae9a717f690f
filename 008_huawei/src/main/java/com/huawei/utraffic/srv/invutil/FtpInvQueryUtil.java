/*
 * Queries the inventory relation service for links between FTP resources and the CTP resource
 * type, for the given resource ids. Both public methods build the same relation request, passing
 * the boolean through as the by-parent flag. They differ only in how they fold the returned rows:
 * one groups destination ids under each source id, the other collects distinct destination ids.
 * Empty input ids or an empty response yield an empty collection.
 */
package com.huawei.utraffic.srv.invutil;

import com.huawei.misara.srv.invutil.TpInvQueryUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.cbb.alarm.invmanage.InventoryQuery;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.LinkNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.RelationResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.InvRelationReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ftp库存数据查询工具类
 */
public final class FtpInvQueryUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(TpInvQueryUtil.class);

    private FtpInvQueryUtil()
    {

    }

    /**
     * 根据ftp uuid查询当前ftp连接的其他ftp，或者连接到当前ftp的其他ftp
     *
     * @param resIds ftp uuid
     * @param isSrcNode true-查询子节点，false-查询父节点
     * @return Map<key, List<ftpUuid>> key:srcNodeId
     */
    public static Map<String, List<String>> getFtpLink(List<String> resIds, boolean isSrcNode)
    {
        // Returns before building a request, so a null or empty id list makes no inventory call.
        if (CollectionUtils.isEmpty(resIds))
        {
            LOGGER.error("[getFtpLink]resIds is empty.");
            return Collections.emptyMap();
        }

        InvRelationReq req = new InvRelationReq();
        req.setResSpecName(ResTypeIdEnum.FTP);
        req.setDstResType(RelationResTypeIdEnum.CTP);
        req.setIdList(resIds);
        // The boolean argument is passed straight through as the by-parent setting of the request.
        req.setByParent(isSrcNode);

        // Each value of the response map is one relation row, and its Long keys are not used.
        Map<Long, Map<String, Object>> rspData = InventoryQuery.queryRelation(req);
        if (MapUtils.isEmpty(rspData))
        {
            LOGGER.error("getFtpLink attributes is empty.");
            return Collections.emptyMap();
        }

        // The map is sized to the row count as an upper bound, since several rows can share one
        // source id.
        Map<String, List<String>> ftpLinkMap = new HashMap<>(rspData.size());
        rspData.values().forEach(invValue -> {
            String srcId = String.valueOf(invValue.get(LinkNameIdEnum.SRC_UUID.getId()));
            String dstId = String.valueOf(invValue.get(LinkNameIdEnum.DST_UUID.getId()));
            // The source key is created before the destination check, so a source whose
            // destination is empty still appears with an empty list: rows (A,B), (A,C), (D,"")
            // give {A=[B,C], D=[]}.
            List<String> tmpList = ftpLinkMap.computeIfAbsent(srcId, key -> new ArrayList<>(1));

            if (!StringUtils.isEmpty(srcId) && !StringUtils.isEmpty(dstId))
            {
                tmpList.add(dstId);
            }
        });

        return ftpLinkMap;
    }

    /**
     * 根据ftp uuid查询当前ftp连接的其他ftp
     *
     * @param resIds ftp uuid
     * @param isSrcNode true-查询子节点，false-查询父节点
     * @return 与当前ftp相连的其他ftp
     */
    public static Set<String> getIfMembers(List<String> resIds, boolean isSrcNode)
    {
        if (CollectionUtils.isEmpty(resIds))
        {
            LOGGER.error("[getIfMembers]resIds is empty.");
            return Collections.emptySet();
        }

        InvRelationReq req = new InvRelationReq();
        req.setResSpecName(ResTypeIdEnum.FTP);
        req.setDstResType(RelationResTypeIdEnum.CTP);
        req.setIdList(resIds);
        req.setByParent(isSrcNode);

        Map<Long, Map<String, Object>> rspData = InventoryQuery.queryRelation(req);
        if (MapUtils.isEmpty(rspData))
        {
            LOGGER.error("getIfMembers attributes is empty.");
            return Collections.emptySet();
        }

        // A set, so a destination reached from several of the given ids appears once; source ids
        // are not read here.
        Set<String> ftpSet = new HashSet<>(rspData.size());
        for (Map.Entry<Long, Map<String, Object>> entry : rspData.entrySet())
        {
            Map<String, Object> invValue = entry.getValue();
            String dstId = String.valueOf(invValue.get(LinkNameIdEnum.DST_UUID.getId()));

            if (StringUtils.isEmpty(dstId))
            {
                continue;
            }

            ftpSet.add(dstId);
        }

        return ftpSet;
    }
}
