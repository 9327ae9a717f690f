package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.Ems;
import com.huawei.misara.utrafficbasicservice.model.ServiceItem;
import com.huawei.misara.utrafficbasicservice.model.UserInfo;

import java.util.List;

public interface EmsResourceDelegate {
    /**
     * 查询EMS网元列表
     *
     * @param context context
     * @return List<Ems> ems
     * @throws ServiceException ServiceException
     */
    List<Ems> doGetEms(HttpContext context) throws ServiceException;

    /**
     * 创建EMS服务信息
     *
     * @param context context
     * @param srv srv
     * @throws ServiceException ServiceException
     */
    void createEmsSrv(HttpContext context, List<ServiceItem> srv) throws ServiceException;

    /**
     * 删除EMS信息
     *
     * @param context context
     * @param id id
     * @throws ServiceException ServiceException
     */
    void delEms(HttpContext context, int id) throws ServiceException;

    /**
     * 查询所有Ems列表
     *
     * @param context context
     * @return List<ServiceItem>
     * @throws ServiceException ServiceException
     */
    List<ServiceItem> getAllEms(HttpContext context) throws ServiceException;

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
     * 查询所有Ems业务列表
     *
     * @param context context
     * @return List<ServiceItem>
     * @throws ServiceException ServiceException
     */
    List<ServiceItem> getAllEmsSrv(HttpContext context) throws ServiceException;

    /**
     * 删除EMS服务信息
     *
     * @param context context
     * @param emsId emsId
     * @param srvId srvId
     * @throws ServiceException ServiceException
     */
    void delEmsSrv(HttpContext context, int emsId, int srvId) throws ServiceException;

    /**
     * 查询EMS用户
     *
     * @param context context
     * @param emsId emsId
     * @param srvId srvId
     * @return String
     * @throws ServiceException ServiceException
     */
    String getSrvUser(HttpContext context, int emsId, int srvId) throws ServiceException;

    /**
     * 查询utamapps下的ipm和fpm服务信息
     *
     * @param context context
     * @return List<ServiceItem> rtn
     * @throws ServiceException ServiceException
     */
    List<ServiceItem> getIPFPMService(HttpContext context) throws ServiceException;

    /**
     * 更新iv-ems.txt文件
     *
     * @param context context
     * @param rtn rtn
     * @throws ServiceException ServiceException
     */
    void updateIVEmstxt(HttpContext context, List<ServiceItem> rtn) throws ServiceException;

    /**
     * 查询utaa服务信息
     *
     * @param context context
     * @return List<ServiceItem>
     * @throws ServiceException ServiceException
     */
    List<ServiceItem> getPuerService(HttpContext context) throws ServiceException;

    /**
     * 根据ID查询单个Ems业务
     *
     * @param context context
     * @param emsId emsId
     * @param srvId srvId
     * @return ServiceItem
     * @throws ServiceException ServiceException
     */
    ServiceItem getOneSrv(HttpContext context, int emsId, int srvId) throws ServiceException;

    /**
     * 更新EMS中的IP信息
     *
     * @param context context
     * @param emsId emsId
     * @param baseUrl baseUrl
     * @throws ServiceException ServiceException
     */
    void updateEmsIp(HttpContext context, int emsId, String baseUrl) throws ServiceException;

    /**
     * 更新业务中的密码信息
     *
     * @param context context
     * @param user user
     * @throws ServiceException ServiceException
     */
    void updateSrvPw(HttpContext context, UserInfo user) throws ServiceException;
}
