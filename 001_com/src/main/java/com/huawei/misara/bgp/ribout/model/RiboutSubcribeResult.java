/*
 * Jackson data holder for a subscribe reply: a list of attribute key strings plus a result object
 * of type RiboutSubcribeError. Jackson reads and writes the fields directly because getter and
 * setter auto-detection is off, and unknown JSON properties are ignored on input.
 */
package com.huawei.misara.bgp.ribout.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class RiboutSubcribeResult
{
    /**
     * Starts as an empty list, so a reply without attributeKey still gives a non-null list.
     */
    @NotNull
    @Valid
    @JsonProperty("attributeKey")
    private List<String> attributeKey = new ArrayList<>();

    /**
     * 返回结果
     *
     */
    @Valid
    @JsonProperty("operatorResult")
    private RiboutSubcribeError operatorResult;

    @JsonProperty("attributeKey")
    public List<String> getAttributeKey()
    {
        return attributeKey;
    }

    @JsonProperty("operatorResult")
    public RiboutSubcribeError getOperatorResult()
    {
        return operatorResult;
    }

    @JsonProperty("attributeKey")
    public void setAttributeKey(List<String> attributeKey)
    {
        // Stores the given list itself, not a copy, and accepts null.
        this.attributeKey = attributeKey;
    }

    @JsonProperty("operatorResult")
    public void setOperatorResult(RiboutSubcribeError operatorResult)
    {
        this.operatorResult = operatorResult;
    }
}
