/*
 * Builds the optical power thresholds for one ONT. The "byClass" key-value flag picks the path.
 * When it is true, the ONT's optical module type and subtype are read from historical inventory
 * and used to query a per-module threshold table. That path falls back to the global
 * OntMax/OntMin/OntMaxTx/OntMinTx key-value entries when no row matches. When the flag is false,
 * the global entries are used directly.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.OntThresholdResourceDelegate;
import com.huawei.cloudsop.videoexpanalyseservice.model.OntThreshold;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.srv.common.dao.OpModuleThresholdDBMgr;
import com.huawei.misara.srv.common.dao.VideoKeyValueDBMgr;
import com.huawei.utraffic.srv.invutil.OnuInvQueryUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 阈值配置
 *
 */
@Component
public class OntThresholdResourceDelegateImpl implements OntThresholdResourceDelegate {

    private static final Logger LOGGER = OssLogFactory.getLogger(OntThresholdResourceDelegateImpl.class);

    @Autowired
    private VideoKeyValueDBMgr videoKeyValueDBMgr;

    @Autowired
    private OpModuleThresholdDBMgr opModuleThresholdDBMgr;

    @Override
    public OntThreshold getOntThreshold(HttpContext context, String ontuuid) throws ServiceException {
        VideoKeyValueEntry thresholdType = videoKeyValueDBMgr.getKeyValue("byClass");
        // Boolean.valueOf yields true only for the text "true", ignoring case, so a null or any
        // other value selects the global thresholds.
        boolean byClass = Boolean.valueOf(thresholdType.getAttrValue());
        if (byClass) {
            return getOntThresholdClass(ontuuid);
        } else {
            return getOntThreshold();
        }
    }

    /**
     * Turns a key-value entry into a decimal bound. It returns null for a missing entry or
     * non-numeric text, so that bound stays unset instead of failing the whole request.
     */
    private BigDecimal getValue(VideoKeyValueEntry value, String key) {
        if (value == null) {
            LOGGER.warn("value is null,key is {}", key);
            return null;
        }
        try {
            return new BigDecimal(value.getAttrValue());
        } catch (NumberFormatException e) {
            LOGGER.warn("threshold is not number.", e.getMessage());
            return null;
        }
    }

    /**
     * Each of the four bounds is read and parsed on its own, so one missing key leaves only that
     * field null. For example, an absent OntMinTx gives a threshold with txPowerMin null and the
     * other three filled.
     */
    private OntThreshold getOntThreshold() {
        OntThreshold ontthreshold = new OntThreshold();
        VideoKeyValueEntry ontMax = videoKeyValueDBMgr.getKeyValue("OntMax");
        VideoKeyValueEntry ontMin = videoKeyValueDBMgr.getKeyValue("OntMin");
        ontthreshold.setRxPowerMax(getValue(ontMax, "OntMax"));
        ontthreshold.setRxPowerMin(getValue(ontMin, "OntMin"));

        VideoKeyValueEntry ontMaxTx = videoKeyValueDBMgr.getKeyValue("OntMaxTx");
        VideoKeyValueEntry ontMinTx = videoKeyValueDBMgr.getKeyValue("OntMinTx");
        ontthreshold.setTxPowerMax(getValue(ontMaxTx, "OntMaxTx"));
        ontthreshold.setTxPowerMin(getValue(ontMinTx, "OntMinTx"));
        return ontthreshold;
    }

    private OntThreshold getOntThresholdClass(String ontuuid) {
        Map<String, String> type = OnuInvQueryUtil.getHisOnuTypeById(ontuuid);
        // An ONT with no inventory record gets an empty threshold, not the global values.
        if (type == null) {
            return new OntThreshold();
        }
        try {
            // Integer.parseInt also throws NumberFormatException on a null string, so a missing
            // type or subtype attribute ends in the catch below and an empty threshold.
            int opticalModuleType = Integer.parseInt(type.get("opticalModuleType"));
            int opticsModuleSubType = Integer.parseInt(type.get("opticsModuleSubType"));
            Map<String, Object> params = new HashMap<>(2);
            params.put("opticalModuleType", opticalModuleType);
            params.put("opticsModuleSubType", opticsModuleSubType);
            OntThreshold ontThreshold = opModuleThresholdDBMgr.getOpthreshold(params);
            if (ontThreshold != null) {
                return ontThreshold;
            }
            // The module type parsed, but no per-module row exists, so the global key-value
            // thresholds apply.
            return getOntThreshold();
        } catch (NumberFormatException e) {
            LOGGER.error("opticalModuleType is not number.", e.getMessage());
            return new OntThreshold();
        }
    }
}
