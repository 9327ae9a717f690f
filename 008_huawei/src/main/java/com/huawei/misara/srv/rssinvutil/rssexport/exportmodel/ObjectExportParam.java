package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

public class ObjectExportParam {
    private ObjectExportQueryParam query;
    private ObjectMapping mapping;
    private ExportConfig export;

    public ObjectExportParam(ObjectExportQueryParam query, ExportConfig export) {
        this.query = query;
        this.export = export;
    }

    /**
     * get query
     *
     * @return query
     */
    public ObjectExportQueryParam getQuery() {
        return query;
    }

    /**
     * get mapping
     *
     * @return mapping
     */
    public ObjectMapping getMapping() {
        return mapping;
    }

    /**
     * get export
     *
     * @return export
     */
    public ExportConfig getExport() {
        return export;
    }

    /**
     * set query
     *
     * @param query query
     */
    public void setQuery(ObjectExportQueryParam query) {
        this.query = query;
    }

    /**
     * set mapping
     *
     * @param mapping mapping
     */
    public void setMapping(ObjectMapping mapping) {
        this.mapping = mapping;
    }

    /**
     * set export config
     *
     * @param export export
     */
    public void setExport(ExportConfig export) {
        this.export = export;
    }

    public ObjectExportParam(ObjectExportQueryParam query, ObjectMapping mapping, ExportConfig export) {
        this.query = query;
        this.mapping = mapping;
        this.export = export;
    }
}
