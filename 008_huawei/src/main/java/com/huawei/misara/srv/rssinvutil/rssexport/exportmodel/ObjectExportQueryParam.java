package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

import java.util.List;

public class ObjectExportQueryParam {
    private String className;
    private String version;
    private List<String> columnFilter;
    private Condition rowFilter;

    /**
     * constructor
     *
     * @param className class name
     */
    public ObjectExportQueryParam(String className) {
        this.className = className;
    }

    /**
     * set class name
     *
     * @param className class name
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * set version
     *
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * set column filter
     *
     * @param columnFilter column filter
     */
    public void setColumnFilter(List<String> columnFilter) {
        this.columnFilter = columnFilter;
    }

    /**
     * set row filter
     *
     * @param rowFilter row filter
     */
    public void setRowFilter(Condition rowFilter) {
        this.rowFilter = rowFilter;
    }

    /**
     * get class name
     *
     * @return class name
     */
    public String getClassName() {
        return className;
    }

    /**
     * get version
     *
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * get column filter
     *
     * @return column filter
     */
    public List<String> getColumnFilter() {
        return columnFilter;
    }

    /**
     * get row filter
     *
     * @return row filter
     */
    public Condition getRowFilter() {
        return rowFilter;
    }

    public static class Condition {
        List<PropertyFilterCondition> simple;

        public List<PropertyFilterCondition> getSimple() {
            return simple;
        }

        /**
         * set simple filter condition
         *
         * @param simple simple filter condition
         */
        public void setSimple(List<PropertyFilterCondition> simple) {
            this.simple = simple;
        }

        /**
         * constructor
         *
         * @param simple simple
         */
        public Condition(List<PropertyFilterCondition> simple) {
            this.simple = simple;
        }
    }
}
