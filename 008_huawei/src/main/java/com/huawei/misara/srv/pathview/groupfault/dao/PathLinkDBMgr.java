/*
 * Reads links and network element data for group fault path analysis. Most methods look up an
 * IPathLinkMapper for the configured dataSource on every call. The device lookups by id, IP and
 * name go through NeInvQueryUtil instead. Both mapper and dataSource are set through setters and
 * must be set before any mapper-based method is called. getNe2UnderDirectNes regroups flat UUID
 * pairs into one entry per network element.
 */
package com.huawei.misara.srv.pathview.groupfault.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.videoexpanalyseservice.model.Ne2UnderDirectNe;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeNodeInfo;
import com.huawei.misara.cbb.pathview.groupfault.OLTAndLSWPort;
import com.huawei.utraffic.srv.invutil.NeInvQueryUtil;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.Uuid2Uuid;
import com.huawei.utraffic.srv.pathview.groupfault.dao.mapper.IPathLinkMapper;
import com.huawei.utraffic.srv.pathview.groupfault.model.PathLinkModel;
import com.huawei.misara.srv.pathview.groupfault.model.TopoLinkInfo;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 链路及网元信息的数据库查询
 *
 */
public class PathLinkDBMgr {
    /**
     * Name of the data source passed to MapperManager.getMapper; set through setDataSource.
     */
    private String dataSource;

    private MapperManager mapper;

    /**
     * 查询所有的光链路
     *
     * @param endRole endRole
     * @return List<PathLinkModel> List<PathLinkMode>
     */
    public List<PathLinkModel> getAllLinks(String endRole) {
        // The mapper is fetched per call rather than cached, so a later setDataSource or setMapper
        // takes effect on the next query.
        IPathLinkMapper pathLinkMapper = (IPathLinkMapper) mapper.getMapper(IPathLinkMapper.class, dataSource);
        List<PathLinkModel> pathLinkModeList = pathLinkMapper.getAllLinks(endRole);
        // 没有查询结果时，返回空容器
        if (pathLinkModeList == null) {
            // A null mapper result is replaced with an empty, mutable list, so callers never
            // receive null from this method.
            pathLinkModeList = new ArrayList<>();
        }
        return pathLinkModeList;
    }

    /**
     * 查询OLT和LSW的端口信息
     *
     * @param toNodeUuid toNodeUuid
     * @param fromNodeUuidList fromNodeUuidList
     * @return 返回结果
     */
    public List<OLTAndLSWPort> queryOltAndLswInfo(String toNodeUuid, List<String> fromNodeUuidList) {
        IPathLinkMapper oltAndLSWPortMapper = (IPathLinkMapper) mapper.getMapper(IPathLinkMapper.class, dataSource);
        return oltAndLSWPortMapper.queryOltAndLswInfo(toNodeUuid, fromNodeUuidList);
    }

    /**
     * 获取全网设备信息
     *
     * @return 结果
     */
    public List<NeNodeInfo> getAllNeInfo() {
        IPathLinkMapper pathLinkMapper = (IPathLinkMapper) mapper.getMapper(IPathLinkMapper.class, dataSource);
        return pathLinkMapper.getAllNeInfo();
    }

    /**
     * 根据uuid获取全网设备的信息
     *
     * @param devId devId
     * @return List List
     */
    public List<NeNodeInfo> getNeInfoByUuid(String devId) {
        // Bypasses the mapper and dataSource and asks the inventory utility directly.
        return NeInvQueryUtil.getNeInfoByDevId(devId);
    }

    /**
     * 根据neIp获取全网设备的信息
     *
     * @param neIp neIp
     * @return List List
     */
    public List<NeNodeInfo> getNeInfoByIp(String neIp){
        return NeInvQueryUtil.getNeInfoByNeIp(neIp);
    }


    /**
     * 获取全网链路的信息
     *
     * @return 返回结果
     */
    public List<TopoLinkInfo> getAllTopoLinkInfo() {
        IPathLinkMapper pathLinkMapper = (IPathLinkMapper) mapper.getMapper(IPathLinkMapper.class, dataSource);
        return pathLinkMapper.getAllTopoLinkInfo();
    }

    /**
     * 查询网元下的直连网元
     *
     * @param toNodeUuids 下连路段的列表
     * @return 返回结果
     */
    public List<Ne2UnderDirectNe> getNe2UnderDirectNes(List<String> toNodeUuids) {
        // An empty or null UUID list returns an empty list without querying the database.
        if (CollectionUtils.isEmpty(toNodeUuids)) {
            return new ArrayList<>();
        }

        IPathLinkMapper pathLinkMapper = (IPathLinkMapper) mapper.getMapper(IPathLinkMapper.class, dataSource);
        List<Uuid2Uuid> u2uList = pathLinkMapper.getUnderDirectNes(toNodeUuids);

        if (CollectionUtils.isEmpty(u2uList)) {
            return new ArrayList<>();
        }
        // 查询结果合并
        Map<String, List<String>> ne2UnderDirectNesMap = new HashMap<>();
        // Groups the A-end UUIDs under their Z-end UUID. For example, pairs (Z1,A1), (Z1,A2) and
        // (Z2,A3) give Z1→[A1,A2] and Z2→[A3]. Repeated pairs are kept as repeated entries,
        // because the values are lists.
        for (Uuid2Uuid u2u : u2uList) {
            if (ne2UnderDirectNesMap.containsKey(u2u.getZendUuid())) {
                ne2UnderDirectNesMap.get(u2u.getZendUuid()).add(u2u.getAendUuid());
            } else {
                List<String> strSet = new ArrayList<>();
                strSet.add(u2u.getAendUuid());
                ne2UnderDirectNesMap.put(u2u.getZendUuid(), strSet);
            }
        }
        // 返回结果
        List<Ne2UnderDirectNe> ne2UnderDirectNes = new ArrayList<>(ne2UnderDirectNesMap.size());
        // Output order follows HashMap iteration, so it does not match the order of toNodeUuids or
        // of the query rows.
        for (Map.Entry<String, List<String>> entry : ne2UnderDirectNesMap.entrySet()) {
            Ne2UnderDirectNe tmp = new Ne2UnderDirectNe();
            tmp.setNeUuid(entry.getKey());
            tmp.setUnderDirectNes(ne2UnderDirectNesMap.get(entry.getKey()));
            ne2UnderDirectNes.add(tmp);
        }
        return ne2UnderDirectNes;
    }

    /**
     * 通过ip获取网元名称
     *
     * @param ipAddr ip
     * @return neName
     */
    public String getNeNameByIp(String ipAddr) {
        VideoPathNode neNode = NeInvQueryUtil.getDeviceInfoByIp(ipAddr);
        // An IP with no matching device yields an empty string rather than null.
        return neNode != null ? neNode.getDeviceName() : "";
    }

    /**
     * 根据网元UUID获取相关的链路信息
     *
     * @param neUuid neUuid
     * @return 相关的链路信息
     */
    public List<PathLinkModel> getLinkInfoByNeUuid(String neUuid) {
        IPathLinkMapper pathLinkMapper = (IPathLinkMapper) mapper.getMapper(IPathLinkMapper.class, dataSource);
        return pathLinkMapper.getLinkInfoByNeUuid(neUuid);
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapper() {
        return mapper;
    }

    /**
     * Setters are the only way to supply dataSource and mapper.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
