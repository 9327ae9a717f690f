/*
 * Wraps a parsed JSON description of a dataset and reads two lists of names from it: the field
 * names under schema.fields and the names under partitionPolicies. Both getters work the same way.
 * A null document, a missing node or an empty name yields a zero-length array rather than null,
 * and entries without a name key are skipped. Parse problems show up only as a warning on the
 * quantity logger, so callers cannot tell a failure from an empty list.
 */
package com.huawei.misara.cbb.alarm.odae;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class DataSetV2 {

    /**
     * May be null; each getter checks this before reading.
     */
    private final JsonNode info;

    public DataSetV2(JsonNode json) {
        this.info = json;
    }

    public String[] getSchema() {
        // query dataset info fail
        String[] ret = new String[0];
        if (info == null) {
            return ret;
        }

        try {
            JsonNode schemaNode = info.path("schema");
            JsonNode schNode = schemaNode.path("fields");

            if (!schNode.isMissingNode()) {
                ArrayNode schema = ArrayNode.class.cast(schNode);
                List<String> schemaLst = new ArrayList<>(schema.size());

                for (JsonNode node : schema) {
                    JsonNode nameNode = node.path("name");
                    if (!nameNode.isMissingNode()) {
                        String propertyName = nameNode.asText();
                        // An empty name aborts the whole parse, not just that entry. Because ret
                        // is assigned only after the loop, fields [{"name":"a"},{"name":""}] give
                        // the caller an empty array, not ["a"].
                        if (!StringUtils.isNotEmpty(propertyName)) {
                            throw new ServiceException("illegal schema");
                        }

                        schemaLst.add(propertyName);
                    }
                }

                // When no names were collected, the preallocated zero-length array is returned as
                // is; otherwise toArray allocates a new array sized to the list.
                if (CollectionUtils.isNotEmpty(schemaLst)) {
                    ret = (String[]) schemaLst.toArray(ret);
                }
            }
        } catch (ServiceException e) {
            MisaRaLoggerFactory.getQuantityLogger().warn("parse json fialed.");
        }

        return ret;
    }

    public String[] getPolicyNames() {
        // query dataset info fail
        String[] ret = new String[0];
        if (info == null) {
            return ret;
        }

        try {
            JsonNode policyNode = info.path("partitionPolicies");
            if (!policyNode.isMissingNode()) {
                ArrayNode policy = ArrayNode.class.cast(policyNode);
                // An empty policy array leaves ret as the zero-length array.
                if (policy.size() > 0) {
                    List<String> policyList = new ArrayList<>(policy.size());

                    for (JsonNode node : policy) {
                        JsonNode nameNode = node.path("name");
                        if (!nameNode.isMissingNode()) {
                            String propertyName = nameNode.asText();
                            if ("".equals(propertyName) || propertyName == null) {
                                throw new ServiceException("illegal policy");
                            }
                            policyList.add(propertyName);
                        }
                    }
                    ret = (String[]) policyList.toArray(ret);
                }
            }
        } catch (ServiceException e) {
            MisaRaLoggerFactory.getQuantityLogger().warn("parse json failed.");
        }

        return ret;
    }
}
