/*
 * Holds the constants used to turn root causes into faults: location codes, a table from location
 * code to adapter class name, detail field keys, a table of message keys, and numeric fault type
 * codes. RootCauseToFaultAdapter looks up RCTYPE_PARSE by a root cause's fault reason and loads
 * the named class by reflection to get its adapter bean. It also writes the FaultMainType,
 * NetworkFaultSubType and FaultCategory values into every fault it builds.
 */
package com.huawei.misara.srv.alarm.receiver.rootcause2fault.constant;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 常量类
 *
 */
public class Constant implements Serializable {
    private static final long serialVersionUID = -4473331822616748367L;
    /**
     * Location codes are strings because they serve as RCTYPE_PARSE keys, which are matched
     * against the fault reason string, so "1" matches and the number 1 would not.
     */
    public static final String UNKNOWN_LOCATION = "0";
    public static final String PON_MODULE = "1";
    public static final String FEEDER_FIBER = "2";
    public static final String DISTRIBUTION_FIBER = "3";
    public static final String Drop_FIBER = "4";
    public static final String ONU_MODULE = "5";
    /**
     * Filled by an instance initializer in an anonymous HashMap subclass and then wrapped as
     * unmodifiable, so any later put throws UnsupportedOperationException. Values are fully
     * qualified class names resolved by Class.forName, so a renamed class shows up only at run
     * time as ClassNotFoundException.
     */
    public static final Map<String, String> RCTYPE_PARSE = Collections.unmodifiableMap(new HashMap<String, String>() {
        private static final long serialVersionUID = -4473332822616748367L;

        {
            put(Constant.PON_MODULE, "com.huawei.misara.srv.alarm.receiver.rootcause2fault.impl.PonModuleAdapter");
            put(Constant.FEEDER_FIBER, "com.huawei.misara.srv.alarm.receiver.rootcause2fault.impl.FeederFiberAdapter");
            put(Constant.DISTRIBUTION_FIBER, "com.huawei.misara.srv.alarm.receiver.rootcause2fault.impl.DistributionFiberAdapter");
            put(Constant.Drop_FIBER, "com.huawei.misara.srv.alarm.receiver.rootcause2fault.impl.DropFiberAdapter");
            put(Constant.ONU_MODULE, "com.huawei.misara.srv.alarm.receiver.rootcause2fault.impl.OnuOpticalModuleAdapter");
            put(Constant.UNKNOWN_LOCATION, "com.huawei.misara.srv.alarm.receiver.rootcause2fault.impl.OnuWithUnknownLocationAdapter");
        }
    });

    /**
     * 分隔符
     */
    public static final String SPLITTER = ",";

    /**
     * 分隔符
     */
    public static final String CURVALUE_SPLIT = "<>";

    /**
     * 专用正式字段定义
     */
    public static final String DETAIL_WEAK_FAULT_IMPACT = "detail_impact";
    public static final String DETAIL_ONU_MINIMUM_POWER = "detail_onu_minimum_power";
    public static final String DETAIL_ROOT_CAUSE = "detail_root_cause";
    public static final String DETAIL_WEAK_OPTICAL_LOCATION = "detail_weak_optical_location";
    public static final String DETAIL_DROP_FIBER_LOCATION_DESC = "detail_drop_fiber_location_desc";
    public static final String DETAIL_FEEDER_FIBER_LOCATION_DESC = "detail_feeder_fiber_location_desc";
    public static final String DETAIL_DISTRIBUTION_FIBER_LOCATION_DESC = "detail_distribution_fiber_location_desc";
    public static final String DETAIL_PON_MODULE_LOCATION_DESC = "detail_pon_module_location_desc";
    public static final String DETAIL_ONU_MODULE_LOCATION_DESC = "detail_onu_module_location_desc";
    public static final String DETAIL_UNKNOWN_LOCATION_DESC = "detail_unknown_location_desc";

    /**
     * Maps six short rc keys to dotted keys under fastresolve.app.pon.fault, built and wrapped the
     * same way as RCTYPE_PARSE.
     */
    public static final Map<String, String> FAULT = Collections.unmodifiableMap(new HashMap<String, String>() {
        private static final long serialVersionUID = -4473332122616748367L;

        {
            put("rc7", "fastresolve.app.pon.fault.rc7");
            put("rc5", "fastresolve.app.pon.fault.rc5");
            put("rc6", "fastresolve.app.pon.fault.rc6");
            put("rc8", "fastresolve.app.pon.fault.rc8");
            put("rc9", "fastresolve.app.pon.fault.rc9");
            put("rc20", "fastresolve.app.pon.fault.rc20");
        }
    });

    /**
     * RootCauseToFaultAdapter gives every fault type 2, subtype 8 and category 1 from these nested
     * holders.
     */
    public static class FaultMainType {
        public static final int NETWORK = 2;
    }

    public static class NetworkFaultSubType {
        // 用光线路类告警
        public static final int PON_LIGHT_PATH = 8;
    }

    public static class FaultCategory {
        public static final int FAULT = 1;
    }
}
