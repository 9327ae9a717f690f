/*
 * Reads fields out of a parsed dataset description held as a Jackson tree. getSchema collects the
 * "name" of each entry under dataset.schema, and getAggregations collects the "name" of each entry
 * under partitionPolicies. A null tree gives fallback arrays instead of an error.
 */
package com.huawei.misara.bgp.odae;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class DataSetInfo {

    private final JsonNode info;

    public DataSetInfo(JsonNode json) {
        this.info = json;
    }

    public String[] getSchema() {
        // This empty array is the result when info is null, when the schema is missing or empty,
        // or when parsing fails. It also serves as the type template for toArray.
        String[] ret = new String[0];
        if (info == null) {
            return ret;
        }
        try {

            JsonNode schemaNode = info.path("dataset").path("schema");

            if (schemaNode.isMissingNode()) {
                return ret;
            }
            ArrayNode schema = ArrayNode.class.cast(schemaNode);

            if (schema.size() > 0) {
                ret = getStringsBySchema(ret, schema);
            }
        } catch (ServiceException e) {
            MisaRaLoggerFactory.getQuantityLogger().info("parse json fialed.");
        }
        return ret;
    }

    private String[] getStringsBySchema(String[] ret, ArrayNode schema) throws ServiceException {
        List<String> schemaLst = new ArrayList<>(schema.size());

        // Entries without a "name" are skipped, but an empty name aborts the whole schema. For
        // example, [{"name":"a"},{},{"name":""}] throws here, and getSchema returns an empty
        // array.
        for (JsonNode node : schema) {
            JsonNode nameNode = node.path("name");
            if (nameNode.isMissingNode()) {
                continue;
            }
            String propertyName = nameNode.asText();
            if ("".equals(propertyName) || propertyName == null) {
                throw new ServiceException("illegal schema");
            }
            schemaLst.add(propertyName);
        }
        // The zero-length ret cannot hold the list, so toArray allocates a new array of exactly
        // the list's size.
        ret = schemaLst.toArray(ret);
        return ret;
    }

    public String[] getAggregations() {
        if (info == null) {
            // The fallback is a one-element array holding "", not an empty array.
            return new String[]{""};
        }
        JsonNode node = info.path("partitionPolicies");
        if (node.isMissingNode()) {
            return new String[]{""};
        }
        ArrayNode policyNodes = ArrayNode.class.cast(node);
        List<String> aggrs = new ArrayList<>(policyNodes.size());
        for (JsonNode policyNode : policyNodes) {
            JsonNode aggrNode = policyNode.path("name");
            if (aggrNode.isMissingNode()) {
                continue;
            }
            String aggr = aggrNode.asText();
            // Unlike getSchema, an empty name is silently skipped here.
            if (aggr == null || "".equals(aggr)) {
                continue;
            }
            aggrs.add(aggr);
        }
        // The target array has one slot per policy. If entries were skipped, the trailing slots
        // are null. For example, three policies with one unnamed give {"p1","p2",null}.
        return aggrs.toArray(new String[policyNodes.size()]);
    }
}
