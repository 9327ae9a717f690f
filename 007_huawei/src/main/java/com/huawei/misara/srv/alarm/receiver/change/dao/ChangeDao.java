package com.huawei.misara.srv.alarm.receiver.change.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.change.dao.mapper.ChangeMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

/**
 * change the dao class
 */
public class ChangeDao {
    private String dataSource;

    private MapperManager mapperManager;


    /**
     * insert the change data in batch
     * @param changeList
     */
    public void insertChangeByBatch(List<ChangeRecord> changeList) {
        if (changeList.isEmpty()) {
            return;
        }

        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        // split 500 change rec to query onem traversal
        for (List<ChangeRecord> subIdList : CommUtil.splitList(changeList, 500)){
            mapper.insertChangeByBatch(subIdList);
        }
    }

    /**
     * insert the single change data
     * @param changeData
     */
    public void insertSingleChange(ChangeRecord changeData) {
        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        mapper.insertSingleChange(changeData);
    }

    /**
     * update the change data in batch
     * @param changeList
     */
    public void updateChangeByBatch(List<ChangeRecord> changeList) {
        if (changeList.isEmpty()) {
            return;
        }

        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        // split 500 change rec to query onem traversal
        for (List<ChangeRecord> subIdList : CommUtil.splitList(changeList, 500)){
            mapper.updateChangeByBatch(subIdList);
        }
    }

    /**
     * update the single change data
     * @param changeData
     */
    public void updateSingleChange(ChangeRecord changeData) {
        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        mapper.updateSingleChange(changeData);
    }

    /**
     * delete Change Data
     * @param currentTime
     */
    public void deleteChangeData(String currentTime) {
        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        mapper.deleteChangeData(currentTime);
    }

    /**
     * get the change detail with the changrGroupId list
     * @param changeRecordList
     * @return
     */
    public List<ChangeRecord> getChangeDetailWithChangeIds(List<ChangeRecord> changeRecordList) {
        if (CollectionUtils.isEmpty(changeRecordList)) {
            return Collections.emptyList();
        }
        List<ChangeRecord> result = new ArrayList<>();
        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        // split 500 change rec to query onem traversal
        for (List<ChangeRecord> subIdList : CommUtil.splitList(changeRecordList, 500)){
            result.addAll(mapper.getChangeDetailWithChangeIds(subIdList));
        }
        return result;
    }

    /**
     * get all change count
     * @return
     */
    public Integer getAllChangeCount() {
        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        Integer totalCountPonDetails = mapper.getAllChangeCount();

        return Objects.isNull(totalCountPonDetails) ? 0 : totalCountPonDetails;
    }

    /**
     * get the change detail by given time
     * @param currentTime
     * @return
     */
    public List<ChangeRecord> getChangeDetailByTime(String currentTime) {
        ChangeMapper mapper = mapperManager.getMapper(ChangeMapper.class, dataSource);
        List<ChangeRecord> details = mapper.getChangeDetailByTime(currentTime);

        return CollectionUtils.isEmpty(details) ? Collections.emptyList() : details;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }

}
