package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTrend;
import com.huawei.cloudsop.proactivemaintainservice.model.ManualClearFaultList;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.SummaryInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.TopoTypeCondition;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerFilter;

import java.util.List;

/**
 * 故障管理
 */
public interface FaultServiceDelegate {
    /**
     * 根据事件csn查询根因
     *
     * @param context context
     * @param incidentCsnList 事件csn列表
     * @return List<PonFaultDetail>
     * @throws ServiceException ServiceException
     */
    List<PonFaultDetail> getRootCauseByCsn(HttpContext context, List<String> incidentCsnList) throws ServiceException;

    /**
     * 查询故障总数
     *
     * @param context context
     * @param condition 查询条件
     * @return Integer
     * @throws ServiceException ServiceException
     */
    Integer getAllFaultCount(HttpContext context, PMSFaultFilter condition) throws ServiceException;

    /**
     * 查询PON故障总数
     *
     * @param context context
     * @param condition 查询条件
     * @return Integer
     * @throws ServiceException ServiceException
     */
    Integer getAllPonFaultCount(HttpContext context, PonFaultFilter condition) throws ServiceException;

    /**
     * 查询不稳定故障数
     *
     * @param context context
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return Integer
     * @throws ServiceException ServiceException
     */
    Integer getUnstableCount(HttpContext context, long startTime, long endTime) throws ServiceException;

    /**
     * 查询故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    FaultDetailRet getDetails(HttpContext context, PMSFaultFilter condition) throws ServiceException;

    /**
     * 查询导出的故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    FaultDetailRet getExportFaultdetails(HttpContext context, PMSFaultFilter condition) throws ServiceException;

    /**
     * 查询故障频次详情
     *
     * @param context context
     * @param condition 查询条件
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    FaultDetailRet getFrequencyDetails(HttpContext context, PMSFaultFilter condition) throws ServiceException;

    /**
     * 手工恢复故障
     *
     * @param context context
     * @param faultList 待恢复的故障
     * @return FaultDetailRet
     * @throws ServiceException ServiceException
     */
    FaultDetailRet recoveryFault(HttpContext context, ManualClearFaultList faultList) throws ServiceException;

    /**
     * 查询PON口故障根因
     *
     * @param context context
     * @param condition 查询条件
     * @return List<OdnFaultDetail>
     * @throws ServiceException ServiceException
     */
    List<OdnFaultDetail> getPonDetailCause(HttpContext context, PMSFaultFilter condition) throws ServiceException;

    /**
     * 查询PON故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return PonFaultDetailRet
     * @throws ServiceException ServiceException
     */
    PonFaultDetailRet getPonDetails(HttpContext context, PonFaultFilter condition) throws ServiceException;

    /**
     * 查询故障汇总
     *
     * @param context context
     * @param condition 查询条件
     * @return List<SummaryInfo>
     * @throws ServiceException ServiceException
     */
    List<SummaryInfo> getSummary(HttpContext context, PMSFaultFilter condition) throws ServiceException;

    /**
     * 查询故障趋势
     *
     * @param context context
     * @param condition 查询条件
     * @return List<FaultTrend>
     * @throws ServiceException ServiceException
     */
    List<FaultTrend> getTrend(HttpContext context, PMSFaultFilter condition) throws ServiceException;

    /**
     * 查询不稳定故障详情
     *
     * @param context context
     * @param condition 查询条件
     * @return List<FaultDetail>
     * @throws ServiceException ServiceException
     */
    List<FaultDetail> getUnstableDetails(HttpContext context, PonFaultFilter condition) throws ServiceException;

    /**
     * 根据告警流水号查询故障
     *
     * @param context context
     * @param faultAlarmSn 告警流水号
     * @return FaultDetail
     * @throws ServiceException ServiceException
     */
    FaultDetail getDetailByAlarmSn(HttpContext context, long faultAlarmSn) throws ServiceException;

    /**
     * 查询弱光详情
     *
     * @param context context
     * @param condition 查询条件
     * @return WeakPowerDetailRet
     * @throws ServiceException ServiceException
     */
    WeakPowerDetailRet getWeakPowerDetails(HttpContext context, WeakPowerFilter condition) throws ServiceException;

    /**
     * 查询拓扑类型
     *
     * @param context context
     * @param req 查询条件
     * @return String
     * @throws ServiceException ServiceException
     */
    String getTopoType(HttpContext context, TopoTypeCondition req) throws ServiceException;

    /**
     * 查询ODN故障
     *
     * @param context context
     * @param condition 查询条件
     * @return List<OdnFaultDetail>
     * @throws ServiceException ServiceException
     */
    List<OdnFaultDetail> getOdnFault(HttpContext context, PMSFaultFilter condition) throws ServiceException;
}
