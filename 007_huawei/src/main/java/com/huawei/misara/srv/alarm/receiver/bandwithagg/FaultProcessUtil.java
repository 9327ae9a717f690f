/*
 * Passes the batches its callers have deduplicated to ProblemAnalysisDao, with one method per
 * record type. Each method calls the DAO first and then returns a new ArrayList holding the same
 * elements. The result size therefore always equals the input size and does not depend on any DAO
 * result.
 */
package com.huawei.misara.srv.alarm.receiver.bandwithagg;

import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndPacketLoss;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndUserNum;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.OltUpperPeakBandwith;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.ProblemAnalysisDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaultProcessUtil {
    @Autowired
    private ProblemAnalysisDao problemAnalysisDao;

    public List<OltUpperPeakBandwith> insertOltUpperPeak(List<OltUpperPeakBandwith> removeDup) {
        problemAnalysisDao.insertOltUpperPeak(removeDup);
        // Reached only if the DAO call returns normally; a DAO exception propagates to the caller.
        return new ArrayList<>(removeDup);
    }

    public List<BandwithAndPacketLoss> insertBandwithAndPacketLoss(List<BandwithAndPacketLoss> removeDup) {
        problemAnalysisDao.insertBandwithAndPacketLoss(removeDup);
        return new ArrayList<>(removeDup);
    }

    public List<BandwithAndUserNum> insertBandwithAndUserNum(List<BandwithAndUserNum> removeDup) {
        problemAnalysisDao.insertBandwithAndUserNum(removeDup);
        return new ArrayList<>(removeDup);
    }
}
