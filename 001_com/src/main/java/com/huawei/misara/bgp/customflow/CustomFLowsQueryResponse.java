/*
 * One page of the custom-flow query: a version timestamp, the overall flow count and this page's
 * flows.
 */
package com.huawei.misara.bgp.customflow;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CustomFLowsQueryResponse {
	private long timestamp;
	private int total;
	private List<CustomFlow> datas;
}
