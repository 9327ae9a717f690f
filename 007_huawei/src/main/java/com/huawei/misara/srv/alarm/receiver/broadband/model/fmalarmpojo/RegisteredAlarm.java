/*
 * Holds the alarm registration list as bound by Jackson. A wrapper carries one list of AlarmsBean
 * entries, and each entry ties an alarm identifier to a fault id, a main and sub type, a parser
 * class name, a severity and a multi-source flag. Both classes ignore unknown JSON properties, so
 * extra keys in the source JSON are dropped instead of failing deserialisation. Neither class
 * holds logic beyond getters and setters.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 告警注册表(u2000-alarm-register.json): 订阅的U2000告警及其故障类型和解析器
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredAlarm {
    /**
     * Stays null until setAlarms is called or when the JSON has no alarms key, so readers must
     * allow for null.
     */
    private List<AlarmsBean> alarms;

    /**
     * getter
     *
     * @return alarms
     */
    public List<AlarmsBean> getAlarms() {
        return alarms;
    }

    /**
     * setter
     *
     * @param alarms alarms
     */
    public void setAlarms(List<AlarmsBean> alarms) {
        // Stores the given list itself, so later changes to that list show through getAlarms.
        this.alarms = alarms;
    }

    /**
     * 一个注册的告警
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AlarmsBean {
        /**
         * Kept exactly as read; no trimming or case normalisation happens here.
         */
        private String alarmId;

        /**
         * These primitive ints default to 0 when the JSON omits them, so a 0 cannot be told apart
         * from a missing value.
         */
        private int faultId;

        private int mainType;

        private int subType;

        /**
         * Per the getter's comment this is a fully qualified class name; here it is only text and
         * is neither resolved nor loaded.
         */
        private String parser;

        /**
         * Free text; no set of allowed severities is enforced in this class.
         */
        private String perceivedSeverity;

        /**
         * Defaults to false when the JSON omits it.
         */
        private boolean multiSource;

        /**
         * getter
         *
         * @return alarmId
         */
        public String getAlarmId() {
            return alarmId;
        }

        /**
         * setter
         *
         * @param alarmId alarmId
         */
        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        /**
         * getter
         *
         * @return faultId
         */
        public int getFaultId() {
            return faultId;
        }

        /**
         * setter
         *
         * @param faultId faultId
         */
        public void setFaultId(int faultId) {
            this.faultId = faultId;
        }

        /**
         * getter
         *
         * @return mainType
         */
        public int getMainType() {
            return mainType;
        }

        /**
         * setter
         *
         * @param mainType mainType
         */
        public void setMainType(int mainType) {
            this.mainType = mainType;
        }

        /**
         * getter
         *
         * @return subType
         */
        public int getSubType() {
            return subType;
        }

        /**
         * setter
         *
         * @param subType subType
         */
        public void setSubType(int subType) {
            this.subType = subType;
        }

        /**
         * getter
         *
         * @return parser 解析器类的全名
         */
        public String getParser() {
            return parser;
        }

        /**
         * setter
         *
         * @param parser parser
         */
        public void setParser(String parser) {
            this.parser = parser;
        }

        /**
         * getter
         *
         * @return perceivedSeverity
         */
        public String getPerceivedSeverity() {
            return perceivedSeverity;
        }

        /**
         * setter
         *
         * @param perceivedSeverity perceivedSeverity
         */
        public void setPerceivedSeverity(String perceivedSeverity) {
            this.perceivedSeverity = perceivedSeverity;
        }

        /**
         * getter
         *
         * @return multiSource 故障是否多源产生
         */
        public boolean isMultiSource() {
            return multiSource;
        }

        /**
         * setter
         *
         * @param multiSource multiSource
         */
        public void setMultiSource(boolean multiSource) {
            this.multiSource = multiSource;
        }
    }
}
