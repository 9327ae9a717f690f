package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.Result;
import com.huawei.misara.utrafficbasicservice.model.ServiceInfoEMS;
import com.huawei.misara.utrafficbasicservice.model.ServiceItem;

import java.util.List;

public interface EmsWebResourceDelegate {
    /**
     * 根据ID查询单个Ems
     *
     * @param context context
     * @param id id
     * @return ServiceItem
     * @throws ServiceException ServiceException
     */
    ServiceItem getOneEms(HttpContext context, int id) throws ServiceException;

    /**
     * 查询所有Ems列表
     *
     * @param context context
     * @return String
     * @throws ServiceException ServiceException
     */
    String getAllEms(HttpContext context) throws ServiceException;

    /**
     * 测试网元的连接是否可用
     *
     * @param context context
     * @param emsId emsId
     * @param srvId srvId
     * @return Result
     * @throws ServiceException ServiceException
     */
    Result connecTest(HttpContext context, int emsId, int srvId) throws ServiceException;

    /**
     * 创建EMS
     *
     * @param context context
     * @param srv srv
     * @return String
     * @throws ServiceException ServiceException
     */
    String createEms(HttpContext context, String srv) throws ServiceException;

    /**
     * 创建EMS服务信息和账号密码
     *
     * @param context context
     * @param emstxt emstxt
     * @return List<ServiceInfoEMS>
     * @throws ServiceException ServiceException
     */
    List<ServiceInfoEMS> getServiceInfo(HttpContext context, String emstxt) throws ServiceException;

    /**
     * 根据ID查询用户名
     *
     * @param context context
     * @param emsId emsId
     * @param srvId srvId
     * @return String
     * @throws ServiceException ServiceException
     */
    String getUserName(HttpContext context, int emsId, int srvId) throws ServiceException;

    /**
     * 更新网元密码
     *
     * @param context context
     * @param srv srv
     * @return String
     * @throws ServiceException ServiceException
     */
    String updatePass(HttpContext context, String srv) throws ServiceException;

    /**
     * 更新网元连接IP
     *
     * @param context context
     * @param emsId emsId
     * @param ip ip
     * @return String
     * @throws ServiceException ServiceException
     */
    String updateEmsIp(HttpContext context, int emsId, String ip) throws ServiceException;

    /**
     * 删除EMS网元信息
     *
     * @param context context
     * @param id id
     * @return String
     * @throws ServiceException ServiceException
     */
    String delEms(HttpContext context, int id) throws ServiceException;
}
