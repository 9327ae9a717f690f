package com.huawei.misara.srv.alarm.receiver.alarm.constant;

/**
 * Fault detail enums
 */

public class FaultDetailEnum {
    /**
     * Fault clear status
     *
     */
    public enum Status {

        /**
         * The fault is no longer present on the device. CLEAR
         */
        CLEAR(1),
        /**
         * The fault is still present on the device. NOTCLEAR
         */
        NOTCLEAR(2);

        private int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Network Elements has been Affected （Severity）
     *
     */
    public enum Impact {

        /**
         * Service within a large area and 100% of monitored network elements are affected,or a threat to life and
         * health. EXTENSIVE
         */
        EXTENSIVE(1),

        /**
         * Service in some areas and more than 20% of monitored network elements or a threat to work performance.
         * SIGNIFICANT
         */
        SIGNIFICANT(2),
        /**
         * Service in some areas and 10%–20% of monitored network elements, service experience deteriorates, or a threat
         * to revenue. MODERATE
         */
        MODERATE(3),
        /**
         * Impact is minor and affects less than 10% of monitored network elements MINOR
         */
        MINOR(4);

        private int code;

        Impact(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Severity of the service impact （Urgency）
     *
     */
    public enum Severity {

        /**
         * Services are completely unavailable and require immediate. CRITICAL
         */
        CRITICAL(1),

        /**
         * Service performance degrades severely and requires emergent. HIGH
         */
        HIGH(2),
        /**
         * This event does not affect the current service. However, it represents a potential threat and requires
         * attention. MEDIUM
         */
        MEDIUM(3),
        /**
         * This event does not affect the current service. However, it represents a potential threat and requires
         * attention. LOW
         */
        LOW(4);

        private int code;

        Severity(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Severity of the incident（Urgency）
     *
     */
    public enum Emergency {
        /**
         * If the fault needs to be rectified immediately. CRITICAL
         */
        CRITICAL(1),

        /**
         * If the fault needs to be rectified quickly. HIGH
         */
        HIGH(2),
        /**
         * If the fault can be rectified after the peak service traffic period. MEDIUM
         */
        MEDIUM(3),
        /**
         * If the fault can be rectified slowly but in real time. LOW
         */
        LOW(4);

        private int code;

        Emergency(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Category enum
     * 
     */
    public enum Category {

        /**
         * event type (MO fault) INCIDENT
         */
        INCIDENT(1),

        /**
         * event type (monitor item overflow alarm) ABNORMAL
         */
        ABNORMAL(2),

        /**
         * event type (monitor item normal alarm) EVENT
         */
        EVENT(3);

        private int code;

        Category(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }
}
