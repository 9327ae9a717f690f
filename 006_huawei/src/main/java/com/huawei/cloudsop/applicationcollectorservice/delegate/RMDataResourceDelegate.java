package com.huawei.cloudsop.applicationcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.model.NbiOnuInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.NbiOnuUserInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.RMDataBean;
import com.huawei.cloudsop.applicationcollectorservice.model.RMDataFilter;

import java.util.List;

public interface RMDataResourceDelegate {
    /**
     * 按用户查询RM数据
     *
     * @param context context
     * @param condition 查询字段和值
     * @return List<RMDataBean>
     * @throws ServiceException ServiceException
     */
    List<RMDataBean> queryRMDatasByUser(HttpContext context, RMDataFilter condition) throws ServiceException;

    /**
     * 查询总用户数
     *
     * @param context context
     * @return 用户数
     * @throws ServiceException ServiceException
     */
    Integer queryRmdataSize(HttpContext context) throws ServiceException;

    /**
     * 按ONU的SN或MAC查询宽带账号
     *
     * @param context context
     * @param ontInfo 查询条件
     * @return List<NbiOnuUserInfo>
     * @throws ServiceException ServiceException
     */
    List<NbiOnuUserInfo> getNbiRMUsers(HttpContext context, NbiOnuInfo ontInfo) throws ServiceException;

    /**
     * 按故障对象查询宽带账号
     *
     * @param context context
     * @param queryCondition RM数据列表(JSON)
     * @return 故障对象到宽带账号的映射(JSON)
     * @throws ServiceException ServiceException
     */
    String queryBandAccount(HttpContext context, String queryCondition) throws ServiceException;
}
