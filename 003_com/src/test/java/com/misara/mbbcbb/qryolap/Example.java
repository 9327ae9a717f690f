package com.misara.mbbcbb.qryolap;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.mbbcbb.qryolap.model.Stat;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryolap.model.ConditionEx;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;
import com.misara.mbbcbb.qryolap.service.OlapQryService;
import com.misara.mbbcbb.qryolap.setting.ColumnType;
import com.misara.mbbcbb.qryolap.setting.Period;

import java.util.List;

/**
 * Example of 003: builds OLAP requests with the Ex builders and queries them the way a caller does, against the
 * platform stand-in at misara.gateway (answers in 003_com/examples/platform-data), and prints what came back.
 */
public final class Example {
    private Example() {
    }

    /**
     * A bad request or a failed answer throws ServiceException.
     */
    public static void main(String[] args) throws ServiceException {
        // top 10 IP interfaces of two NEs by peak inbound bandwidth rate
        NewModelRequestEx newModel = new NewModelRequestEx()
            .addProperties("ANLY.IPInterface.name", "ANLY.IPInterface.neName")
            .addIndicators("inBandwidthRate")
            .setInvFilter(new ConditionEx()
                .addExpression("a", "ANLY.IPInterface.neName", "in", List.of("NE-1", "NE-2"))
                .addExpression("b", "ANLY.IPInterface.status", "=", "0"))
            .addOrder("desc", ColumnType.INDICATOR.toString(), "maxIn")
            .addRange(0, 10)
            .addStat("maxIn", "max(inBandwidthRate)");
        // Called separately from the chain. Several having calls are joined with "and".
        newModel.addHaving("maxIn > 50");
        System.out.println("request  " + JsonUtil.toJson(newModel));
        // This request is posted as a JSON body to the v2 OLAP path.
        System.out.println("qryOlapWithNewModel -> " + JsonUtil.toJson(OlapQryService.qryOlapWithNewModel(newModel)));

        // inbound bytes per leased line
        LeasedLineRequest leasedLine = new LeasedLineRequest();
        // The leasedline flag travels in the request.
        leasedLine.setLeasedline(true);
        // The group-by columns are sent as the request's properties.
        leasedLine.setGroupBy(List.of("ANLY.LeasedLine.name"));
        Stat sumIn = new Stat();
        sumIn.setName("sumIn");
        sumIn.setFormula("sum(inBytes)");
        leasedLine.setStat(List.of(sumIn));
        leasedLine.addHaving("sumIn > 0");
        System.out.println("request  " + JsonUtil.toJson(leasedLine));
        // This request is sent as JSON in the "request" query parameter of a GET.
        System.out.println("qryOlap -> " + JsonUtil.toJson(OlapQryService.qryOlap(leasedLine)));

        // The period name becomes part of the path, for example 15 for MINUTE_15.
        System.out.println("qryLastestTime(IPInterface, 15m) -> "
            + OlapQryService.qryLastestTime("IPInterface", Period.MINUTE_15.getPeriodName()));
    }
}
