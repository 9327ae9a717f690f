/*
 * Holds one abnormal link row: uuid, from and to node and port ids, display name, source, error
 * code and status. transforLinkType copies the endpoints, uuid and showName into a new
 * NeInvLinkRsp, and source, errorcode and status are not carried over. The fields are
 * package-private, so code in the same package can read them without the getters.
 */
package com.huawei.misara.srv.pathview.topoaudit.model;

import com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp;

/**
 * 异常链路信息实体
 */
public class AbnormalLinkModel
{
    String uuid;
    String fromNodeId;
    String fromPortId;
    String toNodeId;
    String toPortId;
    String showName;
    String source;
    int errorcode;
    /**
     * Unlike AbnormalPortModel, status has no initialiser, so a new instance starts with status 0.
     */
    int status;
    
    /**
     * @Description: 转换成NeInvLinkRsp类型
     * @param : []
     * @return : com.huawei.misara.srv.neinvmgr.neinvsync.model.NeInvLinkRsp
     */
    public NeInvLinkRsp transforLinkType()
    {
        NeInvLinkRsp neInvLinkRsp = new NeInvLinkRsp();
        // The from side becomes the A end and the to side the Z end: from-port goes to Aend,
        // from-node to Aendme, to-port to Zend and to-node to Zendme.
        neInvLinkRsp.setAend(fromPortId);
        neInvLinkRsp.setAendme(fromNodeId);
        neInvLinkRsp.setZend(toPortId);
        neInvLinkRsp.setZendme(toNodeId);
        neInvLinkRsp.setUuid(uuid);
        neInvLinkRsp.setShowName(showName);
        return neInvLinkRsp;
    }

    public String getUuid()
    {
        return uuid;
    }

    public String getFromNodeId()
    {
        return fromNodeId;
    }

    public String getFromPortId()
    {
        return fromPortId;
    }

    public String getToNodeId()
    {
        return toNodeId;
    }

    public String getToPortId()
    {
        return toPortId;
    }

    public String getShowName()
    {
        return showName;
    }

    public String getSource()
    {
        return source;
    }

    public int getErrorcode()
    {
        return errorcode;
    }

    public int getStatus()
    {
        return status;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public void setFromNodeId(String fromNodeId)
    {
        this.fromNodeId = fromNodeId;
    }

    public void setFromPortId(String fromPortId)
    {
        this.fromPortId = fromPortId;
    }

    public void setToNodeId(String toNodeId)
    {
        this.toNodeId = toNodeId;
    }

    public void setToPortId(String toPortId)
    {
        this.toPortId = toPortId;
    }

    public void setShowName(String showName)
    {
        this.showName = showName;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setErrorcode(int errorcode)
    {
        this.errorcode = errorcode;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
