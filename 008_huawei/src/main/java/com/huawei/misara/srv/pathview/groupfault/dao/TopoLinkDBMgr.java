/*
 * Keeps the topology node and link tables in step with a freshly computed set. The refresh methods
 * first read the UUIDs already stored and then insert the new items in pages of 500. They remove
 * each new UUID from the stored set, so only UUIDs no longer present are left, and delete those in
 * batches of 50. An empty input instead clears the whole table. Status updates use the same
 * 500-item paging. The mapper is looked up per call from the dataSource and MapperManager set
 * through the setters.
 */
package com.huawei.misara.srv.pathview.groupfault.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.utraffic.srv.pathview.groupfault.dao.mapper.ITopoLinkMapper;
import com.huawei.misara.srv.pathview.groupfault.model.TopoLinkBean;
import com.huawei.misara.srv.pathview.groupfault.model.VideoPathNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 拓扑节点及链路的数据库分批操作
 *
 */
public class TopoLinkDBMgr {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(TopoLinkDBMgr.class);
    /**
     * Only sets the initial capacity of the delete buffers. The batch size in the subpackage
     * delete methods is the literal 50, so changing this constant alone does not change batch
     * size.
     */
    private static final int MAX_DELETE_NE_ONCE = 50;
    private String dataSource;

    private MapperManager mapper;


    /**
     * 批量插入拓扑节点
     *
     * @param nodeList nodeList
     */
    public void insertTopoNodes(List<VideoPathNode> nodeList) {
        if (CollectionUtils.isEmpty(nodeList)) {
            return;
        }
        ITopoLinkMapper topoLinkMapper = (ITopoLinkMapper) mapper.getMapper(ITopoLinkMapper.class, dataSource);
        // 插入数据库
        int pageSize = nodeList.size();
        // Pages are half-open ranges of up to 500. For example, 1201 nodes are inserted as
        // [0,500), [500,1000) and [1000,1201).
        for (int i = 0; i < pageSize; i += 500) {
            int toIndex = Math.min(i + 500, pageSize);
            topoLinkMapper.insertTopoNodes(nodeList.subList(i, toIndex));
        }
    }

    /**
     * 刷新拓扑链路：批量插入，并删除不再存在的链路
     *
     * @param linkList linkList
     */
    public void refreshTopoLinks(Collection<TopoLinkBean> linkList) {
        ITopoLinkMapper topoLinkMapper = (ITopoLinkMapper) mapper.getMapper(ITopoLinkMapper.class, dataSource);
        // Null or empty input is treated as an empty topology, so every stored link is deleted.
        if (CollectionUtils.isEmpty(linkList)) {
            RUNLOGGER.warn("insert link list is empty. delete all links");
            topoLinkMapper.deleteAllTopoLinks();
            return;
        }
        // 查询出所有已存在的链路,等待删除
        Set<String> deleteSet = topoLinkMapper.getAllTopoLinkUuids();
        // Copied into a List because a Collection has no subList for paging.
        List<TopoLinkBean> need2AddList = new ArrayList<>(linkList);
        // 插入数据库
        int pageSize = need2AddList.size();
        for (int i = 0; i < pageSize; i += 500) {
            int toIndex = Math.min(i + 500, pageSize);
            List<TopoLinkBean> staffsList = need2AddList.subList(i, toIndex);
            topoLinkMapper.insertTopoLinks(staffsList);
        }
        // 仍然存在的链路不删除
        for (TopoLinkBean linkBean : linkList) {
            if (deleteSet.contains(linkBean.getUuid())) {
                deleteSet.remove(linkBean.getUuid());
            }
        }
        // The first number is the size of the input, not a count of rows actually added.
        RUNLOGGER.warn("new add node size : {}, new delete node size : {}", linkList.size(), deleteSet.size());
        subpackageDeleteTopoLinks(deleteSet, topoLinkMapper);
    }

    /**
     * 刷新拓扑节点：批量插入，并删除不再存在的节点
     *
     * @param nodeList nodeList
     */
    public void refreshTopoNodes(List<VideoPathNode> nodeList) {
        ITopoLinkMapper topoLinkMapper = (ITopoLinkMapper) mapper.getMapper(ITopoLinkMapper.class, dataSource);
        // Null or empty input deletes all stored nodes, the same as for links.
        if (CollectionUtils.isEmpty(nodeList)) {
            RUNLOGGER.warn("insert node list is empty. delete all nodes");
            topoLinkMapper.deleteAllTopoNodes();
            return;
        }
        // 查询出所有已存在的节点,等待删除
        Set<String> deleteSet = topoLinkMapper.getAllTopoNodeUuids();
        // 插入数据库
        int pageSize = nodeList.size();
        for (int i = 0; i < pageSize; i += 500) {
            int toIndex = Math.min(i + 500, pageSize);
            topoLinkMapper.insertTopoNodes(nodeList.subList(i, toIndex));
        }
        // 仍然存在的节点不删除
        for (VideoPathNode node : nodeList) {
            if (deleteSet.contains(node.getUuid())) {
                deleteSet.remove(node.getUuid());
            }
        }
        RUNLOGGER.warn("new add node size : {}, new delete node size : {}", nodeList.size(), deleteSet.size());
        subpackageDeleteTopoNodes(deleteSet, topoLinkMapper);
    }

    /**
     * 清除数据库中所有节点
     */
    public void deleteAllNodes() {
        ITopoLinkMapper topoLinkMapper = (ITopoLinkMapper) mapper.getMapper(ITopoLinkMapper.class, dataSource);
        topoLinkMapper.deleteAllTopoNodes();
    }

    /**
     * 清除数据库中所有链路
     */
    public void deleteAllLinks() {
        ITopoLinkMapper topoLinkMapper = (ITopoLinkMapper) mapper.getMapper(ITopoLinkMapper.class, dataSource);
        topoLinkMapper.deleteAllTopoLinks();
    }

    /**
     * subpackageDeleteTopoLinks
     *
     * @param uuidCollection uuidCollection
     * @param topoLinkMapper topoLinkMapper
     */
    private void subpackageDeleteTopoLinks(Collection<String> uuidCollection, ITopoLinkMapper topoLinkMapper) {
        // Flushes a delete every time 50 UUIDs have been collected, then sends any remainder. For
        // example, 120 UUIDs are deleted as 50, 50 and 20, and an empty collection issues no
        // delete.
        int count = 0;
        Collection<String> tmpCollection = new ArrayList<>(MAX_DELETE_NE_ONCE);
        for (String uuid : uuidCollection) {
            tmpCollection.add(uuid);
            count++;
            if (count >= 50) {
                topoLinkMapper.deleteTopoLinkByUuid(tmpCollection);
                tmpCollection.clear();
                count = 0;
            }
        }
        // Sends the final partial batch; it is skipped when the UUID count was an exact multiple
        // of 50.
        if (!CollectionUtils.isEmpty(tmpCollection)) {
            topoLinkMapper.deleteTopoLinkByUuid(tmpCollection);
        }
        tmpCollection.clear();
    }

    /**
     * subpackageDeleteTopoNodes
     *
     * @param uuidCollection uuidCollection
     * @param topoLinkMapper topoLinkMapper
     */
    private void subpackageDeleteTopoNodes(Collection<String> uuidCollection, ITopoLinkMapper topoLinkMapper) {
        // Same 50-per-call batching as the link version, but it deletes from the node table.
        int count = 0;
        Collection<String> tmpCollection = new ArrayList<>(MAX_DELETE_NE_ONCE);
        for (String uuid : uuidCollection) {
            tmpCollection.add(uuid);
            count++;
            if (count >= 50) {
                topoLinkMapper.deleteTopoNodeByUuid(tmpCollection);
                tmpCollection.clear();
                count = 0;
            }
        }
        if (!CollectionUtils.isEmpty(tmpCollection)) {
            topoLinkMapper.deleteTopoNodeByUuid(tmpCollection);
        }
        tmpCollection.clear();
    }

    /**
     * 根据网元uuid,更新指定网元的状态
     *
     * @param status status
     * @param neIds neIds
     */
    public void updateNeStatus(int status, Set<String> neIds) {
        // A null or empty set returns without fetching a mapper.
        if (CollectionUtils.isEmpty(neIds)) {
            return;
        }
        ITopoLinkMapper topoLinkMapper = (ITopoLinkMapper) mapper
                .getMapper(ITopoLinkMapper.class, dataSource);
        // 分页更新
        List<String> neUuidList = new ArrayList<>(neIds);
        int pageSize = neUuidList.size();
        for (int i = 0; i < pageSize; i += 500) {
            int toIndex = Math.min(i + 500, pageSize);
            List<String> staffsList = neUuidList.subList(i, toIndex);
            Set<String> subResult = new HashSet<>(staffsList);
            // Each page is a separate mapper call with the same status, so 1200 IDs produce three
            // updates of 500, 500 and 200.
            topoLinkMapper.updateNeStatus(status, subResult);
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapper() {
        return mapper;
    }

    /**
     * dataSource and mapper must both be set before any method that fetches ITopoLinkMapper.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
