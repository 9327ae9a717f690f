package com.misara.mbbcbb.qryolap.setting;

/**
 * 服务请求URL定义
 */
public interface UrlDefine {

    /**
     * Olap查询接口
     */
    String QRY_OLAP_NEW_MODEL = "/rest/misara/svc-history/v2/datas/olap";

    /**
     * Olap查询接口
     */
    String QRY_OLAP = "/rest/misara/svc-history/v1/datas/olap";

    /**
     * 最新时间查询接口
     */
    String QRY_LATEST_TIME = "/rest/misara/svc-calculator/v1/datatime/resspecid/%s/period/%s";

}
