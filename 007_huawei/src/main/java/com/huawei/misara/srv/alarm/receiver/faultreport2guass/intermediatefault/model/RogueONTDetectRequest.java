/*
 * Request body serialised with Jackson. The outer object holds a single property under a
 * namespaced input key, so the JSON has one top-level key wrapping the body. The nested body
 * carries the NE name, NE resource ID, NE IP address, port name and port resource ID under
 * hyphenated keys.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RogueONTDetectRequest {
    @JsonProperty("huawei-nce-access-rogue-onu:input")
    private ManualCheckRogueOnuInputBody huaweiNceAccessRogueOnuInput;

    public ManualCheckRogueOnuInputBody getHuaweiNceAccessRogueOnuInput() {
        return huaweiNceAccessRogueOnuInput;
    }

    /**
     * Repeats the key on the setter so that reading JSON binds the same namespaced key as the
     * field does.
     */
    @JsonProperty("huawei-nce-access-rogue-onu:input")
    public void setHuaweiNceAccessRogueOnuInput(
            ManualCheckRogueOnuInputBody huaweiNceAccessRogueOnuInput) {
        this.huaweiNceAccessRogueOnuInput = huaweiNceAccessRogueOnuInput;
    }

    /**
     * Static nested so that Jackson can create it without an outer instance. Only the fields and
     * setters carry annotations. Jackson links each getter to its annotated field and setter by
     * property name, so the output also uses the hyphenated keys.
     */
    public static class ManualCheckRogueOnuInputBody {
        @JsonProperty("ne-name")
        private String neName;

        @JsonProperty("ne-res-id")
        private String neResId;

        @JsonProperty("ne-ip-address")
        private String neIpAddress;

        @JsonProperty("port-name")
        private String portName;

        @JsonProperty("port-res-id")
        private String portResId;

        @JsonProperty("ne-name")
        public void setNeName(String neName) {
            this.neName = neName;
        }

        @JsonProperty("ne-res-id")
        public void setNeResId(String neResId) {
            this.neResId = neResId;
        }

        @JsonProperty("ne-ip-address")
        public void setNeIpAddress(String neIpAddress) {
            this.neIpAddress = neIpAddress;
        }

        @JsonProperty("port-name")
        public void setPortName(String portName) {
            this.portName = portName;
        }

        @JsonProperty("port-res-id")
        public void setPortResId(String portResId) {
            this.portResId = portResId;
        }

        public String getNeName() {
            return neName;
        }

        public String getNeResId() {
            return neResId;
        }

        public String getNeIpAddress() {
            return neIpAddress;
        }

        public String getPortName() {
            return portName;
        }

        public String getPortResId() {
            return portResId;
        }
    }
}
