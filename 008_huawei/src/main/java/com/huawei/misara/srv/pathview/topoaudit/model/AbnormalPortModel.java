/*
 * Holds one abnormal port row: uuid, port name, meId, source, error code and status. isEqual
 * compares two rows by uuid and error code alone.
 */
package com.huawei.misara.srv.pathview.topoaudit.model;

/**
 * 异常端口信息实体
 */
public class AbnormalPortModel
{
    String uuid;
    String portName;
    String meId;
    String source;
    int errorcode;
    /**
     * A new instance starts with status 1, while errorcode defaults to 0.
     */
    int status = 1;
    
    /**
     * @Description: 通过uuid、errorcode判断两个对象是否相等
     * @param : [com.huawei.misara.srv.pathview.topoaudit.model.AbnormalPortModel]
     * @return : boolean
     */
    public boolean isEqual(AbnormalPortModel port)
    {
        // A null uuid gives false even when the object is compared with itself. The port argument
        // must not be null.
        if(uuid == null)
        {
            return false;
        }
        // port.uuid may be null, and String.equals then returns false.
        return uuid.equals(port.uuid) && errorcode == port.errorcode;
    }

    public String getUuid()
    {
        return uuid;
    }

    public String getPortName()
    {
        return portName;
    }

    public String getMeId()
    {
        return meId;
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

    public void setPortName(String portName)
    {
        this.portName = portName;
    }

    public void setMeId(String meId)
    {
        this.meId = meId;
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
