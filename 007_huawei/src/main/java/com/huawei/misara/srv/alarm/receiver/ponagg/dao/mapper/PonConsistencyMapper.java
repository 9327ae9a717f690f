/*
 * Declares persistence calls for PON consistency records: read all, delete by a CSN list, insert
 * batched or single.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonConsistencyModel;

import java.util.List;

public interface PonConsistencyMapper
{
    List<PonConsistencyModel> queryAllData();

    void deleteByCsnList(List<String> fanCsnList);

    void insertBatchData(List<PonConsistencyModel> insertModelList);

    void insertSingleData(PonConsistencyModel insertModel);
}
