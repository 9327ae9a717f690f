package com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.common;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

/**
 * Agg common class
 */
public final class UvmosAggUtil {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(UvmosAggUtil.class);
    private static final int SIG_PERIOD = 2;

    private UvmosAggUtil() {
    }

    /**
     * Converts the dash-separated PON port number into a slash-separated ONT port name,
     * dropping the first segment.
     *
     * @param rmdata resource data holding the PON port number
     * @return ont port, or an empty string if the port number is missing or invalid
     */
    public static String convertOntPortName(RMDataBean rmdata) {
        String ponPortNo = rmdata.getPonPortNo();
        if (ponPortNo == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        String[] temp = ponPortNo.split("-");
        if (temp.length < SIG_PERIOD) {
            RUN_LOGGER.warn("convertOntPortName:ponPortNo invalid.oltName:{},port:{}", rmdata.getOlt(), ponPortNo);
            return "";
        }
        int i;
        for (i = 1; i < temp.length - 1; i++) {
            buffer.append(temp[i]).append('/');
        }
        buffer.append(temp[i]);
        return buffer.toString();
    }
}
