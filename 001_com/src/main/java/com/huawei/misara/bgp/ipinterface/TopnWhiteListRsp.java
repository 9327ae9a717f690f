/*
 * JSON-mapped response carrying a version, a total count and a list of TopnWhiteList entries,
 * defaulting to zero and empty.
 */
package com.huawei.misara.bgp.ipinterface;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TopnWhiteListRsp {
	@JsonProperty("version")
	private long version = 0;

	@JsonProperty("total")
	private Integer total = 0;

	/**
	 * Final, so Lombok generates no setter; entries are added through the list returned by the
	 * getter.
	 */
	@JsonProperty("ifTopns")
	private final List<TopnWhiteList> topnWhiteList = new ArrayList<>();
}
