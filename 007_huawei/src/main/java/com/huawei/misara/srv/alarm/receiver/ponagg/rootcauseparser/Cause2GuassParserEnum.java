/*
 * Maps each faultReason code from a query result to one parser instance, created once when the
 * enum is initialized and then shared by every caller. A caller looks up the parser with
 * getCauseParserWithFaultReason and then calls getFaultPoint on it to get the location text.
 * Reasons "4" and "10" map to different parsers, so the fiber and cable cases follow different
 * rules.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser;

import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl.BranchCauseParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl.CableCauseParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl.FiberCauseParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl.OntCauseParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl.PonCauseParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl.TrunkCauseParser;
import com.huawei.misara.srv.alarm.receiver.ponagg.rootcauseparser.impl.UnKnownCauseParser;

public enum Cause2GuassParserEnum {
    /**
     * 未知异常
     */
    UNKNOWN_CAUSE("0", new UnKnownCauseParser()),
    /**
     * 查询结果中的faultReason=1，即故障指向Pon口本身
     */
    PON_CAUSE("1", new PonCauseParser()),
    /**
     * query结果中的faultReason=2，即故障定位在主干（trunk）部分
     */
    TRUNK_CAUSE("2", new TrunkCauseParser()),
    /**
     * query结果中的faultReason=3，即故障定位在分支（branch）部分
     */
    BRANCH_CAUSE("3", new BranchCauseParser()),
    /**
     * query结果中的faultReason=4，即故障定位在Feeder fiber上；并且返回的Node faultPoint中包括 Splitter，
     * 则呈现为Fiber故障；否则即为Cable 故障。
     * 上述定义中，就模型内容而言， Fiber与 Cable故障表现相同，区别在于模型是否能辨别Splitter类型。
     */
    FIBER_CAUSE("4", new FiberCauseParser()),
    /**
     * query结果中的faultReason=5，即故障定位单个ONT上，也就是返回结果中brokenOnu有值
     */
    ONT_CAUSE("5", new OntCauseParser()),
    /**
     * query结果中的faultReason=10，即pon光纤光缆故障
     */
    CABLE_CAUSE("10", new CableCauseParser());

    /**
     * Matched with String.equals, so only the exact text counts: "04" or " 4" does not match "4".
     */
    private String faultReason;

    private Cause2GuassParser cause2GuassParser;

    Cause2GuassParserEnum(String faultReason, Cause2GuassParser cause2GuassParser){
        this.faultReason = faultReason;
        this.cause2GuassParser = cause2GuassParser;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public Cause2GuassParser getCause2GuassParser() {
        return cause2GuassParser;
    }

    /**
     * get cause2GuassParser with faultReason
     *
     * @param faultReason fault reason
     * @return cause2GuassParser
     */
    public static Cause2GuassParser getCauseParserWithFaultReason(String faultReason) {
        // Scans the seven constants in declaration order and stops at the first match, which is
        // the only match because the codes are distinct. equals is called on the constant's own
        // code, so a null argument just fails to match instead of throwing.
        for (Cause2GuassParserEnum causeParserEnum : Cause2GuassParserEnum.values()) {
            if (causeParserEnum.getFaultReason().equals(faultReason)) {
                return causeParserEnum.getCause2GuassParser();
            }
        }
        // An unmatched code such as "6", or a null one, gives null rather than UNKNOWN_CAUSE's
        // parser, so callers must check for null.
        return null;
    }
}
