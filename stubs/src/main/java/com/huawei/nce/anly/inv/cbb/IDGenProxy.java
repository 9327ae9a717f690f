/*
 * Stand-in for the NCE analyzer inventory CBB proxy of the inventory ID generator: maps external ids (exid) to
 * long ids (uuid). Both calls go over REST to the ID generator service:
 * POST /rest/invidgeneratorservice/v1/longids/query with [exid, ...] and
 * POST /rest/invidgeneratorservice/v1/longids with [{"exid": .., "uuid": ..}, ...];
 * both answer [{"exid": .., "uuid": ..}, ...].
 */
package com.huawei.nce.anly.inv.cbb;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Long ids of external ids.
 */
public final class IDGenProxy {
    private static final String QUERY_URL = "/rest/invidgeneratorservice/v1/longids/query";

    private static final String CREATE_URL = "/rest/invidgeneratorservice/v1/longids";

    private static final TypeReference<List<Map<String, String>>> ID_LIST =
        new TypeReference<List<Map<String, String>>>() { };

    private IDGenProxy() {
    }

    /**
     * Looks up the long ids already given to external ids.
     *
     * @param exids external ids
     * @return {"exid", "uuid"} of the ids that are known
     * @throws ServiceException when the ID generator can not be asked
     */
    public static List<Map<String, String>> getIDMapByExids(List<String> exids) throws ServiceException {
        return InvRest.call("POST", QUERY_URL, exids, ID_LIST);
    }

    /**
     * Registers long ids for external ids.
     *
     * @param ids {"exid", "uuid"} pairs to register
     * @return the registered pairs
     * @throws ServiceException when the ID generator refuses them
     * @throws IOException declared by the CBB for reading the answer
     */
    public static List<Map<String, String>> createLongidsByExids(List<Map<String, String>> ids)
        throws ServiceException, IOException {
        return InvRest.call("POST", CREATE_URL, ids, ID_LIST);
    }
}
