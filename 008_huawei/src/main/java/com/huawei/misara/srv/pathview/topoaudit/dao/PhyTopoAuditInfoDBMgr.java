/*
 * Reads and replaces the stored abnormal-link and abnormal-port records through an
 * IPhyTopoAuditInfoMapper, fetched from the MapperManager on every call by the configured data
 * source name. Both fields come from setters and must be set before any query or refresh. Each
 * refresh deletes every record of its kind, then inserts the given list in batches of at most 500.
 */
package com.huawei.misara.srv.pathview.topoaudit.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.pathview.topoaudit.dao.mapper.IPhyTopoAuditInfoMapper;
import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalLinkModel;
import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalPortModel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * 拓扑异常数据库操作方法
 */
public class PhyTopoAuditInfoDBMgr
{
    private final static Logger RUNLOGGER = MisaraLogFactory.getRunLogger(PhyTopoAuditInfoDBMgr.class);
    
    private String dataSource;
    
    private MapperManager mapper;
    
    public List<AbnormalLinkModel> getAbnormalLinkList()
    {
        IPhyTopoAuditInfoMapper phyTopoAuditInfoMapper = mapper.getMapper(IPhyTopoAuditInfoMapper.class, dataSource);
        return phyTopoAuditInfoMapper.getAbnormalLinkList();
    }

    public List<AbnormalPortModel> getAbnormalPortList()
    {
        IPhyTopoAuditInfoMapper phyTopoAuditInfoMapper = mapper.getMapper(IPhyTopoAuditInfoMapper.class, dataSource);
        return phyTopoAuditInfoMapper.getAbnormalPortList();
    }
    
    public void refreshAbnormalLinks(List<AbnormalLinkModel> linkList)
    {
        IPhyTopoAuditInfoMapper phyTopoAuditInfoMapper = mapper.getMapper(IPhyTopoAuditInfoMapper.class, dataSource);
        // Deletion happens before the empty check, so a null or empty list leaves the table
        // emptied rather than unchanged.
        phyTopoAuditInfoMapper.deleteAllAbnormalLinks();
        if (CollectionUtils.isEmpty(linkList))
        {
            return;
        }
        int maxLen = 500;
        int todoSize = linkList.size();
        int toIndex = 0;
        // The list is cut into chunks: for 1200 links the loop inserts [0,500), [500,1000) and
        // then [1000,1200), passing subList views rather than copies.
        for (int fromIndex = 0; fromIndex < todoSize; fromIndex = toIndex)
        {
            toIndex = Math.min(fromIndex + maxLen, todoSize);
            List<AbnormalLinkModel> subList = linkList.subList(fromIndex, toIndex);
            phyTopoAuditInfoMapper.insertAbnormalLinkList(subList);
        }
    }

    public void refreshAbnormalPorts(List<AbnormalPortModel> portList)
    {
        IPhyTopoAuditInfoMapper phyTopoAuditInfoMapper = mapper.getMapper(IPhyTopoAuditInfoMapper.class, dataSource);
        phyTopoAuditInfoMapper.deleteAllAbnormalPorts();
        if (CollectionUtils.isEmpty(portList))
        {
            return;
        }
        final int maxLen = 500;
        List<AbnormalPortModel> portSubList = new ArrayList<AbnormalPortModel>(portList.size());
        for (AbnormalPortModel model : portList)
        {
            // The buffer is flushed when it already holds 500, before the current model is added,
            // so 1001 ports insert 500, then 500, then the final 1 after the loop.
            if (portSubList.size() == maxLen)
            {
                phyTopoAuditInfoMapper.insertAbnormalPortList(portSubList);
                portSubList.clear();
            }
            portSubList.add(model);
        }
        // This remainder is never empty, because the input was non-empty and each flush is
        // followed by an add.
        phyTopoAuditInfoMapper.insertAbnormalPortList(portSubList);
    }

    public String getDataSource()
    {
        return dataSource;
    }

    public MapperManager getMapper()
    {
        return mapper;
    }

    public void setDataSource(String dataSource)
    {
        this.dataSource = dataSource;
    }

    public void setMapper(MapperManager mapper)
    {
        this.mapper = mapper;
    }
}
