/*
 * One custom flow as returned by the query; the sync service writes each one as a CSV row.
 */
package com.huawei.misara.bgp.customflow;

import lombok.Data;

@Data
public class CustomFlow {
	private String flowId;
	private String showName;
	private String srcType;
	private String srcValue;
	private String dstType;
	private String dstValue;
	private String trailDirection;
}
