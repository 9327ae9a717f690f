/*
 * Keeps a static set of edge equipment roles, read lazily from the GroupFaultEdgeEquipment
 * configuration key, with each role's priority set by its position. getSupportEdgeEquipmentList
 * and isEdgeEquipment fill the set on first use, while getPriority reads it as it stands, so
 * before either of those runs getPriority finds nothing and returns the default.
 */
package com.huawei.utraffic.srv.pathview.groupfault.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.pathview.groupfault.model.EdgeEquipment;
import com.huawei.misara.srv.util.ConfigDaoUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class EdgeEquipmentMgr {
    private EdgeEquipmentMgr() {
    }

    private static Set<EdgeEquipment> edgeEquipmentList = new HashSet<>();

    private static final String EDGEEQUIPMENT = "GroupFaultEdgeEquipment";

    private static final int DEFAULT_PRIORITY = 2;

    private static final Logger LOGGER = OssLogFactory.getLogger(EdgeEquipmentMgr.class);

    private static void initEdgeEquipmentList() {
        // The set is filled only while empty; if the config value is missing, it stays empty and
        // the next call reads the config again.
        if (edgeEquipmentList.isEmpty()) {
            String roleList = ConfigDaoUtil.getConfigValueByKey(EDGEEQUIPMENT);
            if (StringUtils.isEmpty(roleList)) {
                LOGGER.error("roleList is null, failed to read value by key [{}]", EDGEEQUIPMENT);
                return;
            }

            // Roles are split on "-" and numbered from 2 upward, so "CR-OLT" gives CR priority 2
            // and OLT priority 3.
            String[] roleListStr = roleList.split("-");
            int priority = DEFAULT_PRIORITY;
            for (String role : roleListStr) {
                edgeEquipmentList.add(new EdgeEquipment(role, priority));
                priority++;
            }
        }
    }

    public static Set<EdgeEquipment> getSupportEdgeEquipmentList() {
        initEdgeEquipmentList();
        return edgeEquipmentList;
    }

    public static boolean isEdgeEquipment(String role) {
        initEdgeEquipmentList();
        // Probes with the role upper-cased in the default locale; whether it matches depends on
        // EdgeEquipment's equals and hashCode.
        return edgeEquipmentList.contains(new EdgeEquipment(role.toUpperCase(Locale.getDefault())));
    }

    /**
     * Compares roles exactly and case-sensitively; an unknown role gets 2, the same priority as
     * the first configured role.
     */
    public static int getPriority(String role) {
        for (EdgeEquipment e : edgeEquipmentList) {
            if (e.getRole().equals(role)) {
                return e.getPriority();
            }
        }

        return DEFAULT_PRIORITY;
    }
}
