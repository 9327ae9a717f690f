/*
 * Jackson data holder for an unsubscribe reply: a success flag plus a RiboutSubcribeError result,
 * read and written through the fields with unknown JSON properties ignored.
 */
package com.huawei.misara.bgp.ribout.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class RiboutUnSubcribeResult
{
    /**
     * 是否成功
     *
     */
    @NotNull
    @Valid
    @JsonProperty("success")
    private boolean success;

    /**
     * 返回结果
     *
     */
    @Valid
    @JsonProperty("operatorResult")
    private RiboutSubcribeError operatorResult;

    /**
     * This getter has no JsonProperty, but the success field is still serialized because field
     * visibility is ANY. A reply without success leaves the primitive at false.
     */
    public boolean isSuccess()
    {
        return success;
    }

    public RiboutSubcribeError getOperatorResult()
    {
        return operatorResult;
    }

    @JsonProperty("success")
    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    @JsonProperty("operatorResult")
    public void setOperatorResult(RiboutSubcribeError operatorResult)
    {
        this.operatorResult = operatorResult;
    }
}
