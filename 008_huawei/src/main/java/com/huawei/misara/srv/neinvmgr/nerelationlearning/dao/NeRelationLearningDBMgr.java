/*
 * Reads and writes relations between network elements, and access-edge relations, through a
 * MyBatis mapper that it fetches from the MapperManager for the configured data source on every
 * call. Most methods pass straight through to the mapper, and several return early on empty input.
 * refreshNeRelationDB carries the main logic: it loads every stored relation, works out what to
 * add and what to remove, inserts the additions in batches of 500, then deletes the removals in
 * batches of 50. Both mapper and dataSource must be set through the setters before any database
 * method runs.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.videoexpanalyseservice.model.AccessAndEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.AccessEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeRelation;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.nerelationlearning.dao.mapper.INeRelationLearningMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.binding.BindingException;
import org.springframework.util.CollectionUtils;

/**
 * 网元关系学习dao
 */
public class NeRelationLearningDBMgr {
    private static final Logger RUNLOGGER = MisaraLogFactory
            .getRunLogger(NeRelationLearningDBMgr.class);

    /**
     * Largest number of relations that deleteNeRelationSubpackage sends in one delete call.
     */
    private static final int MAX_DELETE_NE_RELATION_ONCE = 50;

    /**
     * Each database method asks this object for an INeRelationLearningMapper bound to dataSource,
     * so every such method throws while this is still null.
     */
    private MapperManager mapper;

    /**
     * Data source name passed with each mapper lookup, which decides the database the statements
     * run against.
     */
    private String dataSource;

    public void insertNeRelation(Set<NeRelation> neRelationList)
    {
        // Empty or null input returns before a mapper is fetched, so no empty insert is issued.
        if(CollectionUtils.isEmpty(neRelationList))
        {
            return;
        }

        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        neRelationLearningMapper.insertNeRelation(neRelationList);
    }

    /**
     * Makes the stored relations match newRelationSet: relations only in the new set are inserted,
     * relations only in the stored set are deleted, and relations in both are left alone.
     */
    public void refreshNeRelationDB(Set<NeRelation> newRelationSet)
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        // Reads the whole table, and the comparison below runs in memory against it.
        Set<NeRelation> oldRelationSet = neRelationLearningMapper.getAllNeRelation();

        // Both differences depend on NeRelation's equals and hashCode for the contains checks.
        Set<NeRelation> need2add = getNeedToAddNeRelation(oldRelationSet,newRelationSet);
        Set<NeRelation> need2delete = getNeedToDeleteNeRelation(oldRelationSet,newRelationSet);
        RUNLOGGER.warn("need to add relation size : {},delete relation size : {}",
                need2add.size(),need2delete.size());
        try {
            if (!CollectionUtils.isEmpty(need2add)) {
                List<NeRelation> need2AddList = new ArrayList<>(need2add);
                // pageSize holds the total count, and the loop steps by 500: for example, 1203
                // additions are sent as slices 0–500, 500–1000 and 1000–1203.
                int pageSize = need2AddList.size();
                for (int i = 0; i < pageSize; i += 500) {
                    int toIndex = Math.min(i + 500, pageSize);
                    List<NeRelation> staffsList = need2AddList.subList(i, toIndex);
                    // The subList is a view of the list, and it is copied into a HashSet because
                    // the mapper takes a Set.
                    Set<NeRelation> subResult = new HashSet<>(staffsList);
                    neRelationLearningMapper.insertNeRelation(subResult);
                    subResult.clear();
                }
            }

            // Deletes run only after every insert batch has gone through.
            deleteNeRelationSubpackage(need2delete, neRelationLearningMapper);
        }catch (BindingException e){
            RUNLOGGER.error("refreshNeRelationDB failed");
        }
    }

    /**
     * 为避免删除语句过大或过长，分包删除
     * @param need2delete 需要删除的内容
     * @param neRelationLearningMapper mapper类
     */
    private void deleteNeRelationSubpackage(Set<NeRelation> need2delete,
                                            INeRelationLearningMapper neRelationLearningMapper) {
        // count mirrors the size of tmpSet, and at 50 the batch is sent and both are reset: for
        // example, 120 relations give deletes of 50 and 50 in the loop, then 20 after it.
        int count = 0;
        Set<NeRelation> tmpSet = new HashSet<>();
        for(NeRelation relation : need2delete){
            tmpSet.add(relation);
            count++;
            if(count >= MAX_DELETE_NE_RELATION_ONCE){
                neRelationLearningMapper.deleteNeRelation(tmpSet);
                tmpSet.clear();
                count = 0;
            }
        }
        // Sends the leftover batch; skipped when the total is zero or an exact multiple of 50.
        if(!CollectionUtils.isEmpty(tmpSet)) {
            neRelationLearningMapper.deleteNeRelation(tmpSet);
        }
        tmpSet.clear();
    }

    /**
     * Returns the relations in oldRelationSet that are absent from newRelationSet. When
     * newRelationSet is empty or null, oldRelationSet itself is returned rather than a copy, so
     * every stored relation is marked for deletion.
     */
    public static Set<NeRelation> getNeedToDeleteNeRelation(Set<NeRelation> oldRelationSet,
                                                            Set<NeRelation> newRelationSet) {
        if(CollectionUtils.isEmpty(newRelationSet))
        {
            return oldRelationSet;
        }

        Set<NeRelation> need2delete = new HashSet<>();

        for(NeRelation oldNR : oldRelationSet){
            if(!newRelationSet.contains(oldNR)){
                need2delete.add(oldNR);
            }
        }
        return need2delete;
    }

    /**
     * Mirror of getNeedToDeleteNeRelation: returns the relations in newRelationSet that are absent
     * from oldRelationSet. When nothing is stored, newRelationSet itself is returned, so all of it
     * gets inserted.
     */
    private Set<NeRelation> getNeedToAddNeRelation(Set<NeRelation> oldRelationSet,
                                                          Set<NeRelation> newRelationSet) {
        if(CollectionUtils.isEmpty(oldRelationSet))
        {
            return newRelationSet;
        }

        Set<NeRelation> need2add = new HashSet<>();

        for(NeRelation newNR : newRelationSet){
            if(!oldRelationSet.contains(newNR)){
                need2add.add(newNR);
            }
        }
        return need2add;
    }

    /**
     * Sends the whole set in one call, with no batching, unlike the refresh path; empty or null
     * input is ignored.
     */
    public void deleteNeRelation(Set<NeRelation> neRelationList)
    {
        if(CollectionUtils.isEmpty(neRelationList))
        {
            return;
        }

        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        neRelationLearningMapper.deleteNeRelation(neRelationList);
    }

    public Set<NeRelation> getAllNeRelation()
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        return neRelationLearningMapper.getAllNeRelation();
    }

    public void deleteAllNeRelation()
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        neRelationLearningMapper.deleteAllNeRelation();
    }

    /**
     * An empty or null uuidSet yields a new, mutable, empty set without running a query.
     */
    public Set<NeRelation> getNeRelationByUuid(Set<String> uuidSet)
    {
        if(CollectionUtils.isEmpty(uuidSet))
        {
            return new HashSet<>();
        }

        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        return neRelationLearningMapper.getNeRelationByUuid(uuidSet);
    }

    /**
     * Same empty-input shortcut as getNeRelationByUuid, but with a different mapper query.
     */
    public Set<NeRelation> getNeRelationByZEndNeUuid(Set<String> uuidSet)
    {
        if(CollectionUtils.isEmpty(uuidSet))
        {
            return new HashSet<>();
        }

        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        return neRelationLearningMapper.getNeRelationByZEndNeUuid(uuidSet);
    }

    /**
     * Has no empty check, unlike insertNeRelation, so the set reaches the mapper exactly as given.
     */
    public void insertAccessEdgeRelation(Set<AccessAndEdgeRelation> neRelationList)
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        neRelationLearningMapper.insertAccessEdgeRelation(neRelationList);
    }

    public Set<AccessEdgeRelation> getAllAccessEdgeRelation()
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        return neRelationLearningMapper.getAllAccessEdgeRelation();
    }

    public Set<AccessAndEdgeRelation> getAllAccessAndEdgeRelation()
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        return neRelationLearningMapper.getAllAccessAndEdgeRelation();
    }

    /**
     * uuidSet is passed through with no empty check.
     */
    public Set<AccessEdgeRelation> getAccessEdgeRelationByUuid(Set<String> uuidSet)
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        return neRelationLearningMapper.getAccessEdgeRelationByUuid(uuidSet);
    }

    public Set<AccessEdgeRelation> getAccessEdgeRelationByNePortUuid(String neUuid,String portUuid)
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        return neRelationLearningMapper.getAccessEdgeRelationByNePortUuid(neUuid, portUuid);
    }

    /**
     * Empty or null input is ignored, as in deleteNeRelation.
     */
    public void deleteAccessEdgeRelation(Set<AccessAndEdgeRelation> neRelationList)
    {
        if(CollectionUtils.isEmpty(neRelationList))
        {
            return;
        }
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        neRelationLearningMapper.deleteAccessEdgeRelation(neRelationList);
    }

    public void deleteAllAccessEdgeRelation()
    {
        INeRelationLearningMapper neRelationLearningMapper = mapper.
                getMapper(INeRelationLearningMapper.class, dataSource);

        neRelationLearningMapper.deleteAllAccessEdgeRelation();
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapper() {
        return mapper;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
