/*
 * Data holder with device IP, interface index, direction and integer precision.
 */
package com.huawei.misara.bgp.ipinterface;

import lombok.Data;

@Data
public class TopnWhiteList {
	private String devIp;
	private String ifIndex;
	private String direction;
	private int precision;
}
