/*
 * Builds RssInvReq objects from a caller's filter map: each map entry becomes one SimpleExpress,
 * all are joined under an "and" AttributeLogicalExp wrapped in an RssCondition, and getInvReq adds
 * the selected attributes, the page size and a fixed sort. Simple filters infer the operator from
 * the value type, while complex filters take it from an inner map key. A null or empty filter
 * gives a null condition, so the request is built without one.
 */
package com.huawei.misara.cbb.alarm.rssinv.model;

import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.FIELD;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.OPERATION_AND;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.OPERATION_IN;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.ORDER_ASC;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.RES_ID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * RssInvReqConstruct builds the RSS inventory requests.
 */
public final class RssInvReqConstruct {

    private static final Logger LOGGER = LoggerFactory.getLogger(RssInvReqConstruct.class);

    private RssInvReqConstruct() {
        // do nothing
    }

    /**
     * Construct the simple request
     *
     * @param supportAttrList  selected attribute list
     * @param simpleFilterMap  simple filter map
     * @param limit  limit
     * @return RssInvReq
     */
    public static RssInvReq constructSimpleRequest(List<String> supportAttrList, Map<String, Object> simpleFilterMap,
        int limit) {
        RssCondition condition = constructSimpleCondition(simpleFilterMap);
        return getInvReq(supportAttrList, condition, limit);
    }

    /**
     * Construct the complex request
     *
     * @param supportAttrList 不参与与运算，只做映射
     * @param complexFilterMap 复杂查询key1:属性名，key2：查询条件（in/equal），value：查询值
     * @param limit limit
     * @return RssInvReq
     */
    public static RssInvReq constructComplexRequest(List<String> supportAttrList,
        Map<String, Map<String, Object>> complexFilterMap, int limit) {
        RssCondition condition = constructComplexCondition(complexFilterMap);
        return getInvReq(supportAttrList, condition, limit);
    }

    /**
     * return getInvReq
     *
     * @param supportAttrList supportAttrList
     * @param condition condition
     * @param limit limit
     * @return RssInvReq
     */
    public static RssInvReq getInvReq(List<String> supportAttrList, RssCondition condition, int limit) {
        // Every request built here sorts by resId ascending, expressed as one map
        // {"asc":"true","field":"resId"}.
        List<Map<String, Object>> orderBy = new ArrayList<>();
        Map<String, Object> orderByMap = new HashMap<>();
        orderByMap.put(ORDER_ASC, "true");
        orderByMap.put(FIELD, RES_ID);
        orderBy.add(orderByMap);
        // The marker starts null so the first round sends none; the paging loops fill it in later.
        RssInvReq invReq = new RssInvReq(null, supportAttrList, orderBy);
        invReq.setLimit(limit);
        invReq.setCondition(condition);
        return invReq;
    }

    /**
     * RSS construct complex condition method
     *
     * @param complexFilterMap inputed complex filter map
     * @return RssCondition
     */
    public static RssCondition constructComplexCondition(Map<String, Map<String, Object>> complexFilterMap) {
        // A null or empty map yields a null condition rather than an empty filter.
        if (null == complexFilterMap || complexFilterMap.isEmpty()) {
            LOGGER.warn("complex filterMap is null");
            return null;
        }
        RssCondition condition = new RssCondition();
        AttributeLogicalExp attributeLogicalExpress = new AttributeLogicalExp();
        List<SimpleExpress> simple = new ArrayList<>();
        // Each outer key is an attribute name; the inner map's key is the operator and its value
        // the operand, e.g. {"status": {"in": [1,2]}} gives name status, operator in, value [1,2].
        complexFilterMap.forEach((k, v) -> {
            SimpleExpress attributeExpress = new SimpleExpress();
            attributeExpress.setName(k);
            // With several inner entries each one overwrites the previous, so the expression keeps
            // the operator and value of the entry iterated last.
            v.forEach((key, value) -> {
                attributeExpress.setValue(value);
                attributeExpress.setOperator(key);
            });
            simple.add(attributeExpress);
        });
        attributeLogicalExpress.setSimple(simple);
        attributeLogicalExpress.setLogOp(OPERATION_AND);
        condition.setFilter(attributeLogicalExpress);
        return condition;
    }

    /**
     * RSS construct simple condition
     *
     * @param simpleFilterMap inputed simple filter map
     * @return RssCondition
     */
    public static RssCondition constructSimpleCondition(Map<String, Object> simpleFilterMap) {
        // Spring's CollectionUtils.isEmpty is true for a null or empty map, and both give a null
        // condition.
        if (CollectionUtils.isEmpty(simpleFilterMap)) {
            LOGGER.warn("simple filterMap is null");
            return null;
        }
        RssCondition condition = new RssCondition();
        AttributeLogicalExp attributeLogicalExpress = new AttributeLogicalExp();
        List<SimpleExpress> simple = new ArrayList<>();
        simpleFilterMap.forEach((k, v) -> {
            SimpleExpress attributeExpress = new SimpleExpress();
            attributeExpress.setName(k);
            // A List or Set value gets operator "in"; any other value leaves the operator unset
            // here, e.g. {"status":"up","id":[1,2]} gives status with no operator set and id with
            // "in".
            if (v instanceof List || v instanceof Set) {
                attributeExpress.setOperator(OPERATION_IN);
            }
            attributeExpress.setValue(v);
            simple.add(attributeExpress);
        });
        // All expressions are and-ed, so a record must match every entry of the map.
        attributeLogicalExpress.setSimple(simple);
        attributeLogicalExpress.setLogOp(OPERATION_AND);
        condition.setFilter(attributeLogicalExpress);
        return condition;
    }
}
