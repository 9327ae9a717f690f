package com.huawei.misara.srv.alarm.receiver.rootcause2fault.inf;

import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;

/**
 * 根因故障适配接口，解析根因模型数据、获取故障信息
 */
public interface RC2FaultAdapterInf {
    /**
     * 解析根因模型数据
     *
     * @param model PonOpticalModel
     */
    void parserFaultModel(PonOpticalModel model);

    /**
     * 获取故障对象名称
     *
     * @return 故障对象名称
     */
    String getFaultObjectName();

    /**
     * 获取故障点名称
     *
     * @return 故障点名称
     */
    String getFaultPointName();

    /**
     * 获取故障对象ID
     *
     * @return 故障对象ID
     */
    String getFaultObjectId();

    /**
     * 获取故障点ID
     *
     * @return 故障点ID
     */
    String getFaultPointId();

    /**
     * 获取故障ID
     *
     * @return 故障ID
     */
    int getFaultId();

    /**
     * 获取当前值
     *
     * @return 当前值
     */
    String getCurrentValue();

    /**
     * 获取用户附加数据
     *
     * @return 用户附加数据
     */
    String getUserData();

    /**
     * 获取故障原因
     *
     * @return 故障原因
     */
    String getFaultCauseKey();

}
