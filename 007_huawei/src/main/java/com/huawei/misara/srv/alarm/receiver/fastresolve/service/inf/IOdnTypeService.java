package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.cloudsop.proactivemaintainservice.model.OdnQueryInfos;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnTypeResult;
import com.huawei.cloudsop.proactivemaintainservice.model.TopoTypeCondition;

import java.util.List;

/**
 * odn拓扑查询
 */
public interface IOdnTypeService {
    /**
     * 根据接入信息查询odn的拓扑类型。
     *
     * @param condition topoTypeCondition
     * @return
     */
    String getTopoType(TopoTypeCondition condition);

    /**
     * 根据接入信息查询odn拓扑结果。
     *
     * @param condition odnQueryInfoList
     * @return
     */
    List<OdnTypeResult> queryOdnType(OdnQueryInfos condition);
}
