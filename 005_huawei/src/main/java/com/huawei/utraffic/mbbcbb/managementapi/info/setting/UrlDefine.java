package com.huawei.utraffic.mbbcbb.managementapi.info.setting;

/**
 * 对外接口路径
 *
 */
public interface UrlDefine {
    // 查询子健康组信息
    String GET_GROUP_INFO = "/rest/mrb/v1/getrestgroupinfo";
    // 子健康网元信息
    String NE_GROUP_INFO = "/rest/svc/neam/v2/nes/filter/phid";
    // 查询子健康状态
    String SUBHEALTH_STATUS_URL = "/rest/nemgrtransservice/v1/nesubhealthstatus";
    // V8查询子健康状态
    String V8_SUBHEALTH_STATUS_URL = "/rest/nesvc_v8trans/v1/nesubhealthstatus";
    // 查询USP子健康协议
    String PROTOCOL_URL_USP = "/rest/nemgrtransservice/v1/nesubhealthprotocol";
    // 查询VRP子健康协议
    String PROTOCOL_URL_VRP = "/rest/nesvc_v8trans/v1/nesubhealthprotocol";
}
