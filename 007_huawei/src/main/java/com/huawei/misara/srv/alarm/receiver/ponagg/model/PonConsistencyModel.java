/*
 * Lombok generates the getters, setters and toString for this consistency record's type codes, row
 * key, CSN and update time.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.model;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PonConsistencyModel
{
    private int dataType;
    private int scenesType;
    private int analysisType;
    private String rowkey;
    private String csn;
    private long updateTime;
}
