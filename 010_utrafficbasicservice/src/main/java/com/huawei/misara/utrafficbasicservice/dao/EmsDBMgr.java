package com.huawei.misara.utrafficbasicservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.utrafficbasicservice.dao.mapper.EmsMapper;
import com.huawei.misara.utrafficbasicservice.model.ServiceItem;

import java.util.List;
import java.util.Map;

/**
 * EMS数据库操作manager类
 */
public class EmsDBMgr {
    /**
     * 数据源
     */
    private static final String DATASOURCE = "utrafficbasicdb";

    /**
     * mybatis指定mapper文件用的中间类
     */
    private MapperManager mapper;

    private EmsMapper ems() {
        return mapper.getMapper(EmsMapper.class, DATASOURCE);
    }

    /**
     * 新增EMS，生成的emsID写回item
     *
     * @param item EMS信息
     */
    public void insertEms(ServiceItem item) {
        ems().insertEms(item);
    }

    /**
     * @return 所有EMS的详细信息
     */
    public List<Map<String, Object>> getEmsDetails() {
        return ems().getEmsDetails();
    }

    /**
     * @return 所有EMS
     */
    public List<ServiceItem> getAllEms() {
        return ems().getAllEms();
    }

    /**
     * @param emsId emsID
     * @return EMS，不存在时为null
     */
    public ServiceItem getOneEms(int emsId) {
        return ems().getOneEms(emsId);
    }

    /**
     * @param types EMS类型（大写），为空时查询全部
     * @return EMS业务列表（不含密码）
     */
    public List<ServiceItem> getSrvs(List<String> types) {
        return ems().getSrvs(types);
    }

    /**
     * @param emsId emsID
     * @param srvId srvId
     * @return EMS业务（不含密码），不存在时为null
     */
    public ServiceItem getOneSrv(int emsId, int srvId) {
        return ems().getOneSrv(emsId, srvId);
    }

    /**
     * @param emsId emsID
     * @return EMS下一个业务ID
     */
    public int nextSrvId(int emsId) {
        return ems().nextSrvId(emsId);
    }

    /**
     * 新增或覆盖EMS业务
     *
     * @param item 业务信息（密码已加密）
     */
    public void saveSrv(ServiceItem item) {
        ems().saveSrv(item);
    }

    /**
     * @param emsId emsID
     * @return 是否删除了EMS
     */
    public boolean deleteEms(int emsId) {
        return ems().deleteEms(emsId) > 0;
    }

    /**
     * @param emsId emsID
     * @param srvId srvId
     * @return 是否删除了业务
     */
    public boolean deleteSrv(int emsId, int srvId) {
        return ems().deleteSrv(emsId, srvId) > 0;
    }

    /**
     * @param emsId emsID
     * @param ipList 逗号分隔的IP列表
     * @return 是否更新了EMS
     */
    public boolean updateEmsIp(int emsId, String ipList) {
        return ems().updateEmsIp(emsId, ipList) > 0;
    }

    /**
     * @param emsId emsID
     * @param srvId srvId
     * @param pwd 加密后的密码
     * @return 是否更新了业务
     */
    public boolean updateSrvPwd(int emsId, int srvId, String pwd) {
        return ems().updateSrvPwd(emsId, srvId, pwd) > 0;
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }
}
