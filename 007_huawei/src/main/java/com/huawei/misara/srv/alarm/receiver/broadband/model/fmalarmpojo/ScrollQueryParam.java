package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

import java.util.List;

/**
 * Query param
 *
 */
public class ScrollQueryParam extends Param {
    private QueryBean query;

    private String iterator;

    private int size;

    private List<String> fields;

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
     * @return iterator
     */
    public String getIterator() {
        return iterator;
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
     * getter
     *
     * @return fields
     */
    public List<String> getFields() {
        return fields;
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
     * @param iterator iterator
     */
    public void setIterator(String iterator) {
        this.iterator = iterator;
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
     * setter
     *
     * @param fields fields
     */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    /**
     * Query
     */
    public static class QueryBean {
        private List<Param.FiltersBean> filters;

        private String expression;

        /**
         * getter
         *
         * @return filters
         */
        public List<Param.FiltersBean> getFilters() {
            return filters;
        }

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
         * @param filters filters
         */
        public void setFilters(List<Param.FiltersBean> filters) {
            this.filters = filters;
        }

        /**
         * setter
         *
         * @param expression expression
         */
        public void setExpression(String expression) {
            this.expression = expression;
        }
    }
}
