/*
 * Holds the fields of a subscription request as a mutable bean on top of the inherited Param
 * fields: a url and method string, a sequence flag, a nested condition and a list of changed field
 * names. The condition in turn carries a data type, a size and a query made of an expression plus
 * a list of Param.FiltersBean filters. No method validates or combines values, and each setter
 * just stores its argument, so callers fill the object step by step before handing it on.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

import java.util.List;

/**
 * 订阅入参模型
 *
 */
public class SubscribeNewParam extends Param {
    private String url;

    private String method;

    /**
     * A primitive, so an unset flag reads as false rather than null through isSubscribeSequece.
     */
    private boolean subscribeSequece;

    /**
     * Stays null until setCondition is called, so callers reading getCondition().getQuery() must
     * set it first.
     */
    private ConditionBean condition;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getChangedFields.
     */
    private List<String> changedFields;

    /**
     * getter
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * getter
     *
     * @return method
     */
    public String getMethod() {
        return method;
    }

    /**
     * getter
     *
     * @return subscribeSequece
     */
    public boolean isSubscribeSequece() {
        return subscribeSequece;
    }

    /**
     * getter
     *
     * @return condition
     */
    public ConditionBean getCondition() {
        return condition;
    }

    /**
     * getter
     *
     * @return changedFields
     */
    public List<String> getChangedFields() {
        return changedFields;
    }

    /**
     * setter
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setter
     *
     * @param method method
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * setter
     *
     * @param subscribeSequece subscribeSequece
     */
    public void setSubscribeSequece(boolean subscribeSequece) {
        this.subscribeSequece = subscribeSequece;
    }

    /**
     * setter
     *
     * @param condition condition
     */
    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    /**
     * setter
     *
     * @param changedFields changedFields
     */
    public void setChangedFields(List<String> changedFields) {
        this.changedFields = changedFields;
    }

    /**
     * condition
     */
    public static class ConditionBean {
        private String dataType;

        private QueryBean query;

        /**
         * A primitive int that reads 0 when never set, which can't be told apart from an explicit
         * 0.
         */
        private int size;

        /**
         * getter
         *
         * @return dataType
         */
        public String getDataType() {
            return dataType;
        }

        /**
         * getter
         *
         * @return query
         */
        public QueryBean getQuery() {
            return query;
        }

        /**
         * getter
         *
         * @return size
         */
        public int getSize() {
            return size;
        }

        /**
         * setter
         *
         * @param dataType dataType
         */
        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        /**
         * setter
         *
         * @param query query
         */
        public void setQuery(QueryBean query) {
            this.query = query;
        }

        /**
         * setter
         *
         * @param size size
         */
        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Query
         */
        public static class QueryBean {
            /**
             * This QueryBean is its own nested type, separate from ScrollQueryParam.QueryBean even
             * though both hold an expression and a filter list, so the two are not
             * interchangeable.
             */
            private String expression;

            /**
             * Typed with the FiltersBean nested in Param, the same element type that
             * ScrollQueryParam's query uses.
             */
            private List<Param.FiltersBean> filters;

            /**
             * getter
             *
             * @return expression
             */
            public String getExpression() {
                return expression;
            }

            /**
             * setter
             *
             * @param expression expression
             */
            public void setExpression(String expression) {
                this.expression = expression;
            }

            /**
             * getter
             *
             * @return filters
             */
            public List<Param.FiltersBean> getFilters() {
                return filters;
            }

            /**
             * setter
             *
             * @param filters filters
             */
            public void setFilters(List<Param.FiltersBean> filters) {
                // Stores the list as given, including null, and nothing here copies or checks it.
                this.filters = filters;
            }
        }
    }
}
