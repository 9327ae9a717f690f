/*
 * Data holder for an IP interface; both ifIndex fields start at -1 until set.
 */
package com.huawei.misara.bgp.ipinterface;

import lombok.Data;

@Data
public class IPInterface {
	private String commonUUID;
	private String trafficID;
	private String ip;
	private String name;
	private long ifIndex32 = -1;
	private long ifIndex16 = -1;
}
