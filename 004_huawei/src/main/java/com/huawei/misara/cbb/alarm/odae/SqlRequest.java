/*
 * Carries the body of a SQL query call: the SQL text, its argument list and an optional context
 * map.
 */
package com.huawei.misara.cbb.alarm.odae;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

/**
 * With NON_NULL, Jackson omits any field left null. A request built without a context therefore
 * serializes only query and args.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SqlRequest {

    private String query;
    private List<Object> args;
    private Map<String,Object> context;

    @Override
    public String toString() {
        return "SqlRequest(query=" + this.getQuery() + ", args=" + this.getArgs() + ", context=" + this.getContext() + ")";
    }

    public String getQuery() {
        return this.query;
    }

    public List<Object> getArgs() {
        return this.args;
    }

    public Map<String,Object> getContext() {
        return this.context;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setArgs(List<Object> args) {
        this.args = args;
    }

    public void setContext(Map<String,Object> context) {
        this.context = context;
    }
}
