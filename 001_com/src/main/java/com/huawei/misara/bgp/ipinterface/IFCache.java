/*
 * Keeps a snapshot of monitored network elements and their IP interfaces. sync rebuilds it from
 * inventory queries: per element, then its interfaces page by page, then their 16-bit indexes from
 * a MIB lookup. When the snapshot changes, sync exports it as CSV through write, notifies
 * observers and clears a Guava cache. That cache maps an interface IP to the IPs of the elements
 * that own it and fills itself by scanning the snapshot.
 */
package com.huawei.misara.bgp.ipinterface;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalNotification;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.sqm.network.inventory.NetworkElement;
import com.huawei.sqm.util.NeInvUtils;
import com.huawei.misara.bgp.CSVWriter;
import com.huawei.misara.bgp.InvUtils;
import com.huawei.misara.bgp.ODAEUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.sdk.perfinv.PerfInvDatas;
import com.misara.cbb.sdk.perfinv.PerfInvService;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class IFCache implements CSVWriter {
	private static final MisaRaLogger LOG = MisaRaLoggerFactory.getLogger(IFCache.class);
	private final Map<String, NE> nesMap = new ConcurrentHashMap<>(100);
	private Observable observable = new IFObservable();
	/**
	 * Reset per element by sync and set by queryNe or queryIFs when a ServiceException occurs, so
	 * it only reflects the element currently being queried.
	 */
	private boolean queryFailed;

	/**
	 * Entries expire ten minutes after last access, and the listener logs every removal, including
	 * those caused by invalidateAll in sync.
	 */
	private LoadingCache<String, List<String>> ifAndNeIPCache = CacheBuilder.newBuilder().maximumSize(10_000)
			.expireAfterAccess(10, TimeUnit.MINUTES).removalListener(
					(RemovalNotification<String, List<String>> n) -> MisaRaLoggerFactory.getLogger(IFCache.class)
							.warn("{} expire", n.getKey()))
			.build(new CacheLoader<String, List<String>>() {
				@Override
				public List<String> load(String ifip) {
					long start = System.currentTimeMillis();
					List<String> devIps = new ArrayList<>(10);
					for (NE ne : nesMap.values()) {
						for (IPInterface ipInterface : ne.getIfs()) {
							if (StringUtils.equals(ifip, ipInterface.getIp())) {
								devIps.add(ne.getIp());
								break;
							}
						}
					}
					LOG.warn("load ifip:{} neip:{},cost:{}", ifip, devIps, System.currentTimeMillis() - start);
					return devIps;
				}
			});

	public void sync() {
		LOG.warn("start sync IFCache");
		List<String> newNeIds = InvUtils.getMonitoredNeIds();
		// An empty id list returns early and leaves the previous snapshot in place.
		if (CollectionUtils.isEmpty(newNeIds)) {
			LOG.warn("no monitor ne");
			return;
		}

		Map<String, NE> newNesMap = new HashMap<>(newNeIds.size());
		for (String neId : newNeIds) {
			queryFailed = false;
			queryNe(neId).ifPresent(ne -> {
				ne.setIfs(queryIFs(neId));
				// 刷新逻辑索引16
				updateIndex16(ne);
				// Keyed by trafficID, which queryNe sets to neId, so the fallback below overwrites
				// the same key.
				newNesMap.put(ne.getTrafficID(), ne);
			});
			// 查询失败时保留该ne上次同步的数据
			if (queryFailed && nesMap.containsKey(neId)) {
				// If queryIFs failed, this replaces the just-added partial element with the old
				// one; with no earlier entry, the partial element stays.
				newNesMap.put(neId, nesMap.get(neId));
			}
		}

		if (nesMap.equals(newNesMap)) {
			// ne和接口都相同的时候才相同
			LOG.warn("ipif no change");
			return;
		}

		nesMap.clear();
		nesMap.putAll(newNesMap);

		ODAEUtils.sendCSV2ODAE("csv_inventory_res_ipif", this);
		observable.notifyObservers();
		// Clears cached lookups so they are rebuilt from the new snapshot.
		ifAndNeIPCache.invalidateAll();
	}

	/**
	 * 根据uuid查询ne
	 */
	private Optional<NE> queryNe(String neId) {
		Map<String, Object> filterMap = new HashMap<>(10);
		filterMap.put("uuid", neId);
		PerfInvDatas nes = null;
		try {
			nes = PerfInvService.queryInventory("NE", filterMap,
					Arrays.asList("showName", "ipAddress", "commonuuid"), Arrays.asList("uuid"),
					"asc");
		} catch (ServiceException e) {
			LOG.error("get NE commonuuid error");
			queryFailed = true;
			return Optional.empty();

		}
		// A missing row returns empty without setting queryFailed, so the element is dropped
		// rather than kept from the last sync.
		Map<String, Object> map = nes.getDatas().get(neId);
		if (map == null) {
			LOG.error("not find :{}", neId);
			return Optional.empty();
		}
		NE ne = new NE();
		ne.setIp((String) map.get("ipAddress"));
		ne.setName((String) map.get("showName"));
		ne.setCommonUUID((String) map.get("commonuuid"));
		ne.setTrafficID(neId);
		return Optional.of(ne);
	}

	/**
	 * 更新16位逻辑索引
	 */
	private void updateIndex16(NE ne) {
		NetworkElement networkElement = NeInvUtils.getNeAndSnmpPara(ne.getTrafficID(), true);
		if (networkElement == null) {
			LOG.warn("get ne from inv or u2000 failed:{}", ne.getTrafficID());
			return;
		}
		Map<String, Map<String, String>> rsp = MibIndexAndBandwidthUtil.getInstance().getMibIndex(networkElement);
		if (rsp.isEmpty()) {
			LOG.warn("getMibIndex is emptry:{}", ne.getTrafficID());
			return;
		}
		// If two interfaces share an ifIndex32, the later one wins and only it receives the 16-bit
		// index.
		Map<Long, IPInterface> ifs = new HashMap<>(ne.getIfs().size());
		for (IPInterface ipInterface : ne.getIfs()) {
			ifs.put(ipInterface.getIfIndex32(), ipInterface);
		}
		// Each MIB row pairs a 16-bit index with a 32-bit one; rows lacking either are skipped,
		// and interfaces with no matching row keep their current value.
		for (Map<String, String> index : rsp.values()) {
			String ifIndex16Str = index.get("RES_MIB_INDEX16");
			String ifIndex32Str = index.get("RES_MIB_INDEX");
			if (StringUtils.isEmpty(ifIndex16Str) || StringUtils.isEmpty(ifIndex32Str)) {
				LOG.warn("ne:{},index:{},lack 16 or 32 ipinterface", ne.getName(), index);
				continue;
			}
			// A non-numeric value throws NumberFormatException out of sync.
			long ifIndex16 = Long.parseLong(ifIndex16Str);
			long ifIndex32 = Long.parseLong(ifIndex32Str);
			IPInterface ipInterface = ifs.get(ifIndex32);
			if (ipInterface != null) {
				ipInterface.setIfIndex16(ifIndex16);
			}
		}
	}

	/** 根据设备id查询设备接口 */
	private List<IPInterface> queryIFs(String neId) {
		List<String> orderByProps = new ArrayList<>();
		orderByProps.add("uuid");
		List<String> props = new ArrayList<>();
		props.add("showName");
		props.add("ipAddress");
		props.add("ifIndex");
		props.add("commonuuid");
		props.add("devID");
		Map<String, Object> filterMap = new HashMap<>(10);
		filterMap.put("devIP", "");
		filterMap.put("ipAddress", "");
		filterMap.put("devID", neId);

		List<IPInterface> ifs = new ArrayList<>(1000);
		int sizePerPage = 3000;
		int pageNumber = 1;
		int getNumber = 0;
		// Pages hold 3000 rows and the loop runs while a page is full: 6500 interfaces give 3000,
		// 3000 and 500 and stop; 6000 give two full pages and an empty third, which returns.
		do {
			PerfInvDatas batchDatas;
			try {
				batchDatas = PerfInvService.queryInventory("IPInterface", sizePerPage,
						pageNumber, filterMap, props, orderByProps, "asc");
			} catch (ServiceException e) {
				LOG.error("get ip error", e);
				queryFailed = true;
				// Returns the pages fetched so far, so sync may keep a partial list when the
				// element has no earlier entry.
				return ifs;
			}
			getNumber = batchDatas.getDatas().size();
			pageNumber++;
			if (getNumber == 0) {
				return ifs;
			}
			Map<String, Map<String, Object>> recordList = batchDatas.getDatas();
			for (Map.Entry<String, Map<String, Object>> entry : recordList.entrySet()) {
				Map<String, Object> map = entry.getValue();
				IPInterface ipInterface = new IPInterface();
				ipInterface.setCommonUUID((String) map.get("commonuuid"));
				ipInterface.setIp((String) map.get("ipAddress"));
				ipInterface.setIfIndex32(Long.parseLong(map.get("ifIndex").toString()));
				ipInterface.setName((String) map.get("showName"));
				ipInterface.setTrafficID(entry.getKey());
				ifs.add(ipInterface);
			}
		} while (getNumber == sizePerPage);
		return ifs;
	}

	public List<String> getDevIp(String ifIp) {
		try {
			// Loads through the cache on a miss.
			return ifAndNeIPCache.get(ifIp);
		} catch (ExecutionException e) {
			LOG.error("getDevIp error", e);
			return Collections.emptyList();
		}
	}

	/**
	 * 判断接口是否同步过
	 */
	public boolean isEmpty() {
		// True before any sync has stored elements, or after a sync found none.
		return nesMap.isEmpty();
	}

	@Override
	public void write(String dataSet, BufferedWriter writer) throws IOException {
		// Writes one line of ten comma-joined fields per interface; elements with no interfaces
		// produce no lines.
		for (NE ne : nesMap.values()) {
			for (IPInterface ipInterface : ne.getIfs()) {
				writer.write(StringUtils.join(
						new String[] { ne.getCommonUUID(), ne.getTrafficID(), ne.getIp(), ne.getName(),
								ipInterface.getCommonUUID(), ipInterface.getTrafficID(), ipInterface.getIp(),
								ipInterface.getName(), String.valueOf(ipInterface.getIfIndex32()),
								String.valueOf(ipInterface.getIfIndex16()) },
						","));
				writer.newLine();
			}
		}
	}

	public Observable getObservable() {
		return observable;
	}

	private static class IFObservable extends Observable {
		@Override
		public void notifyObservers() {
			// Observable.notifyObservers does nothing unless the changed flag is set, so it is set
			// first on every call.
			super.setChanged();
			super.notifyObservers();
		}
	}
}
