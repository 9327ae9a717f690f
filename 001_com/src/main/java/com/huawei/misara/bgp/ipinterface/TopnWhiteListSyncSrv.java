/*
 * Pulls an interface top-N white list from a REST service in pages of 100 and, if it is complete
 * and newer than the last synced version, rebuilds an in-memory map and exports it as CSV. sync()
 * drives isGetAllSuccess(), which calls get() for each page and gathers all entries into one list.
 * currentVersion is shared state: it is sent with each request and replaced only after a full,
 * consistent fetch. write() is the CSVWriter callback that ODAEUtils uses to emit one row per map
 * entry.
 */
package com.huawei.misara.bgp.ipinterface;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.bgp.CSVWriter;
import com.huawei.misara.bgp.ODAEUtils;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TopnWhiteListSyncSrv implements CSVWriter {
	private static final int INVALID = -1;
	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(TopnWhiteListSyncSrv.class);
	private static final String TOPNWHITELISTURL = "/rest/iptrafficservice/v1/iptrafficoptimize/resource/if-topn" +
			"?&version=VERSION&limit=LIMIT&offset=OFFSET";
	private static final int TIME_OUT = 300000;
	private static final int MAX_BODY_SIZE = 32 * 1024 * 1024;
	private static final int PAGESIZE = 100;

	private Map<String, TopnWhiteList> topnWhiteListMap = new HashMap<>();
	/**
	 * Starts at 0 as a long field and holds the version of the last complete sync.
	 */
	private long currentVersion;

	public boolean sync() {
		LOGGER.warn("start sync TopnWhiteList");
		List<TopnWhiteList> whiteList = new ArrayList<>();
		if (!isGetAllSuccess(whiteList)) {
			return false;
		}

		// The map is cleared only after a complete fetch, so any failed sync keeps the previous
		// contents. Entries sharing devIp, ifIndex and direction collapse into one key, and the
		// last one in the list wins.
		topnWhiteListMap.clear();
		for (TopnWhiteList ifTopn : whiteList) {
			String topnKey = ifTopn.getDevIp() + "_" + ifTopn.getIfIndex() + "_" + ifTopn.getDirection();
			topnWhiteListMap.put(topnKey, ifTopn);
		}

		ODAEUtils.sendCSV2ODAE("csv_inventory_res_iftopn_whitelist", this);
		return true;
	}

	private TopnWhiteListRsp get(long version, int limit, int offset) {
		String getTopnWhiteListUrl = StringUtils.replaceEach(TOPNWHITELISTURL, new String[]{"VERSION", "LIMIT",
				"OFFSET"}, new String[]{String.valueOf(version), String.valueOf(limit), String.valueOf(offset)});
		try {
			return RestSender.get(getTopnWhiteListUrl, null,
					MAX_BODY_SIZE, TopnWhiteListRsp.class, TIME_OUT);
		} catch (ServiceException e) {
			LOGGER.error("get TopnWhiteList error", e);
			// A request error becomes a response with version -1, which isGetAllSuccess treats as
			// failure.
			TopnWhiteListRsp rsp = new TopnWhiteListRsp();
			rsp.setVersion(INVALID);
			return rsp;
		}
	}

	// Pages through the white list; fails if the version is unchanged or changes between pages.
	private boolean isGetAllSuccess(List<TopnWhiteList> whiteList) {
		int offset = 0;
		TopnWhiteListRsp rsp;
		long newVersion = INVALID;

		for (; ; ) {
			rsp = get(currentVersion, PAGESIZE, offset);
			if (rsp.getVersion() == INVALID) {
				LOGGER.error("TopnWhiteList version=-1");
				return false;
			}

			if (rsp.getVersion() == currentVersion) {
				LOGGER.error("TopnWhiteList no change");
				return false;
			}

			// The first page fixes newVersion, and every later page must report that same version.
			if (newVersion == INVALID) {
				newVersion = rsp.getVersion();
			} else if (newVersion != rsp.getVersion()) {
				LOGGER.error("TopnWhiteList change when sync,wait for next period");
				return false;
			}

			LOGGER.warn("TopnWhiteList rsp:{}",JsonUtil.toJson(rsp));
			whiteList.addAll(rsp.getTopnWhiteList());
			// Paging ends once the gathered count equals the reported total. With a total of 250,
			// pages at offsets 0, 100 and 200 bring the count to 250.
			if (whiteList.size() == rsp.getTotal()) {
				currentVersion = newVersion;
				LOGGER.error("sync TopnWhiteList success,newVersion:{},size:{}", newVersion, whiteList.size());
				return true;
			}

			offset += PAGESIZE;
		}
	}

	public boolean isEmpty() {
		return topnWhiteListMap.isEmpty();
	}

	@Override
	public void write(String s, BufferedWriter bw) throws IOException {
		for (Map.Entry<String,TopnWhiteList> entry :  topnWhiteListMap.entrySet()) {
			String direction = entry.getValue().getDirection();
			String devIp = entry.getValue().getDevIp();
			// A non-numeric ifIndex makes parseLong throw NumberFormatException.
			long ifIndex = Long.parseLong(entry.getValue().getIfIndex());
			int precision = entry.getValue().getPrecision();
			bw.write(String.format("%s,%d,%s,%d", devIp, ifIndex, direction, precision));
			bw.newLine();
		}
	}

}
