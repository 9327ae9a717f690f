package com.huawei.misara.utrafficbasicservice.dao.mapper;

import com.huawei.misara.utrafficbasicservice.model.ServiceItem;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * EMS表和EMS业务表的数据库操作
 */
public interface EmsMapper {
    /**
     * 新增EMS，生成的emsID写回item
     *
     * @param item EMS信息（emsType、emsIPList、port）
     * @return 行数
     */
    int insertEms(ServiceItem item);

    /**
     * 查询所有EMS的详细信息
     *
     * @return 每个EMS一行：emsID、emsType、emsName、emsVersion、emsIPList、port、sslMode
     */
    List<Map<String, Object>> getEmsDetails();

    /**
     * 查询所有EMS
     *
     * @return EMS列表（不含业务）
     */
    List<ServiceItem> getAllEms();

    /**
     * 查询单个EMS
     *
     * @param emsId emsID
     * @return EMS，不存在时为null
     */
    ServiceItem getOneEms(@Param("emsId") int emsId);

    /**
     * 查询EMS业务，types为空时查询全部
     *
     * @param types EMS类型
     * @return EMS业务列表（不含密码）
     */
    List<ServiceItem> getSrvs(@Param("types") List<String> types);

    /**
     * 查询单个EMS业务
     *
     * @param emsId emsID
     * @param srvId srvId
     * @return EMS业务（不含密码），不存在时为null
     */
    ServiceItem getOneSrv(@Param("emsId") int emsId, @Param("srvId") int srvId);

    /**
     * EMS下一个业务ID
     *
     * @param emsId emsID
     * @return 最大srvId加1
     */
    int nextSrvId(@Param("emsId") int emsId);

    /**
     * 新增或覆盖EMS业务
     *
     * @param item 业务信息（密码已加密）
     * @return 行数
     */
    int saveSrv(ServiceItem item);

    /**
     * 删除EMS及其业务
     *
     * @param emsId emsID
     * @return 行数
     */
    int deleteEms(@Param("emsId") int emsId);

    /**
     * 删除EMS业务
     *
     * @param emsId emsID
     * @param srvId srvId
     * @return 行数
     */
    int deleteSrv(@Param("emsId") int emsId, @Param("srvId") int srvId);

    /**
     * 更新EMS的IP列表
     *
     * @param emsId emsID
     * @param ipList 逗号分隔的IP列表
     * @return 行数
     */
    int updateEmsIp(@Param("emsId") int emsId, @Param("ipList") String ipList);

    /**
     * 更新业务密码
     *
     * @param emsId emsID
     * @param srvId srvId
     * @param pwd 加密后的密码
     * @return 行数
     */
    int updateSrvPwd(@Param("emsId") int emsId, @Param("srvId") int srvId, @Param("pwd") String pwd);
}
