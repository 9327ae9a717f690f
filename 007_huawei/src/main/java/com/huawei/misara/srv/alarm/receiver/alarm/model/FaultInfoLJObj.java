/*
 * Maps one JSON fault record onto Java fields, using Jackson property names in snake_case and
 * Lombok-generated getters and setters for every field. Fields typed long are left at 0 when their
 * key is missing from the input, while the two Integer fields stay null. toString is written by
 * hand and prints only six of the fields.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FaultInfoLJObj {

    @JsonProperty("time_id")
    private long timeId;

    @JsonProperty("res_ins_id")
    private String resInsId;

    @JsonProperty("row_id")
    private String rowId;

    @JsonProperty("r20025_p1002")
    private long r20025P1002;

    @JsonProperty("r20025_p1003")
    private long r20025P1003;

    @JsonProperty("r20025_p1004")
    private String r20025P1004;

    @JsonProperty("r20025_p1005")
    private String r20025P1005;

    @JsonProperty("r20025_p1006")
    private String r20025P1006;

    @JsonProperty("r20025_p1007")
    private String r20025P1007;

    @JsonProperty("r20025_p1008")
    private long r20025P1008;

    @JsonProperty("r20025_p1010")
    private long r20025P1010;

    @JsonProperty("r20025_p1011")
    private long r20025P1011;

    @JsonProperty("r20025_p1012")
    private String r20025P1012;

    @JsonProperty("r20025_p1013")
    private long r20025P1013;

    @JsonProperty("r20025_p1014")
    private long r20025P1014;

    @JsonProperty("r20025_p1015")
    private long r20025P1015;

    @JsonProperty("r20025_p1016")
    private String r20025P1016;

    @JsonProperty("r20025_p1017")
    private String r20025P1017;

    @JsonProperty("r20025_i10001")
    private long r20025I10001;

    @JsonProperty("r20025_i10002")
    private long r20025I10002;

    @JsonProperty("r20025_i10003")
    private long r20025I10003;

    @JsonProperty("r20025_p1019")
    private String r20025P1019;

    @JsonProperty("r20025_p1020")
    private String r20025P1020;

    /**
     * Boxed Integer, unlike the long fields above, lets a missing key be told apart from an
     * explicit zero because the field then stays null.
     */
    @JsonProperty("r20025_i10004")
    private Integer r20025I10004;

    @JsonProperty("r20025_i10005")
    private Integer r20025I10005;
   
    @Override
    public String  toString() {
       // Goes through the Lombok getters and leaves out the identifiers time_id, res_ins_id and
       // row_id along with most other values.
       return "FaultInfoLJObj(r20025P1002="+this.getR20025P1002()+", r20025P1003="+this.getR20025P1003()+", r20025P1004="+this.getR20025P1004()+", r20025P1005="+this.getR20025P1005()+", r20025P1014="+this.getR20025P1014()+", r20025I10002="+this.getR20025I10002()+")";
    }
}
