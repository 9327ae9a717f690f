/*
 * Declares the SQL mapping for abnormal links and ports: read all records of each kind, batch
 * insert a list bound to the parameter name "list", and delete all records of each kind.
 */
package com.huawei.misara.srv.pathview.topoaudit.dao.mapper;

import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalLinkModel;
import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalPortModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 拓扑异常Sql映射接口
 */
public interface IPhyTopoAuditInfoMapper
{
    List<AbnormalLinkModel> getAbnormalLinkList();

    List<AbnormalPortModel> getAbnormalPortList();
    
    void insertAbnormalLinkList(@Param("list") List<AbnormalLinkModel> linkList);

    void insertAbnormalPortList(@Param("list") List<AbnormalPortModel> portList);

    void deleteAllAbnormalLinks();

    void deleteAllAbnormalPorts();
}
