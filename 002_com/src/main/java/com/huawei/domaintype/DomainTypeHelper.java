/*
 * Static helpers for domain-type strings, plus the lookup that decides the domain type applied to
 * isPtn6900 products. DomainTypeConverter uses getNeIds and the split and join pair to flatten id
 * groups and merge comma-separated types. getPtn69DomainType turns the list from
 * queryDeviceDomain, a REST GET, into one or two type names. Each failure path of the query ends
 * in an empty list, which makes getPtn69DomainType return the empty string.
 */
package com.huawei.domaintype;

import com.alibaba.fastjson.JSONObject;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 域类型转换辅助类
 *
 */
public final class DomainTypeHelper {
    private static final Logger LOGGER = OssLogFactory.getLogger(DomainTypeHelper.class);
    private static final int NUMOFSTATUS = 200;

    private DomainTypeHelper() {
    }

    /**
     * 获取所有网络单元Id集合
     *
     * @param id2NeCommonUuids map, 每个id对应一组网络单元Id
     * @return 网络单元的Id集合
     */
    public static Set<Object> getNeIds(Map<Object, Set<Object>> id2NeCommonUuids) {
        Set<Object> neIds = Sets.newHashSet();
        for (Map.Entry<Object, Set<Object>> id2NeCommonUuidsEntry : id2NeCommonUuids.entrySet()) {
            neIds.addAll(id2NeCommonUuidsEntry.getValue());
        }
        return neIds;
    }

    /**
     * 把域类型集合变成逗号分隔的字符串
     *
     * @param domainTypes 域类型集合
     * @return 逗号分隔的字符串, 如果域类型集合为null时, 返回空串
     */
    public static String toDomainTypesString(Set<String> domainTypes) {
        if (domainTypes == null) {
            return "";
        }
        StringJoiner joiner = new StringJoiner(",");
        for (String domainType : domainTypes) {
            joiner.add(domainType);
        }
        return joiner.toString();
    }

    @VisibleForTesting
    public static Collection<String> splitDomainTypes(String domainTypeString) {
        // 使用","分隔符分割并修剪空格，_free_, ptn -> _free_,ptn
        String[] domainTypes = domainTypeString.split(",");
        // Splitting "ip,,ptn" yields ip and ptn because the empty middle piece is filtered out.
        // The list may hold duplicates, which the caller's set removes.
        return Lists.newArrayList(domainTypes).stream().filter(it -> !it.isEmpty()).map(String::trim)
                .collect(Collectors.toList());
    }

    /**
     * 获取PTN6900设备的域类型
     *
     * @return 域类型，无法确定时返回空串
     */
    public static String getPtn69DomainType() {
        // Any of ptn, rtn, mstpplus or otn selects the PTN type, with IP placed first when ip is
        // also present. ip alone selects IP, and a list with none of these leaves the empty
        // string. For example, [ip, otn] gives IP and PTN joined by a comma.
        List<String> domains = queryDeviceDomain();
        String proePtn69DomainType = "";
        if (CollectionUtils.isNotEmpty(domains)) {
            if (domains.contains("ptn") || domains.contains("rtn")
                    || domains.contains("mstpplus") || domains.contains("otn")) {
                if (domains.contains("ip")) {
                    proePtn69DomainType = DomainType.IP.getName() + "," + DomainType.PTN.getName();
                    LOGGER.warn("DomainType is IP,PTN");
                } else {
                    proePtn69DomainType = DomainType.PTN.getName();
                    LOGGER.warn("DomainType is PTN");
                }
            } else if (domains.contains("ip")) {
                proePtn69DomainType = DomainType.IP.getName();
                LOGGER.warn("DomainType is IP");
            }
        }
        return proePtn69DomainType;
    }

    public static List<String> queryDeviceDomain() {
        LOGGER.warn("start query device domain!");
        RestfulParametes restfulParametes = new RestfulParametes();
        RestfulResponse response = null;
        restfulParametes.put("appId", "mobilecarrier");
        try {
            response = RestfulProxy.get("/rest/misaRa/svc-sysconfig/v1/license/domain/query", restfulParametes);
        } catch (ServiceException ex) {
            LOGGER.error("can not query domain information");
            return new ArrayList<>();
        }
        LOGGER.warn("response information is {}", JSONObject.toJSONString(response));
        String domain = null;

        // Only HTTP status 200 is accepted; a null response or any other status gives an empty
        // list. Pieces are not trimmed, so a body of "ptn, ip" yields " ip", which the exact
        // contains checks in getPtn69DomainType do not match.
        if (response == null || response.getStatus() != NUMOFSTATUS) {
            return new ArrayList<>();
        }
        domain = response.getResponseContent();
        if (StringUtils.isNotEmpty(domain)) {
            // Arrays.asList returns a fixed-size list backed by the split array, unlike the
            // resizable ArrayList returned on the other paths.
            return Arrays.asList(domain.split(","));
        } else {
            return new ArrayList<>();
        }
    }
}
