/*
 * Holds the string constants the driver code builds its REST calls from: relative endpoint paths
 * for registration, connector lookup and instance lookup, a message path suffix, and fixed
 * connector, type and return-code values.
 */
package com.huawei.misara.driver;

public class Constant {
    public static final int SUCCESSSTATUS = 0;

    public static class IESUrlConstant {
        /**
         * 系统接入注册
         */
        public static final String REGISTER_URL = "/rest/ies/driverrouter/v1/drivers/instance";

        /**
         * MessageFormat fills {0} with the request protocol and {1} with MESSAGE_URL_POSTFIX in
         * RestProxy.postReq.
         */
        public static final String GET_CONNECTOR_URL =
                "/rest/ies/driverrouter/v1/connector/url?protocol={0}&serviceUrl={1}";

        public static final String SYSTEM_INSTANCE_URL =
                "/rest/ies/systemaccesspoint/v1/instance?product=NCE-IPCrystal&pageNo=1&pageSize=10";

        public static final String MESSAGE_URL_POSTFIX = "/v1/message";
    }

    public static class ConnectorConstant {
        public static final String URL = "url";

        public static final String DEFAULT_TIMEOUT = "300000";
    }

    public static class ConnectorTypeConstant {
        public static final String REST = "REST";
    }

    public static class ReturnCode {
        public static final String SUCCESS = "00000000";
        public static final String FAILED = "11111111";
    }
}
