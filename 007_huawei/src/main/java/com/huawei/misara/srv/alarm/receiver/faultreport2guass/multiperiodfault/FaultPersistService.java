/*
 * Stores converted faults. persist splits the list by status into unrecovered and recovered
 * faults. It enriches only the unrecovered ones, first with resource topology and then with a
 * service-severity level, and hands both lists to FaultDataProcessUtil for storage. Faults whose
 * status matches neither enum value are dropped.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.delayfault.common.FaultStatusEnum;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp.OnuSingleFaultHandler;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.BussinessImpactAnalyseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 故障存库
 * 
 */
@Component
public class FaultPersistService {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultPersistService.class);
    @Autowired
    private OnuSingleFaultHandler onuSingleFaultHandler;

    @Autowired
    private FaultDataProcessUtil faultDataProcessUtil;

    /**
     * 故障存库
     * 
     * @param faults 故障数据
     */
    public void persist(List<FaultDetail> faults) {
        // The enrichment steps return nothing and work on this same list, so they run before
        // processingFault receives it.
        List<FaultDetail> processing =
                faults.stream().filter(fd -> fd.getStatus() == FaultStatusEnum.UNRECOVERED.getStatus())
                        .collect(Collectors.toList());
        // 关联资源，扩充拓扑
        appendInventory(processing);
        // 计算故障服务等级
        computeBusinessAnalyse(processing);
        List<FaultDetail> recovered =
                faults.stream().filter(fd -> fd.getStatus() == FaultStatusEnum.RECOVERED.getStatus())
                        .collect(Collectors.toList());
        // One empty list is passed in four places, including all three arguments of
        // PonFaultProcessInner, so anything the callee adds to one of them appears in all.
        List<FaultDetail> noList = new ArrayList<>();
        LOGGER.warn("handle event to fault with size:processing:{}, recovered:{}", processing.size(),
                recovered.size());
        // 故障存ucs
        faultDataProcessUtil.processingFault(processing, noList, recovered,
                new FaultDataProcessUtil.PonFaultProcessInner(noList, noList, noList));
    }

    /**
     * 计算故障服务等级
     * 
     * @param faultDetails 故障数据
     */
    private void computeBusinessAnalyse(List<FaultDetail> faultDetails) {
        // The second argument is a fresh empty list on each call, here and in appendInventory, so
        // nothing collected into it is kept by this class.
        BussinessImpactAnalyseUtil.getInstance().handleFaultSeverity(faultDetails, new ArrayList<>());
    }

    /**
     * 关联资源拓扑
     * 
     * @param fds
     */
    private void appendInventory(List<FaultDetail> fds) {
        onuSingleFaultHandler.handleOnuSingleFault(fds, new ArrayList<>());
    }
}
