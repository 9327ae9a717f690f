/*
 * Finds the shortest rings among network elements and keeps the ring table in the database in step
 * with them. discoverMinRing keeps only links whose two ends both have a ring-capable role and
 * turns them into a link map with visited flags and an undirected adjacency table. For each link
 * it hides the direct hop and runs bfs to get the shortest other route. It then runs dfs over the
 * edges bfs touched to list those routes as rings, each named by a UUID derived from its
 * normalized member list. The three maps are instance fields shared by these private methods and
 * cleared after each run; relation learning is then scheduled to run thirty seconds later.
 */
package com.huawei.misara.srv.neinvmgr.ring.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.common.NeRoleMgr;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;
import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvRoleRsp;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.Uuid2Uuid;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.service.inf.IRingNeRelationLearningService;
import com.huawei.misara.srv.neinvmgr.ring.dao.RingDiscoveryDBMgr;
import com.huawei.misara.srv.neinvmgr.ring.model.DfsModel;
import com.huawei.misara.srv.neinvmgr.ring.model.RingDB;
import com.huawei.misara.srv.neinvmgr.ring.service.inf.IRingDiscoveryService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.ibatis.binding.BindingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring bean whose discovery state lives in instance fields, so one discoverMinRing run must
 * finish before another starts on the same instance.
 */
@Component
public class RingDiscoveryServiceImpl implements IRingDiscoveryService
{

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(RingDiscoveryServiceImpl.class);


    /**
     * Caps bfs at 30 levels, so a route longer than 30 hops between a link's ends yields no ring
     * for that link.
     */
    private static final int RING_MAX_NUM = 30;

    private static final Integer NOT_VISITED = 0;

    private static final Integer VISITED = 1;

    /**
     * Progress is logged once every 1000 links handled in discoverMinRingAndSaveDB.
     */
    private static final int NUM_PER_LOG_RECORD = 1000;

    /**
     * Key is one link between two element UUIDs; value is NOT_VISITED or VISITED, set to VISITED
     * as each link is searched.
     */
    private Map<Uuid2Uuid, Integer> u2uMap = new HashMap<Uuid2Uuid, Integer>();

    /**
     * Undirected graph: each UUID maps to every UUID it shares a kept link with, filled in both
     * directions.
     */
    private Map<String, Set<String>> adjacencyTable = new HashMap<String, Set<String>>();

    /**
     * Element UUID to role, read later by getLowestLevelRole through this field.
     */
    private Map<String, String> neRoleMap = new HashMap<String, String>();

    /**
     * Holds the executor of the last scheduled learning task so the next run can shut it down.
     */
    private ScheduledThreadPoolExecutor scheduled;

    @Autowired
    private RingDiscoveryDBMgr ringDiscoveryDBMgr;

    @Autowired
    private IRingNeRelationLearningService ringNeRelationLearningService;

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Override
    public void discoverMinRing(List<NeInvRoleRsp> neInvRoleRspList, Set<NeInvLinkRsp> linkList)
    {
        // Empty input only logs a warning; the method does not return here and carries on with the
        // same lists.
        if (CollectionUtils.isEmpty(neInvRoleRspList) || CollectionUtils.isEmpty(linkList))
        {
            RUNLOGGER.warn("discoverMinRing failed! neInvRoleRspList or linkList is empty.");
        }
        // Must be set before filterInvalidLink and the ring search, since both read the role map.
        neRoleMap = getNeUuid2Role(neInvRoleRspList);

        Set<NeInvLinkRsp> supportRingLink = filterInvalidLink(linkList, neRoleMap);
        RUNLOGGER.warn("supportRingLink size = {}", supportRingLink.size());

        // 链路信息转换为uuid到uuid的映射表
        u2uMap = getU2UFromlinkList(supportRingLink);

        // Built from the u2uMap field, so it must come after the link map is assigned.
        adjacencyTable = getAdjacencyTable();
        RUNLOGGER.warn("AdjacencyTable size = {},u2uMap size = {}",adjacencyTable.size(),u2uMap.keySet().size());

        discoverMinRingAndSaveDB();

        RUNLOGGER.warn("finish");

        // The maps are emptied after saving; the learning step below receives the original input
        // lists, not these maps.
        neRoleMap.clear();

        adjacencyTable.clear();

        u2uMap.clear();

        RUNLOGGER.warn("begin to ring ne learn relation");
        ringNeRelationLearning(neInvRoleRspList, linkList);
    }
    
    private void ringNeRelationLearning(final List<NeInvRoleRsp> neInvRoleRspList, final Set<NeInvLinkRsp> linkList)
    {
        // shutdown stops new submissions; with this executor's default policy a task already
        // delayed on it still runs.
        if (scheduled != null)
        {
            scheduled.shutdown();
            scheduled = null;
        }
        
        scheduled = new ScheduledThreadPoolExecutor(1);
        scheduled.schedule(new Runnable()
        {
            
            @Override
            public void run()
            {
                try
                {
                    // Runs on the executor thread after the 30-second delay; only BindingException
                    // is caught, so any other exception ends the task.
                    ringNeRelationLearningService.learningNeRealtion(neInvRoleRspList,linkList);
                }
                catch (BindingException e)
                {
                    RUNLOGGER.error("learningNeRealtion failed!");
                }
            }
        }, 30, TimeUnit.SECONDS);
    }
    
    /**
     * 寻找最小环路
     * 
     */
    private void discoverMinRingAndSaveDB()
    {
        if (CollectionUtils.isEmpty(u2uMap))
        {
            RUNLOGGER.error("[discoverMinRingAndSaveDB]link is empty.");
            return;
        }
        Set<RingDB> ringList = new HashSet<RingDB>();
        int count = 0;
        for (Map.Entry<Uuid2Uuid, Integer> entry : u2uMap.entrySet())
        {
            if (entry.getValue().equals(VISITED))
            {
                continue;
            }
            // Marks the link searched; replacing the value of an existing key does not change the
            // map's structure, so the iteration goes on.
            u2uMap.put(entry.getKey(), VISITED);
            String aUuid = entry.getKey().getAendUuid();
            String zUuid = entry.getKey().getZendUuid();

            // Hides the direct hop from a to z, so bfs must find another route. The ring is that
            // route plus this link. Only z is removed from a's set; a stays in z's set.
            adjacencyTable.get(aUuid).remove(zUuid);
            
            Set<Uuid2Uuid> minRingNeSet = new HashSet<Uuid2Uuid>();
            // 去掉直连链路后寻找起点到终点的走法，返回步数
            int step = bfs(aUuid, zUuid,adjacencyTable, minRingNeSet);

            // step is 0 when z was not reached within RING_MAX_NUM levels or the search ran out of
            // edges, and such links add no ring.
            if (step > 0)
            {
                // 寻找连接两个点的最小环
                ringList.addAll(getMinRing(aUuid, zUuid, minRingNeSet, step));
            }

            // Restores the hidden hop so later links search the full graph.
            adjacencyTable.get(aUuid).add(zUuid);
            
            count ++;
            if(count%NUM_PER_LOG_RECORD == 0)
            {
                RUNLOGGER.warn("[discoverMinRingAndSaveDB]do with link num = {}/{}", count,u2uMap.size());
            }
        }
        // Rings are gathered over all links first, so the database diff below sees the complete
        // set.
        saveRingList(ringList);
    }
    
    /**
     * 保存环路信息到DB
     * @param ringList
     */
    private void saveRingList(Set<RingDB> ringList)
    {
        // When nothing was found the method returns before reading the database, so stored rings
        // are neither added nor deleted.
        if (CollectionUtils.isEmpty(ringList))
        {
            RUNLOGGER.warn("no ring discover.");
            return;
        }
        try
        {
            RUNLOGGER.warn("discover ring size = {}",ringList.size());
            // This set is changed below: IDs that are found again are removed from it, and what is
            // left is deleted.
            Set<String> ringIDList = ringDiscoveryDBMgr.getAllRingID();
            if(CollectionUtils.isEmpty(ringIDList))
            {
                // With no stored IDs every found ring is inserted and nothing is deleted.
                ringDiscoveryDBMgr.insertRingList(new ArrayList<RingDB>(ringList));
                RUNLOGGER.warn("DB is empty, insert ring size = {}", ringList.size());
                return;
            }
            
            //根据ringiD 对比找出新增的环路和需要删除的环路
            List<RingDB> insertList = new ArrayList<RingDB>();
            for (RingDB ring : ringList)
            {
                if (!ringIDList.contains(ring.getRingID()))
                {
                    insertList.add(ring);
                }
                else
                {
                    // Example: stored {r1, r2}, found {r2, r3}: r3 goes to insertList, r2 is
                    // removed here, and r1 is left to be deleted.
                    ringIDList.remove(ring.getRingID());
                }
            }

            // Called even when insertList is empty.
            ringDiscoveryDBMgr.insertRingList(insertList);
            RUNLOGGER.warn("[saveRingList]new insert ring size = {}",insertList.size());
            ringDiscoveryDBMgr.deleteRingIDList(ringIDList);
            RUNLOGGER.warn("[saveRingList]new delete ring size = {}",ringIDList.size());
        }
        catch(BindingException e)
        {
            // Only BindingException is caught, so an insert may have been applied before the
            // delete failed.
            RUNLOGGER.error("save ring db fail!");
        }
    }
    
    /**
     * 调整环路中ne uuid的位置，使字典序最小的UUID在最前面，并朝较小的相邻UUID方向排列
     * 
     * @param stringList
     * @return
     */
    private static List<String> adjustPosition(List<String> stringList)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start adjustPosition.");
        // An empty list gives an empty result, which avoids the index arithmetic below.
        if (stringList.isEmpty())
        {
            return new ArrayList<String>();
        }
        int index = 0;
        String minString = stringList.get(index);
        for (int i = 1; i < stringList.size(); i++)
        {
            if (stringList.get(i).compareTo(minString) < 0)
            {
                minString = stringList.get(i);
                index = i;
            }
        }

        // The list is a cycle, so the neighbours of the smallest entry wrap around at both ends.
        int leftIndex = (index == 0) ? (stringList.size() - 1) : (index - 1);
        int rightIndex = (index == stringList.size() - 1) ? 0 : (index + 1);
        List<String> newPositionList = new ArrayList<String>();
        // Walks toward the smaller neighbour. For [A,D,C,B], A is at 0, its left is B and its
        // right is D; since B < D the result is A, then B, C, D from the end. The same ring found
        // from any of its links gives the same order and so the same ring ID.
        if (stringList.get(leftIndex).compareTo(stringList.get(rightIndex)) < 0)
        {
            for (int i = index; i >= 0; i--)
            {
                newPositionList.add(stringList.get(i));
            }
            for (int i = stringList.size() - 1; i > index; i--)
            {
                newPositionList.add(stringList.get(i));
            }
        }
        else
        {
            for (int i = index; i < stringList.size(); i++)
            {
                newPositionList.add(stringList.get(i));
            }
            for (int i = 0; i < index; i++)
            {
                newPositionList.add(stringList.get(i));
            }
        }
        return newPositionList;
    }

    private String listToString(List<String> stringList)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start listToString.");
        StringBuilder buf = new StringBuilder();
        String comma = ",";
        for (String str : stringList)
        {
            buf.append(str);
            buf.append(comma);
        }
        // Removes the trailing comma, so [A,B] gives "A,B".
        buf.deleteCharAt(buf.length() - 1);
        return buf.toString();
    }

    /**
     * 根据网元UUID列表，获取网元角色列表中角色级别最低的网元角色
     * 
     * @param neUuidList
     * @return
     */
    private String getLowestLevelRole(List<String> neUuidList)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start getLowestLevelRole.");
        Set<String> roleSet = new HashSet<String>();
        for (String neUuid : neUuidList)
        {
            // The set collapses repeated roles; an element missing from neRoleMap adds null.
            roleSet.add(neRoleMap.get(neUuid));
        }
        // The choice among the roles is left to NeRoleMgr.
        return NeRoleMgr.getLowestLevelRole(roleSet);
    }

    /**
     * 得到连接 begin 和 end 的最短路径，步数不超过step的环都会存储
     * 
     * @param begin
     * @param end
     * @param minRingNeSet
     * @param step
     * @return
     */
    private Set<RingDB> getMinRing(String begin, String end, Set<Uuid2Uuid> minRingNeSet, Integer step)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start getMinRing.");
        Set<RingDB> ringList = new HashSet<RingDB>();
        Set<String> visitSet = new HashSet<String>();

        LinkedList<String> ringPath = new LinkedList<String>();
        // 设起点
        ringPath.add(begin);
        visitSet.add(begin);
        DfsModel dfsModel = new DfsModel();
        dfsModel.setMinRingNeSet(minRingNeSet);
        dfsModel.setVisitSet(visitSet);
        dfsModel.setRingList(ringList);
        dfsModel.setRingPath(ringPath);

        // Starts with begin already on the path and in the visit set at depth 0; dfs adds each
        // ring it completes to ringList.
        dfs(end, dfsModel, step, 0);

        return ringList;
    }

    /**
     * 深度优先 ,得到从起点到终点的 路径。
     * 
     * @param end
     * @param dfsModel
     * @param maxStep
     * @param nowStep
     */
    private void dfs(String end, DfsModel dfsModel, int maxStep, int nowStep)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start dfs.");
        // nowStep counts edges on the current path, so paths with at most maxStep edges are kept;
        // the square's A,D,C,B has 3 edges and passes with maxStep 3.
        if (nowStep > maxStep)
        {
            return;
        }
        Set<RingDB> ringList = dfsModel.getRingList();
        List<String> ringPath = dfsModel.getRingPath();
        // Each call works on its own copy of the path and writes it back into dfsModel before
        // recursing, so the child starts from that copy.
        LinkedList<String> newRingPath = new LinkedList<String>(ringPath);
        // 结束条件
        String nowUuid = newRingPath.get(newRingPath.size() - 1);

        if (nowUuid.equals(end))
        {
            List<String> adjustPositionList = adjustPosition(newRingPath);
            String uuidListStr = listToString(adjustPositionList);
            RingDB ring = null;
            try
            {
                // nameUUIDFromBytes gives a name-based UUID that depends only on the bytes, so the
                // same normalized member list always gets the same ring ID, which saveRingList
                // compares against stored IDs.
                ring = new RingDB(UUID.nameUUIDFromBytes(uuidListStr.getBytes("UTF-8")).toString(), uuidListStr,
                        getLowestLevelRole(newRingPath));
            }
            catch (UnsupportedEncodingException e)
            {
                RUNLOGGER.error("the code is not supported");
            }
            ringList.add(ring);
            return;
        }

        // An element with no neighbours ends this branch.
        if (CollectionUtils.isEmpty(adjacencyTable.get(nowUuid)))
        {
            return;
        }
        
        int nowStepBak = nowStep;
        //min ring
        Set<Uuid2Uuid> minRingNeSet = dfsModel.getMinRingNeSet();
        Set<String> visitSet = dfsModel.getVisitSet();
        for (String uuid : adjacencyTable.get(nowUuid))
        {
            // Only edges that bfs walked are followed, which keeps the search inside the
            // shortest-route area.
            if (!minRingNeSet.contains(new Uuid2Uuid(nowUuid, uuid)))
            {
                continue;
            }

            // The visit set stops an element from appearing twice on one path.
            if (visitSet.contains(uuid))
            {
                continue;
            }
            visitSet.add(uuid);
            newRingPath.addLast(uuid);
            dfsModel.setRingPath(newRingPath);
            nowStepBak++;
            dfs(end, dfsModel, maxStep, nowStepBak);
            nowStepBak--;
            // Backtracks by undoing the visit mark and the path entry, so sibling branches can use
            // this element again.
            visitSet.remove(uuid);
            newRingPath.pollLast();
        }
    }

    /**
     * 广度优先算法 ，得到 起点到终点的 的环 步数。
     * 
     * @param begin
     * @param end
     * @param adjacencyTable
     * @param minRingNeSet
     * @return
     */
    private int bfs(String begin, String end, Map<String, Set<String>> adjacencyTable,Set<Uuid2Uuid> minRingNeSet)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start bfs.");
        Set<String> neSet = new HashSet<String>();
        neSet.add(begin);
        int nowStep = 0;
        int step = 0;
        // Works on the caller's set when one is given, so the edges it records reach the caller; a
        // null argument would use a local set that is lost on return.
        Set<Uuid2Uuid> minRingNeSetBak = minRingNeSet;
        if (null == minRingNeSetBak)
        {
            minRingNeSetBak = new HashSet<Uuid2Uuid>();
        }
        else
        {
            minRingNeSetBak.clear();
        }
        while (!neSet.isEmpty())
        {
            nowStep++;
            Set<String> nextNeSet = new HashSet<String>();

            for (String uuid : neSet)
            {
                // Every element in the frontier came from the table, and the table is filled in
                // both directions, so each one is a key here.
                for (String nextUuid : adjacencyTable.get(uuid))
                {
                    // Each directed edge is walked at most once, so the loop ends when no unwalked
                    // edge is left even though elements may repeat.
                    if (minRingNeSetBak.contains(new Uuid2Uuid(uuid, nextUuid)))
                    {
                        continue;
                    }
                    minRingNeSetBak.add(new Uuid2Uuid(uuid, nextUuid));
                    nextNeSet.add(nextUuid);
                }

            }
            // 到达终点时的步数即为最小环的步数
            if (nextNeSet.contains(end))
            {
                // The level at which end first appears is the fewest hops from begin to end
                // without the hidden link.
                step = nowStep;
                if (RUNLOGGER.isInfoEnabled())
                {
                    RUNLOGGER.info("search scuess! begin:{}, end:{}, min step:{}, minRingNeSetBak size:{}",
                        new Object[] {begin, end, nowStep, minRingNeSetBak.size() });
                }
                break;
            }
            neSet = nextNeSet;
            // The check comes after the end test, so a route of exactly 30 hops is still found.
            if (nowStep >= RING_MAX_NUM)
            {
                if (RUNLOGGER.isInfoEnabled())
                {
                    RUNLOGGER.info("exceed the max num={}. begin:{}, end:{}", new Object[] {RING_MAX_NUM, begin, end});
                }
                break;
            }
        }
        
        return step;
    }

    /**
     * 根据网元角色信息整理 UUID和角色的映射表
     * 
     * @param neInvRoleRspList
     * @return
     */
    private Map<String, String> getNeUuid2Role(List<NeInvRoleRsp> neInvRoleRspList)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start getNeUuid2Role.");
        Map<String, String> neRoleMap = new HashMap<String, String>();
        for (NeInvRoleRsp rsp : neInvRoleRspList)
        {
            // If a UUID appears twice, the later role wins.
            neRoleMap.put(rsp.getUuid(), rsp.getNeRole());
        }
        return neRoleMap;
    }

    /**
     * 根据网元角色信息列表，去除角色不支持环路算法的网元参与的链路信息
     * 
     * @param linkList
     * @param neRoleMap
     * @return
     */
    private Set<NeInvLinkRsp> filterInvalidLink(Set<NeInvLinkRsp> linkList, Map<String, String> neRoleMap)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start filterInvalidLink.");
        Set<NeInvLinkRsp> supportRingLink = new HashSet<NeInvLinkRsp>();
        // 获取环路算法支持的网元角色
        Set<String> supportRingRoleSet = getRingNeRole();
        // 筛选出有效的链路信息
        for (NeInvLinkRsp link : linkList)
        {
            String aRole = neRoleMap.get(link.getAendme());
            String zRole = neRoleMap.get(link.getZendme());
            // Both ends must have a known role and both roles must be ring-capable; a link with
            // any other role at either end is dropped.
            if (null != aRole && null != zRole && supportRingRoleSet.contains(aRole) && supportRingRoleSet.contains(zRole))
            {
                supportRingLink.add(link);
            }
        }
        
        return supportRingLink;
    }
    
    /**
     * 将收集到的链路信息转换为uuid到uuid映射，映射值表示是否已经寻找过
     * @param linkList
     * @return
     */
    private Map<Uuid2Uuid, Integer> getU2UFromlinkList(Set<NeInvLinkRsp> linkList)
    {
        RUNLOGGER.error("[discoverMinRingAndSaveDB]start getU2UFromlinkList.");
        Map<Uuid2Uuid, Integer> uuid2uuidMap = new HashMap<Uuid2Uuid, Integer>();
        for (NeInvLinkRsp link : linkList)
        {
            Uuid2Uuid u2u = new Uuid2Uuid(null, null);
            u2u.setAendUuid(link.getAendme());
            u2u.setZendUuid(link.getZendme());
            // Every link starts as NOT_VISITED.
            uuid2uuidMap.put(u2u, NOT_VISITED);
        }
        return uuid2uuidMap;
    }
    
    /**
     * 将uuid到uuid映射中保存的两个网元的关系转换为邻接表
     * @return
     */
    private Map<String, Set<String>> getAdjacencyTable()
    {
        Map<String, Set<String>> adjacencyTempTable = new HashMap<String, Set<String>>();
        for (Uuid2Uuid u2u : u2uMap.keySet())
        {
            // 正向
            if (adjacencyTempTable.keySet().contains(u2u.getAendUuid()))
            {
                // Each link is entered under both ends, so the table is undirected and every
                // endpoint becomes a key.
                adjacencyTempTable.get(u2u.getAendUuid()).add(u2u.getZendUuid());
            }
            else
            {
                Set<String> tmp = new HashSet<String>();
                tmp.add(u2u.getZendUuid());
                adjacencyTempTable.put(u2u.getAendUuid(), tmp);
            }

            // 反向
            if (adjacencyTempTable.keySet().contains(u2u.getZendUuid()))
            {
                adjacencyTempTable.get(u2u.getZendUuid()).add(u2u.getAendUuid());
            }
            else
            {
                Set<String> tmp = new HashSet<String>();
                tmp.add(u2u.getAendUuid());
                adjacencyTempTable.put(u2u.getZendUuid(), tmp);
            }
        }
        return adjacencyTempTable;
    }

    private Set<String> getRingNeRole()
    {
        Set<String> ringNeRoleList = new HashSet<String>();
        VideoKeyValueEntry keyValue = videoKeyValueDBMgr.getKeyValue("RingNeRole");
        if ((null != keyValue) && (!StringUtils.isEmpty(keyValue.getAttrValue())))
        {
            // The configured value is split on commas with no trimming, so spaces stay part of the
            // role names.
            String[] arrayStr = keyValue.getAttrValue().split(",");
            Collections.addAll(ringNeRoleList, arrayStr);
        }
        else
        {
            // 未配置时使用默认的网元角色
            ringNeRoleList.add("AccessLSW");
            ringNeRoleList.add("AggLSW");
            ringNeRoleList.add("PopLSW");
            ringNeRoleList.add("LSW");
            ringNeRoleList.add("UPE");
            ringNeRoleList.add("SPE");
            ringNeRoleList.add("NPE");
            ringNeRoleList.add("P");
        }
        return ringNeRoleList;
    }
}
