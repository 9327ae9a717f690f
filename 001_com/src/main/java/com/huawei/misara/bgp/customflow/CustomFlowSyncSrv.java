/*
 * Pulls all custom flows page by page over REST and, when their version timestamp differs from the
 * last successful run, sends them as CSV rows through ODAEUtils. sync checks netstream mode,
 * collects pages through isGetAllSuccess, which calls get, and then hands a CustomFlowWriter to
 * ODAEUtils. The version field is the only state kept between runs, and it advances only after a
 * complete, consistent read.
 */
package com.huawei.misara.bgp.customflow;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.bgp.CSVWriter;
import com.huawei.misara.bgp.InvUtils;
import com.huawei.misara.bgp.ODAEUtils;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFlowSyncSrv {
	private static final int INVALID = -1;
	private static final int FLOWS_MAX_COUNT = 50000;
	private static final int TIME_OUT = 300000;
	private static final int MAX_BODY_SIZE = 32 * 1024 * 1024;
	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(CustomFlowSyncSrv.class);
	private static final int PAGESIZE = 1000;

	/**
	 * Timestamp of the last fully read flow set; it is -1 until the first success, so the first
	 * query sends -1.
	 */
	private long version = INVALID;

	public void sync() {
		if (!InvUtils.isNetstream()) {
			LOGGER.warn("not netstream,CustomFlowSyncSrv not run");
			return;
		}

		List<CustomFlow> flows = new ArrayList<>(FLOWS_MAX_COUNT);

		if (!isGetAllSuccess(flows)) {
			return;
		}
		ODAEUtils.sendCSV2ODAE("csv_inventory_res_customflow", new CustomFlowWriter(flows));
	}

	private boolean isGetAllSuccess(List<CustomFlow> flows) {
		int offset = 0;
		long newVersion = INVALID;
		while (true) {
			CustomFLowsQueryResponse rsp = get(version, PAGESIZE, offset);
			if (rsp.getTimestamp() == INVALID) {
				LOGGER.error("customflow version=-1");
				return false;
			}
			// A timestamp equal to the last success means nothing changed, so nothing is resent.
			if (rsp.getTimestamp() == version) {
				LOGGER.error("customflow no change");
				return false;
			}
			// Every page must carry the first page's timestamp; a mismatch means the flows changed
			// mid-read, and this run sends nothing.
			if (newVersion == INVALID) {
				newVersion = rsp.getTimestamp();
			} else if (newVersion != rsp.getTimestamp()) {
				LOGGER.error("custom flow change when sync,wait for next period");
				return false;
			}
			if (rsp.getDatas().isEmpty()) {
				break;
			}
			flows.addAll(rsp.getDatas());
			// Stops once the collected count reaches the reported total; for example, a total of
			// 2500 with pages of 1000 reads offsets 0, 1000 and 2000.
			if (flows.size() == rsp.getTotal()) {
				break;
			}
			offset += rsp.getDatas().size();
		}
		version = newVersion;
		LOGGER.error("sync success,newVersion:{},size:{}", newVersion, flows.size());
		return true;
	}

	private CustomFLowsQueryResponse get(long timestamp, int pagesize, int offset) {
		try {
			Map<String, Object> param = new HashMap<>();
			param.put("timestamp", timestamp);
			param.put("limit", pagesize);
			param.put("offset", offset);
			return RestSender.get("/rest/iptrafficservice/v1/iptrafficoptimize/resource/custom-flows", param,
					MAX_BODY_SIZE, CustomFLowsQueryResponse.class, TIME_OUT);
		} catch (ServiceException e) {
			LOGGER.error("get custom-flows error", e);
			// A failed call maps to timestamp -1, which isGetAllSuccess treats as failure.
			CustomFLowsQueryResponse rsp = new CustomFLowsQueryResponse();
			rsp.setTimestamp(INVALID);
			return rsp;
		}
	}

	private static class CustomFlowWriter implements CSVWriter {
		private final List<CustomFlow> flows;

		@Override
		public void write(String dataSet, BufferedWriter writer) throws IOException {
			for (CustomFlow f : flows) {
				// Flow id, name and direction are written as they are; the four source and
				// destination fields become empty strings when null.
				writer.write(String.format("%s,%s,%s,%s,%s,%s,%s", f.getFlowId(), f.getShowName(), f.getTrailDirection(),
						null2Empty(f.getSrcType()), null2Empty(f.getSrcValue()), null2Empty(f.getDstType()),
						null2Empty(f.getDstValue())));
				writer.newLine();
			}
		}

		private String null2Empty(String str) {
			return str == null ? "" : str;
		}

		CustomFlowWriter(List<CustomFlow> flows) {
			this.flows = flows;
		}
	}
}
