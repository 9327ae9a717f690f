/*
 * Stand-in for the NCE analyzer inventory CBB query builder (select/from/where/take/page). It builds the request
 * and the inventory service path (POST /rest/perfinvolapanlyservice/v1/invdata/query for resources,
 * /rest/perfinvolapanlyservice/v1/reldata/query for relations); the caller's sender posts it.
 * Request JSON: {"resType", "owner", "select": [..], "where": "<expression over filter ids>",
 * "filters": [{"id", "property", "operator", "value"}], "pageSize", "pageNumber"}.
 */
package com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.InvModelSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Builds and sends one inventory query.
 */
public class PerfInvQueryService {
    private static final String INV_URL = "/rest/perfinvolapanlyservice/v1/invdata/query";

    private static final String LINK_URL = "/rest/perfinvolapanlyservice/v1/reldata/query";

    private static final int DEFAULT_PAGE_SIZE = 1000;

    private List<String> columns = new ArrayList<>();

    private String resType;

    private InvModelSource owner = InvModelSource.ANLY;

    private String whereLink;

    private List<PerfInvFilterBody> wheres = new ArrayList<>();

    private int pageSize = DEFAULT_PAGE_SIZE;

    private int pageNumber = 1;

    /**
     * Properties to return.
     *
     * @param columns comma separated property names
     * @return this query
     */
    public PerfInvQueryService select(String columns) {
        this.columns = new ArrayList<>(Arrays.asList(columns.split(",")));
        return this;
    }

    public PerfInvQueryService from(String resType) {
        this.resType = resType;
        return this;
    }

    public PerfInvQueryService owner(InvModelSource owner) {
        this.owner = owner;
        return this;
    }

    /**
     * Conditions joined by an expression over their ids.
     *
     * @param whereLink e.g. "devIP and showName"
     * @param wheres the conditions
     * @return this query
     */
    public PerfInvQueryService where(String whereLink, List<PerfInvFilterBody> wheres) {
        this.whereLink = whereLink;
        this.wheres = new ArrayList<>(wheres);
        return this;
    }

    /**
     * A single condition.
     *
     * @param where the condition
     * @return this query
     */
    public PerfInvQueryService where(PerfInvFilterBody where) {
        return where(where.getId(), Arrays.asList(where));
    }

    public PerfInvQueryService take(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PerfInvQueryService page(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    /** @return the request body of the current query */
    public Map<String, Object> getRequest() {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("resType", resType);
        request.put("owner", owner.name());
        request.put("select", columns);
        request.put("where", whereLink);
        request.put("filters", wheres);
        request.put("pageSize", pageSize);
        request.put("pageNumber", pageNumber);
        return request;
    }

    /**
     * Sends the resource query.
     *
     * @param sender posts the request and reads the answer
     * @return the answer of the sender
     * @throws ServiceException when the query has no resource type
     */
    public PerfInvQueryResponse queryInventory(Function<PerfInvQueryReqBody, PerfInvQueryResponse> sender)
        throws ServiceException {
        return send(INV_URL, sender);
    }

    /**
     * Sends the relation (single hop) query.
     *
     * @param sender posts the request and reads the answer
     * @return the answer of the sender
     * @throws ServiceException when the query has no resource type
     */
    public PerfInvQueryResponse queryLink(Function<PerfInvQueryReqBody, PerfInvQueryResponse> sender)
        throws ServiceException {
        return send(LINK_URL, sender);
    }

    private PerfInvQueryResponse send(String url, Function<PerfInvQueryReqBody, PerfInvQueryResponse> sender)
        throws ServiceException {
        if (resType == null || resType.isEmpty()) {
            throw new ServiceException("inventory query without resource type");
        }
        return sender.apply(new PerfInvQueryReqBody(url, getRequest()));
    }
}
