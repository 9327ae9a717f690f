/*
 * Stand-in for the NCE analyzer inventory CBB manager of NE product names and their analysis domain types.
 * The map is read from the inventory service over REST (GET /rest/perfinvolapanlyservice/v1/nedomains,
 * JSON {productName: [domainType, ...]}) and kept once it was read.
 */
package com.huawei.nce.anly.inv.cbb;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Product name to domain types.
 */
public final class EquNeAndDomainMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(EquNeAndDomainMgr.class);

    private static final String URL = "/rest/perfinvolapanlyservice/v1/nedomains";

    private static final EquNeAndDomainMgr INSTANCE = new EquNeAndDomainMgr();

    private volatile Map<String, Set<String>> domainMap;

    private EquNeAndDomainMgr() {
    }

    public static EquNeAndDomainMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Product name to its domain types.
     *
     * @return the map, empty when the inventory service can not be read
     */
    public Map<String, Set<String>> getDomainMap() {
        if (domainMap == null) {
            try {
                domainMap = InvRest.call("GET", URL, null, new TypeReference<Map<String, Set<String>>>() { });
            } catch (ServiceException e) {
                LOGGER.error("read NE domain map failed: {}", e.getMessage());
                return Collections.emptyMap();
            }
        }
        return domainMap;
    }
}
