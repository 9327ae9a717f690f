/*
 * Manages per-IP SNMP settings of network elements through SnmpConfigDBMgr. It supports listing
 * with filter, sort and paging, adding by single IPs or IPv4 ranges, and updating and deleting by
 * UUID. Each stored row keeps uuid, ip, name, version and port beside the whole SNMPConfig as JSON
 * in its config column. The four secret fields are encrypted with ImplUtil.encrypt before storage
 * and cleared by toList before a config is returned, so update keeps stored ciphertext when a
 * secret is sent empty. Malformed input is thrown as a 400 error, while missing or conflicting
 * rows come back as a response with code FAILED.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.SnmpConfigDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.SNMPConfigResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.SNMPConfig;
import com.huawei.misara.utrafficbasicservice.model.SNMPList;
import com.huawei.misara.utrafficbasicservice.model.SNMPRsp;
import com.misara.cbb.common.util.JsonUtil;

import com.google.common.net.InetAddresses;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 网元SNMP配置：每个IP一条，团体字和密码加密保存，查询不返回
 */
@Component
public class SNMPConfigResourceDelegateImpl implements SNMPConfigResourceDelegate {
    /**
     * Code that failed() sets; ok() leaves the response code at its default 0.
     */
    private static final int FAILED = 1;

    /**
     * 可排序的列（JSON名到表列名）
     */
    private static final Map<String, String> SORT_COLUMNS = new LinkedHashMap<>();

    static {
        // A sort key not in this map makes getSNMPConfig reject the request, so only these column
        // names ever reach page().
        SORT_COLUMNS.put("ip", "ip");
        SORT_COLUMNS.put("neName", "ne_name");
        SORT_COLUMNS.put("version", "version");
        SORT_COLUMNS.put("port", "port");
    }

    @Autowired
    private SnmpConfigDBMgr snmpConfigDBMgr;

    @Override
    public SNMPRsp getSNMPConfig(HttpContext context, int number, int offset, String sortColumn, String orderBy)
        throws ServiceException {
        // number: 页码（从1开始），offset: 每页条数，sortColumn: 过滤条件JSON，orderBy: 排序JSON
        if (number < 1 || offset < 1) {
            // Both must be at least 1 so the skip (number - 1) * offset is never negative and each
            // page holds rows.
            throw ImplUtil.error(400, "bad page: " + number + "/" + offset);
        }
        // A blank filter or sort JSON acts as an empty map, so no filter and the default ordering
        // apply.
        Map<?, ?> filter = StringUtils.isBlank(sortColumn) ? Collections.emptyMap()
            : ImplUtil.fromJson(sortColumn, Map.class);
        Map<?, ?> sort = StringUtils.isBlank(orderBy) ? Collections.emptyMap() : ImplUtil.fromJson(orderBy, Map.class);
        String column = "ip";
        String order = "DESC";
        if (!sort.isEmpty()) {
            // Only the first entry the parsed sort map yields is used; e.g. {"neName":"asc"} gives
            // column ne_name and order ASC.
            Map.Entry<?, ?> first = sort.entrySet().iterator().next();
            column = SORT_COLUMNS.get(String.valueOf(first.getKey()));
            order = String.valueOf(first.getValue()).toUpperCase();
            // An unknown key, or an order other than asc or desc in any case, fails with 400.
            if (column == null || !("ASC".equals(order) || "DESC".equals(order))) {
                throw ImplUtil.error(400, "bad sortMap: " + orderBy);
            }
        }
        // Missing filter keys stay null, and the same ip and neName feed both count and page, so
        // total is the filtered count, not the page size.
        String ip = filter.get("ip") == null ? null : String.valueOf(filter.get("ip"));
        String neName = filter.get("neName") == null ? null : String.valueOf(filter.get("neName"));
        SNMPRsp rsp = ok("success");
        rsp.setTotal(snmpConfigDBMgr.count(ip, neName));
        // Page 3 with 20 rows per page skips 40 and returns rows 41 to 60.
        for (Map<String, Object> row : snmpConfigDBMgr.page(ip, neName, column, order, offset,
            (number - 1) * offset)) {
            rsp.getSnmpList().add(toList(row));
        }
        return rsp;
    }

    @Override
    public SNMPRsp updateSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException {
        SNMPConfig config = requireConfig(snmpList);
        // Duplicate UUIDs collapse here, so the size check compares distinct ids with rows found.
        Set<String> uuids = new LinkedHashSet<>(snmpList.getUuidList());
        List<Map<String, Object>> rows = snmpConfigDBMgr.getByUuids(uuids);
        // If any UUID has no row, nothing is updated and a FAILED response names the requested
        // set.
        if (uuids.isEmpty() || rows.size() != uuids.size()) {
            return failed("SNMP configuration not found: " + uuids);
        }
        for (Map<String, Object> row : rows) {
            // The old config is read only for its encrypted secrets.
            SNMPConfig old = ImplUtil.fromJson((String) row.get("config"), SNMPConfig.class);
            // A JSON round trip gives each row its own copy of the request config, so the setters
            // below never change config or another row's copy.
            SNMPConfig merged = ImplUtil.fromJson(JsonUtil.toJson(config), SNMPConfig.class);
            // The IP comes from the row, so an update never moves a config to another address.
            merged.setIp((String) row.get("ip"));
            // 未给出的团体字和密码保持原值（查询不返回它们）
            merged.setCommunityRD(keepOrEncrypt(config.getCommunityRD(), old.getCommunityRD()));
            merged.setCommunityWR(keepOrEncrypt(config.getCommunityWR(), old.getCommunityWR()));
            merged.setAuthPswd(keepOrEncrypt(config.getAuthPswd(), old.getAuthPswd()));
            merged.setPrivPswd(keepOrEncrypt(config.getPrivPswd(), old.getPrivPswd()));
            // Columns are rewritten from the merged config together with its full JSON, keeping
            // both in step.
            snmpConfigDBMgr.update((String) row.get("uuid"), merged.getNeName(), version(merged), merged.getPort(),
                JsonUtil.toJson(merged));
        }
        SNMPRsp rsp = ok("updated");
        rsp.setTotal(rows.size());
        return rsp;
    }

    @Override
    public SNMPRsp addSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException {
        SNMPConfig config = requireConfig(snmpList);
        Set<String> ips = new LinkedHashSet<>();
        // The LinkedHashSet drops an IP repeated across entries and keeps first-seen order; null
        // or empty entries add nothing.
        for (List<String> range : snmpList.getIpArray()) {
            ips.addAll(expand(range));
        }
        if (ips.isEmpty()) {
            throw ImplUtil.error(400, "no IP given");
        }
        // All IPs are checked before any insert, so one existing IP rejects the whole request and
        // nothing is written.
        List<String> existing = snmpConfigDBMgr.existingIps(ips);
        if (!existing.isEmpty()) {
            return failed("SNMP configuration exists for " + existing);
        }
        SNMPRsp rsp = ok("added");
        for (String ip : ips) {
            // A fresh copy per IP, as in update; secrets are then encrypted from the request's
            // plain values.
            SNMPConfig stored = ImplUtil.fromJson(JsonUtil.toJson(config), SNMPConfig.class);
            stored.setIp(ip);
            stored.setCommunityRD(ImplUtil.encrypt(config.getCommunityRD()));
            stored.setCommunityWR(ImplUtil.encrypt(config.getCommunityWR()));
            stored.setAuthPswd(ImplUtil.encrypt(config.getAuthPswd()));
            stored.setPrivPswd(ImplUtil.encrypt(config.getPrivPswd()));
            String uuid = UUID.randomUUID().toString();
            snmpConfigDBMgr.insert(uuid, ip, stored.getNeName(), version(stored), stored.getPort(),
                JsonUtil.toJson(stored));
            // Each added IP is returned with its new UUID, the id that update and delete take.
            SNMPList added = new SNMPList();
            added.getIpArray().add(Collections.singletonList(ip));
            added.getUuidList().add(uuid);
            rsp.getSnmpList().add(added);
        }
        rsp.setTotal(ips.size());
        return rsp;
    }

    @Override
    public SNMPRsp delSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException {
        if (snmpList == null || snmpList.getUuidList().isEmpty()) {
            throw ImplUtil.error(400, "no uuid given");
        }
        SNMPRsp rsp = ok("deleted");
        // Duplicate UUIDs collapse before delete; total is whatever delete returns.
        rsp.setTotal(snmpConfigDBMgr.delete(new LinkedHashSet<>(snmpList.getUuidList())));
        return rsp;
    }

    private static SNMPConfig requireConfig(SNMPList snmpList) throws ServiceException {
        if (snmpList == null || snmpList.getSnmpConfig() == null) {
            throw ImplUtil.error(400, "no snmpConfig given");
        }
        // Required because version() writes its name() into the version column.
        if (snmpList.getSnmpConfig().getVersion() == null) {
            throw ImplUtil.error(400, "no SNMP version given");
        }
        return snmpList.getSnmpConfig();
    }

    /**
     * 展开一个IP项：[ip] 或 [起始IPv4, 结束IPv4]
     */
    private static List<String> expand(List<String> range) throws ServiceException {
        List<String> ips = new ArrayList<>();
        if (range == null || range.isEmpty()) {
            return ips;
        }
        for (String ip : range) {
            // Every element is checked first, so a malformed end address also fails the request.
            if (ip == null || !InetAddresses.isInetAddress(ip.trim())) {
                throw ImplUtil.error(400, "bad IP: " + ip);
            }
        }
        InetAddress first = InetAddresses.forString(range.get(0).trim());
        if (range.size() == 1) {
            // toAddrString gives canonical text, so two spellings of one address dedupe in the
            // caller's set.
            ips.add(InetAddresses.toAddrString(first));
            return ips;
        }
        InetAddress last = InetAddresses.forString(range.get(range.size() - 1).trim());
        // A range must have exactly two entries, both IPv4; an IPv6 pair or three entries fails.
        if (range.size() != 2 || !(first instanceof Inet4Address) || !(last instanceof Inet4Address)) {
            throw ImplUtil.error(400, "an IP range is two IPv4 addresses: " + range);
        }
        long start = InetAddresses.coerceToInteger(first) & 0xFFFFFFFFL;
        long end = InetAddresses.coerceToInteger(last) & 0xFFFFFFFFL;
        if (end < start) {
            throw ImplUtil.error(400, "bad IP range: " + range);
        }
        for (long value = start; value <= end; value++) {
            ips.add(InetAddresses.toAddrString(InetAddresses.fromInteger((int) value)));
        }
        return ips;
    }

    private static String keepOrEncrypt(String given, String stored) throws ServiceException {
        // Null or empty input keeps the stored ciphertext; anything else is encrypted anew.
        return StringUtils.isEmpty(given) ? stored : ImplUtil.encrypt(given);
    }

    private static String version(SNMPConfig config) {
        return config.getVersion() == null ? null : config.getVersion().name();
    }

    private static SNMPList toList(Map<String, Object> row) throws ServiceException {
        // Secrets are cleared after parsing the stored JSON, so list answers never carry them,
        // encrypted or not.
        SNMPConfig config = ImplUtil.fromJson((String) row.get("config"), SNMPConfig.class);
        config.setCommunityRD(null);
        config.setCommunityWR(null);
        config.setAuthPswd(null);
        config.setPrivPswd(null);
        SNMPList item = new SNMPList();
        item.setSnmpConfig(config);
        // Each item holds one IP and its UUID, the same shape addSNMPConfig returns.
        item.getIpArray().add(Collections.singletonList((String) row.get("ip")));
        item.getUuidList().add((String) row.get("uuid"));
        return item;
    }

    private static SNMPRsp ok(String message) {
        SNMPRsp rsp = new SNMPRsp();
        rsp.setMessage(message);
        return rsp;
    }

    private static SNMPRsp failed(String message) {
        SNMPRsp rsp = new SNMPRsp();
        rsp.setCode(FAILED);
        rsp.setMessage(message);
        return rsp;
    }
}
