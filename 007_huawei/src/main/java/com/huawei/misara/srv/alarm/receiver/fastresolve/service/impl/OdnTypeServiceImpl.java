/*
 * Looks up the ODN topology type for OLT PON ports and normalizes it. getTopoType wraps one OLT IP
 * and PON id into a query for queryOdnType. queryOdnType builds an "ip/port" key per port, gets a
 * type map for the given time from OdnApi in one bulk call, and maps each answer back to its input
 * by the same key. formatOdnType turns numeric codes or names into one of three type names.
 * getDefaultOdnType supplies the fallback, from the key-value store or P2MP, whenever a value is
 * empty or not recognized.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnQueryInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnQueryInfos;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnTypeResult;
import com.huawei.cloudsop.proactivemaintainservice.model.TopoTypeCondition;
import com.huawei.fan.odn.api.OdnApi;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IOdnTypeService;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OdnTypeServiceImpl implements IOdnTypeService {
    private static final Logger RUNLOGGER = MisaraLogFactory
            .getRunLogger(OdnTypeServiceImpl.class);

    /**
     * Key read from the key-value store to get the fallback type.
     */
    private static final String DEFAULT_ODN_TYPE = "default_odn_type";

    /**
     * Numeric codes are accepted alongside the names, and formatOdnType maps each code to the name
     * of the same kind, e.g. "1" to "P2P".
     */
    private static final String LINKTYPE_P2P_ID = "1";

    private static final String LINKTYPE_P2MP_ID = "2";

    private static final String LINKTYPE_CO_OUT_P2P_ID = "3";

    private static final String LINKTYPE_P2P = "P2P";

    private static final String LINKTYPE_P2MP = "P2MP";

    private static final String LINKTYPE_CO_OUT_P2P = "CO OUT P2P";

    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    @Override
    public String getTopoType(TopoTypeCondition condition) {
        OdnQueryInfos odnQueryInfos = new OdnQueryInfos();
        odnQueryInfos.setTime(condition.getTime());
        OdnQueryInfo queryInfo = new OdnQueryInfo();
        queryInfo.setOltIp(condition.getOltIp());
        // The PON id is sent as the OLT port, so the lookup key becomes oltIp/ponId.
        queryInfo.setOltPort(condition.getPonId());
        odnQueryInfos.setOdnQueryInfoList(Arrays.asList(queryInfo));

        List<OdnTypeResult> odnTypeResults = this.queryOdnType(odnQueryInfos);
        if (CollectionUtils.isEmpty(odnTypeResults)) {
            RUNLOGGER.error("[OdnTypeServiceImpl][getTopoType]odnTypeResults is empty.");

            return getDefaultOdnType();
        }

        // Only the first result is read; every result is already run through formatOdnType, so an
        // unknown type has already become the default here.
        String odnType = odnTypeResults.get(0).getOndType();
        RUNLOGGER.warn("[OdnTypeServiceImpl][getTopoType]odnType is {} .", odnType);
        return odnType;
    }

    @Override
    public List<OdnTypeResult> queryOdnType(OdnQueryInfos odnQueryInfos) {
        List<OdnTypeResult> result = new ArrayList<>();
        // Keys join IP and port with a slash, e.g. IP "A" and port "3" give "A/3".
        List<String> queryPorts = odnQueryInfos.getOdnQueryInfoList()
                .stream()
                .map(odnQueryInfo1 -> odnQueryInfo1.getOltIp() + "/" + odnQueryInfo1.getOltPort())
                .collect(Collectors.toList());

        // The lookup below must build the key exactly this way, or every port falls back to the
        // default type.
        Map<String, String> odnTypeMap = OdnApi.getOdnType(odnQueryInfos.getTime(), queryPorts);
        // Output keeps the input order and count; a port absent from the map gets null here, which
        // formatOdnType turns into the default.
        for (OdnQueryInfo odnQueryInfo : odnQueryInfos.getOdnQueryInfoList()) {
            OdnTypeResult odnTypeResult = new OdnTypeResult();
            odnTypeResult.setOltIp(odnQueryInfo.getOltIp());
            odnTypeResult.setOltPort(odnQueryInfo.getOltPort());
            odnTypeResult.setOndType(formatOdnType(odnTypeMap.get(odnQueryInfo.getOltIp()
                    + "/"
                    + odnQueryInfo.getOltPort())));
            result.add(odnTypeResult);
        }

        return result;
    }

    private String formatOdnType(String odnType) {
        if (StringUtils.isEmpty(odnType)) {
            return getDefaultOdnType();
        }

        // Uppercasing with the ENGLISH locale makes matching case-insensitive and independent of
        // the server locale, e.g. "p2mp" and "2" both give "P2MP".
        switch (odnType.toUpperCase(Locale.ENGLISH)) {
            case LINKTYPE_P2MP_ID:
            case LINKTYPE_P2MP:
                return LINKTYPE_P2MP;
            case LINKTYPE_P2P_ID:
            case LINKTYPE_P2P:
                return LINKTYPE_P2P;
            case LINKTYPE_CO_OUT_P2P:
            case LINKTYPE_CO_OUT_P2P_ID:
                return LINKTYPE_CO_OUT_P2P;
            default:
                return getDefaultOdnType();
        }
    }

    /**
     * The store is read on every call, and a stored value is returned as is without being
     * normalized; with no entry the result is P2MP.
     */
    private String getDefaultOdnType() {
        KeyValueEntry keyValueEntry = this.keyValueDBMgr.getKeyValue(DEFAULT_ODN_TYPE);
        if (keyValueEntry != null) {
            return keyValueEntry.getAttrValue();
        }

        return LINKTYPE_P2MP;
    }

}
