/*
 * Jackson type token that deserializes JSON into a List of TraceBlockFlowResp elements.
 */
package com.huawei.misara.blockflow.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowResp;

import java.util.List;

public class TraceBlockFLowRespTypeReference<T> extends TypeReference<List<TraceBlockFlowResp>>
{
}
