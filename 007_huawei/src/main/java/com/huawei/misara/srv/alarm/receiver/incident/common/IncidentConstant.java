/*
 * Gathers the constants shared by the incident code: the batch size, status, priority and
 * location-type codes, and string keys. Several maps translate between fault codes and
 * incident-table codes. INCIDENT_STATUS maps a fault status to an incident status.
 * INCIDENT_PROPRITY, read through getInicdentPriority, maps fault priority onto the reversed
 * incident priority scale. AFFECTONU_PARSE maps a location type to the fully qualified name of an
 * adapter class. The private constructor keeps the class from being instantiated.
 */
package com.huawei.misara.srv.alarm.receiver.incident.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class IncidentConstant {
    /**
     * 分批处理时每批的大小
     */
    public static final int PER_PACKAGE_SIZE = 300;

    /**
     * 小区域ID
     */
    public static final String INCIDENE_DOMAIN = "FAN";

    /**
     * 小区域Key
     */
    public static final String CSN = "csn";

    /**
     * 原因名称前缀
     * */
    public static final String REASON_PREFIX = "reason_";

    /**
     * 故障状态
     */
    public static final class FaultStatus {
        //已恢复
        public static final int RECOVERD = 1;
        //未恢复
        public static final int PROCESS = 2;
    }

    /**
     * 故障聚合 故障状态映射成聚合周期中状态
     */
    public static final Map<Integer, Integer> INCIDENT_STATUS = Collections.unmodifiableMap(

            new HashMap<Integer, Integer>() {
                // Needed because the anonymous HashMap subclass is serializable; the instance
                // initializer below fills it before the unmodifiable wrapper is applied.
                private static final long serialVersionUID = 8139685556291731965L;

                {
                    // Fault PROCESS (2) becomes incident PROCESS (0).
                    put(2, 0);
                    // Fault RECOVERD (1) becomes incident RECOVERD (2); any other status has no
                    // entry, and get returns null for it.
                    put(1, 2);
                }
            });

    /**
     * 故障位置类型
     */
    public static final class AffectOnuType {
        // PON卡端口
        public static final int PON_CARD_PORT = 1;

        // 多个ONT
        public static final int MULTIPLE_ONT = 2;
    }

    /**
     * 故障聚合 故障位置类型到影响范围解析适配器类名的映射
     */
    public static final Map<Integer, String> AFFECTONU_PARSE = Collections.unmodifiableMap(new HashMap<Integer, String>() {
        private static final long serialVersionUID = 8139685556291732965L;

        {
            // Class names are held as text, so renaming or moving these classes is not caught at
            // compile time.
            put(AffectOnuType.PON_CARD_PORT,
                    "com.huawei.misara.srv.alarm.receiver.incident.service.impl.PonCardOrPortAdapter");
            put(AffectOnuType.MULTIPLE_ONT,
                    "com.huawei.misara.srv.alarm.receiver.incident.service.impl.MultipleOntAdapter");
        }
    });

    /**
     * 故障优先级
     *
     */
    public static final class FaultPriority {
        /**
         * On the fault scale, a lower number is more urgent: 1 is the most urgent and 4 the least.
         */
        public static final int CRITICAL = 1;

        public static final int HIGH = 2;

        public static final int MEDIUM = 3;

        public static final int LOW = 4;
    }

    /**
    *开启查询附带ONU标记
    *
    */
    public static final class AffectOnuFlag {
        public static final int NO_NEED_ONU = 0;
        public static final int NEED_ONU = 1;
    }

    /**
     *incident表的聚合状态
     *
     */
    public static final class InicdentStatus {
        // 未恢复
        public static final int PROCESS = 0;

        // 已恢复
        public static final int RECOVERD = 2;
    }

    /**
     *
     * incident表的优先级
     *
     */
    public static final class InicdentPriority {
        /**
         * The incident scale runs the other way, so a higher number is more urgent.
         */
        public static final int LOW = 1;

        public static final int MEDIUM = 2;

        public static final int HIGH = 3;

        public static final int CRITICAL = 4;
    }

    /**
     *
     * 聚合告警关联的故障表的聚合状态
     *
     */
    public static final class AffectOnuStatus {
        // 已恢复
        public static final int RECOVERD = 0;

        // 未恢复
        public static final int PROCESS = 1;
    }

    /**
     * 收敛故障聚合以及告警反转的 FM处理方式枚举
     * 
     *
     */
    public static final class ForwardAction {

        public static final String NB_CREATE = "nbCreate";

        public static final String NB_CREATEED= "nbCreated";

        public static final String NB_UPDATE = "nbUpdate";

        public static final String NB_CLEAR = "nbClear";

    }
    
	/**
	 * 静态数据属性名称
	 * 
	 *
	 */
	public static final class StaticInfoAttriName {
		public static final String ALARMID = "alarmId";
		public static final String REPAIR_ACTION = "repairAction";
		public static final String NAME = "name";
		public static final String PARAM = "param";
		public static final String ALARM = "alarm";
		public static final String ALARMS = "alarms";
	}
    
    /**
     * A plain HashMap, filled once in the static block below.
     */
    private static final Map<Integer, Integer> INCIDENT_PROPRITY = new HashMap<Integer, Integer>();

    /**
     * 从故障优先级映射到聚合周期优先级
     */
    static {

        // Reverses the scale: fault 1→4, 2→3, 3→2, 4→1, so a fault with HIGH (2) is stored as
        // incident priority 3.
        INCIDENT_PROPRITY.put(FaultPriority.CRITICAL, InicdentPriority.CRITICAL);
        INCIDENT_PROPRITY.put(FaultPriority.HIGH, InicdentPriority.HIGH);
        INCIDENT_PROPRITY.put(FaultPriority.MEDIUM, InicdentPriority.MEDIUM);
        INCIDENT_PROPRITY.put(FaultPriority.LOW, InicdentPriority.LOW);

    }
    
    private IncidentConstant() {
    }

    /**
     * Returns the shared map object itself rather than a copy or an unmodifiable view.
     */
    public static Map<Integer, Integer> getInicdentPriority() {
        return INCIDENT_PROPRITY;
    }
    
	public static final int DEFAULT_AGE_HOUR = 14;
	public static final String INCIDENT_AGE_TIME = "incidentAgingTime";
}
