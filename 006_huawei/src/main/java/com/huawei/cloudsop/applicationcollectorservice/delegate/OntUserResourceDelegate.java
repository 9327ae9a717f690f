package com.huawei.cloudsop.applicationcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.model.OfflineInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OnuPowerFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.OnuPowerInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.PPPoeStatus;
import com.huawei.cloudsop.applicationcollectorservice.model.PonIndicatorsinfo;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.QueryMibFilter;

import java.util.List;

public interface OntUserResourceDelegate {
    /**
     * 按宽带账号查询ONT名称
     *
     * @param context context
     * @param pppoeName 宽带账号
     * @return ONT名称
     * @throws ServiceException ServiceException
     */
    String queryOntByPppoeName(HttpContext context, String pppoeName) throws ServiceException;

    /**
     * 查询PON口下ONT的MIB指标
     *
     * @param context context
     * @param condition 查询条件
     * @return PonIndicatorsinfo
     * @throws ServiceException ServiceException
     */
    PonIndicatorsinfo queryPonIndicatorInfo(HttpContext context, QueryMibFilter condition) throws ServiceException;

    /**
     * 批量按宽带账号查询ONT名称
     *
     * @param context context
     * @param pppoeNames 宽带账号列表
     * @return 宽带账号到ONT名称的映射(JSON)
     * @throws ServiceException ServiceException
     */
    String queryOntByPppoeNameList(HttpContext context, List<String> pppoeNames) throws ServiceException;

    /**
     * 按ONT名称查询宽带账号
     *
     * @param context context
     * @param onts ONT名称列表
     * @return ONT名称到宽带账号的映射(JSON)
     * @throws ServiceException ServiceException
     */
    String queryUsersByOntList(HttpContext context, List<String> onts) throws ServiceException;

    /**
     * 按ONT标识(OLT IP_PON_ONT ID)查询用户与设备信息
     *
     * @param context context
     * @param ontIDs ONT标识列表
     * @return 查询结果(JSON)
     * @throws ServiceException ServiceException
     */
    String queryInfosByOntIDs(HttpContext context, List<String> ontIDs) throws ServiceException;

    /**
     * 按条件查询宽带账号
     *
     * @param context context
     * @param conditions 查询条件
     * @return 查询结果(JSON)
     * @throws ServiceException ServiceException
     */
    String queryBandAccount(HttpContext context, List<QueryFilter> conditions) throws ServiceException;

    /**
     * 查询PPPoE拨号失败原因
     *
     * @param context context
     * @param userUuid 用户UUID
     * @return PPPoeStatus(JSON)
     * @throws ServiceException ServiceException
     */
    String queryPppoeFailReason(HttpContext context, String userUuid) throws ServiceException;

    /**
     * 查询PPPoE离线原因
     *
     * @param context context
     * @param userUuid 用户UUID
     * @return PPPoeStatus(JSON)
     * @throws ServiceException ServiceException
     */
    String getPppoeOfflineReason(HttpContext context, String userUuid) throws ServiceException;

    /**
     * 查询PPPoE拨号状态
     *
     * @param context context
     * @param userUuid 用户UUID
     * @param queryTime 查询时间
     * @return PPPoeStatus
     * @throws ServiceException ServiceException
     */
    PPPoeStatus getPppoeStatus(HttpContext context, String userUuid, long queryTime) throws ServiceException;

    /**
     * 查询ONT离线信息
     *
     * @param context context
     * @param oltUuid OLT UUID
     * @param condition ONT索引(ifIndex.ONT ID)
     * @return OfflineInfo
     * @throws ServiceException ServiceException
     */
    OfflineInfo queryOntOfflineInfo(HttpContext context, String oltUuid, String condition) throws ServiceException;

    /**
     * 查询ONU光功率
     *
     * @param context context
     * @param condition 查询条件
     * @return OnuPowerInfo
     * @throws ServiceException ServiceException
     */
    OnuPowerInfo queryOnuPowerInfo(HttpContext context, OnuPowerFilter condition) throws ServiceException;

    /**
     * 查询ONT上线时间
     *
     * @param context context
     * @param oltUuid OLT UUID
     * @param onuIndex ONU索引
     * @return 上线时间
     * @throws ServiceException ServiceException
     */
    String queryOntOnlineTime(HttpContext context, String oltUuid, String onuIndex) throws ServiceException;

    /**
     * 从库存查询ONT信息
     *
     * @param context context
     * @param conditions 查询条件
     * @return ONT信息(JSON)
     * @throws ServiceException ServiceException
     */
    String queryInvOntInfo(HttpContext context, List<QueryFilter> conditions) throws ServiceException;

    /**
     * 按故障对象统计受影响用户数, 最后一个元素为指标(8003 OLT, 8004 PON口)
     *
     * @param context context
     * @param faultKeys 故障对象列表
     * @return 故障对象到用户数的映射(JSON)
     * @throws ServiceException ServiceException
     */
    String queryNumbersWithFaultKeys(HttpContext context, List<String> faultKeys) throws ServiceException;
}
