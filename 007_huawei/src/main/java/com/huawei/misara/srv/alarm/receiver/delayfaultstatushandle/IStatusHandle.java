package com.huawei.misara.srv.alarm.receiver.delayfaultstatushandle;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

public interface IStatusHandle {

    /**
     * 更新数据库故障
     *
     * @param faultInDb 数据库原有数据
     * @param newFault  新到的数据
     * @return true需要更新，false重复或忽略
     */
    boolean handleStatusWithNewFault(FaultDetailLJ faultInDb, FaultDetailLJ newFault);
}
