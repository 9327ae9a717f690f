/*
 * Runnable demonstration that calls the library entry points the way their callers do and prints
 * each result as JSON. main first reads the device domains. It then drives each of the tenant,
 * leased-line and connection handlers with one empty added row of that handler's own resource
 * type. Next it feeds two IP-interface rows to the IP-interface change handler and maps the NE
 * sets of two lines to domain types. Finally it reads Tenant inventory attributes.
 */
package com.huawei.misara.srv;

import com.huawei.domaintype.DomainTypeConverter;
import com.huawei.domaintype.DomainTypeHelper;
import com.huawei.misara.srv.handlers.connection.ConnectionHandler;
import com.huawei.misara.srv.handlers.leasedline.LeasedLineHandler;
import com.huawei.misara.srv.handlers.tenant.TenantHandler;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.handler.IResChgHandler;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.handlers.leasedline.IpinterfaceChgHandler;
import com.misara.srv.utils.DomainTypeUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Example of 002: calls the library's entries the way the inventory-change framework and other callers do, against
 * the platform stand-in at misara.gateway (answers in 002_com/examples/platform-data), and prints what came back.
 */
public final class Example {
    /**
     * The private constructor keeps the class from being instantiated, so only main is used.
     */
    private Example() {
    }

    public static void main(String[] args) {
        print("DomainTypeHelper.queryDeviceDomain", DomainTypeHelper.queryDeviceDomain());

        // the framework constructs the handlers and hands them the changes of their resource type
        for (IResChgHandler handler : List.of(new TenantHandler(), new LeasedLineHandler(), new ConnectionHandler())) {
            InvResType type = handler.getResType();
            // Each handler is passed the type it reports through getResType, so the call matches
            // the type that handler was built for.
            print(type + " handleResAdd", handler.handleResAdd(type, List.of(new HashMap<>())).getAddDatas());
        }
        List<Map<String, Object>> added = List.of(ipInterface("if-1", "ne-1"), ipInterface("if-2", "ne-2"));
        IpinterfaceChgHandler ipHandler = new IpinterfaceChgHandler();
        // The two rows point at ne-1 and ne-2, the same NEs that line-1 uses below.
        print("IpinterfaceChgHandler.handleResAdd", ipHandler.handleResAdd(ipHandler.getResType(), added).getAddDatas());

        Map<Object, Set<Object>> lineNes = new LinkedHashMap<>();
        lineNes.put("line-1", new LinkedHashSet<>(List.of("ne-1", "ne-2")));
        lineNes.put("line-2", Set.of("ne-3"));
        print("DomainTypeConverter.getDomainTypeByNeCommonUuids",
            new DomainTypeConverter().getDomainTypeByNeCommonUuids(lineNes));

        // The last argument is null here; DomainTypeUtilTest fills it with dsrc-1 and sees it sent
        // as dsrcIDList.
        print("DomainTypeUtil.getGPInv", DomainTypeUtil.getGPInv("Tenant", List.of("name", "area1"), Map.of(), null));
    }

    /**
     * Keys carry the ANLY.IPInterface. prefix, and commonuuid is derived from the uuid, so if-1
     * gets c-if-1.
     */
    private static Map<String, Object> ipInterface(String uuid, String devUuid) {
        Map<String, Object> row = new HashMap<>();
        row.put("ANLY.IPInterface.uuid", uuid);
        row.put("ANLY.IPInterface.commonuuid", "c-" + uuid);
        row.put("ANLY.IPInterface.devUuid", devUuid);
        return row;
    }

    private static void print(String call, Object result) {
        // Each line reads as the call's label, then an arrow, then the result serialized by
        // JsonUtil.
        System.out.println(call + " -> " + JsonUtil.toJson(result));
    }
}
