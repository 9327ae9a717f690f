package com.huawei.misara.srv.alarm.receiver.incident.dao.mapper;

import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 功能描述: 故障信息数据访问接口
 *
 */
public interface IncidentMapper {

    /**
     * 功能描述： 批量插入故障信息
     *
     * @param list List<IncidentModel>
     * @return : void
     */
    void insertIncidentByBatch(List<IncidentModel> list);

    /**
     * 功能描述： 单条插入故障信息
     *
     * @param incidentModel IncidentModel
     * @return : void
     */
    void insertSingleIncident(IncidentModel incidentModel);

    /**
     * 功能描述： 批量更新故障信息
     *
     * @param list List<IncidentModel>
     * @return : void
     */
    void updateIncidentByBatch(List<IncidentModel> list);

    /**
     * 功能描述： 单条更新故障信息
     *
     * @param incidentModel IncidentModel
     * @return : void
     */
    void updateSingleIncident(IncidentModel incidentModel);

    /**
     * 功能描述：根据csn批量更新故障影响信息
     *
     * @param list List<IncidentModel>
     * @return : void
     */
    void updateIncidentAffectByBatch(List<IncidentModel> list);

    /**
     * 功能描述：根据csn更新单条故障影响信息
     *
     * @param incidentModel IncidentModel
     * @return : void
     */
    void updateSingleIncidentAffect(IncidentModel incidentModel);

    /**
     * 功能描述： 批量更新清除故障信息
     *
     * @param list List<IncidentModel>
     * @return : void
     */
    void clearIncidentByBatch(List<IncidentModel> list);

    /**
     * 功能描述：清除单条故障信息
     *
     * @param incidentModel IncidentModel
     * @return : void
     */
    void clearSingleIncident(IncidentModel incidentModel);

    /**
     * 功能描述：删除故障数据
     *
     * @param mgrTimeStamp 告警过期时间
     * @return : void
     */
    void deleteIncidentData(@Param("currentTime") Long mgrTimeStamp);

    /**
     * 查询数据库 查询出来的list: 包含所有数据的故障信息
     *
     * @param detailList detail
     * @return incidentModelList
     */
    List<IncidentModel> getIncidentDetailWithCsns(@Param("cnsList") List<IncidentModel> detailList);

    /**
     * 功能描述：根据csn查询单条故障详情
     *
     * @param csn 告警流水号
     * @return : com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel
     */
    IncidentModel getIncidentDetailByCsn(@Param("csn") long csn);

    /**
     * 功能描述：故障告警总数
     *
     * @return : java.lang.Integer
     */
    Integer getAllInicidentCount();
}
