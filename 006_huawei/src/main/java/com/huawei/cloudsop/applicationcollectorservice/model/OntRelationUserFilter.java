/*
 * Query filter for users attached beside an ONT. Jackson reads JSON into the private fields, and
 * Java sees the values only through the getters. There are no setters, so values come only from
 * deserialization.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ONT旁挂用户查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OntRelationUserFilter {

    /**
     * 宽带账号
     */
    @JsonProperty("userName")
    private String userName = null;

    /**
     * 查询的旁挂用户类型
     */
    @JsonProperty("queryOntRelationUser")
    private String queryOntRelationUser = null;

    /**
     * get userName
     *
     * @return userName
     */
    @JsonProperty("userName")
    public String getUserName() {
        // Returns null when the request left out userName, since the field keeps its null default.
        return userName;
    }

    /**
     * get queryOntRelationUser
     *
     * @return queryOntRelationUser
     */
    @JsonProperty("queryOntRelationUser")
    public String getQueryOntRelationUser() {
        return queryOntRelationUser;
    }
}
