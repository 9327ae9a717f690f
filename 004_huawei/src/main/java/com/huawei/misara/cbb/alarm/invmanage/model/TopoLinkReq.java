/*
 * Describes a paged query for topology links: link kind, fields to return, a filter map from each
 * field to its allowed values, sort orders, page size and page number. copy yields a new request
 * that shares these references.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import java.util.List;
import java.util.Map;

public class TopoLinkReq {
    LinkTypeEnum linkType;
    List<String> fields;
    Map<String,List<String>> filter;
    List<Order> sort;
    int pagesize;
    int pagenum;
    /**
     * Shallow copy. setPagenum on the copy changes only the copy, while the fields, filter and
     * sort collections stay shared with this request.
     */
    public TopoLinkReq copy(){
        TopoLinkReq topoLinkReq=new TopoLinkReq();
        topoLinkReq.setFields(fields);
        topoLinkReq.setFilter(filter);
        topoLinkReq.setLinkType(linkType);
        topoLinkReq.setPagenum(pagenum);
        topoLinkReq.setPageSize(pagesize);
        topoLinkReq.setSort(sort);
        return topoLinkReq;
    }

    /**
     * The getter and setter are named pageSize although the field is pagesize, so bean-style
     * mapping exposes the property as pageSize.
     */
    public int getPageSize() {
        return pagesize;
    }

    public void setPageSize(int pagesize) {
        this.pagesize = pagesize;
    }



    public void setLinkType(LinkTypeEnum linkType) {
        this.linkType = linkType;
    }

    public LinkTypeEnum getLinkType() {
        return linkType;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFilter(Map<String, List<String>> filter) {
        this.filter = filter;
    }

    public Map<String, List<String>> getFilter() {
        return filter;
    }

    public void setSort(List<Order> sort) {
        this.sort = sort;
    }

    public List<Order> getSort() {
        return sort;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getPagenum() {
        return pagenum;
    }
}
