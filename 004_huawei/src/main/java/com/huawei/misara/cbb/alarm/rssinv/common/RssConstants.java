/*
 * Shared constants for the inventory queries: page sizes, the GET and POST endpoint paths, filter
 * operators and sort keys, HTTP header names, and the query parameter names the GET loop sends.
 */
package com.huawei.misara.cbb.alarm.rssinv.common;

public class RssConstants {

    /**
     * 查询每页条目个数默认值200
     */
    public static final int DEFAULT_LIMIT = 200;

    /**
     * 查询每页条目个数最大值
     */
    public static final int MAX_LIMIT = 1000;

    /**
     * The resource name is appended directly, so this path must keep its trailing slash.
     */
    public static final String QUERY_RES_URL = "/rest/resource/v3/instances/objects/";

    /**
     * The {className} part matches CLASS_NAME and is replaced with the resource name before
     * posting.
     */
    public static final String QUERY_RES_POST_URL = "/rest/resource/v3/instances/objects/{className}/actions/query";

    public static final String OPERATION_EQUAL = "equal";

    public static final String OPERATION_OR = "or";

    public static final String OPERATION_IN = "in";

    public static final String OPERATION_AND = "and";


    public static final String ORDER_ASC = "asc";

    public static final String FIELD = "field";

    public static final String RES_ID = "resId";

    public static final String APPLICATION_JSON = "application/json";

    public static final String CLASS_NAME = "{className}";

    public static final String CONTENT_TYPE = "Content-Type";

    public static final String ACCEPT = "Accept";

    /**
     * Java-side property name that the POST path rewrites to CONTENT_SELECTOR in the serialized
     * body.
     */
    public static final String CONTENT_SELECT = "contentSelector";

    public static final String CONTENT_SELECTOR = "content-selector";

    public static final String LIMIT = "limit";

    public static final String ORDER_BY = "orderBy";

    public static final String CONDITION = "condition";

    public static final String MARKER = "marker";

    /**
     * true
     */
    public static final String BOOL_TRUE = "true";

}
