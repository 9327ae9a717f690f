/*
 * Reads, deletes and inserts PON consistency records through a PonConsistencyMapper that is
 * fetched from mapperManager for the configured dataSource on every call. Both fields are injected
 * through setters and must be set before any data method runs. Deletes are sent in sublists built
 * by CommUtil.splitList with QUERY_PAG_NUM, while batch inserts send the whole list in one mapper
 * call.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.mapper.PonConsistencyMapper;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonConsistencyModel;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 *  pon阻断一致性性检查
 *
 */
public class PonConsistencyDao {
    /**
     * 分页请求number
     */
    private static final int QUERY_PAG_NUM = 500;

    // PAAS数据库源名字
    private String dataSource;

    /**
     * Resolves the mapper for dataSource. If it is null, every data method throws
     * NullPointerException.
     */
    private MapperManager mapperManager;

    /**
     * 查询全量的数据
     * @return
     */
    public List<PonConsistencyModel> queryAllData() {
        // Returns whatever the mapper's queryAllData yields, with no paging in this method.
        PonConsistencyMapper ponConsistencyMapper = mapperManager.getMapper(PonConsistencyMapper.class, dataSource);
        return ponConsistencyMapper.queryAllData();
    }

    /**
     * 按csn分批删除数据
     * @param deleteCsnList 删除数据的集合
     */
    public void deleteByCsnList(List<String> deleteCsnList) {
        // CollectionUtils.isEmpty is true for null as well as empty, so neither case reaches the
        // mapper.
        if (CollectionUtils.isEmpty(deleteCsnList)) {
            return;
        }
        PonConsistencyMapper ponConsistencyMapper = mapperManager.getMapper(PonConsistencyMapper.class, dataSource);
        // Each sublist returned here becomes one separate deleteByCsnList call in the loop below.
        List<List<String>> splitList = CommUtil.splitList(deleteCsnList, QUERY_PAG_NUM);
        for (List<String> csns : splitList) {
            ponConsistencyMapper.deleteByCsnList(csns);
        }
    }

    /**
     *  批量插入ponConsistency数据
     * @param allDoWithConsistency 插入数据的集合
     */
    public void insertBatchData(List<PonConsistencyModel> allDoWithConsistency) {
        if (CollectionUtils.isEmpty(allDoWithConsistency)) {
            return;
        }
        PonConsistencyMapper ponConsistencyMapper = mapperManager.getMapper(PonConsistencyMapper.class, dataSource);
        // Unlike deletion, the list is not split, so its full size goes into a single mapper call.
        ponConsistencyMapper.insertBatchData(allDoWithConsistency);
    }

    /**
     * 单个插入ponConsistency数据
     * @param ponConsistencyModel
     */
    public void insertSingleData(PonConsistencyModel ponConsistencyModel) {
        // No null check is made here, so the model is passed to the mapper as given.
        PonConsistencyMapper ponConsistencyMapper = mapperManager.getMapper(PonConsistencyMapper.class, dataSource);
        ponConsistencyMapper.insertSingleData(ponConsistencyModel);
    }
    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
