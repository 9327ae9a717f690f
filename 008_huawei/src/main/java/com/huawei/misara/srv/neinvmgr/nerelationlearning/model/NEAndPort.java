/*
 * Pairs an element uuid with a port uuid; Lombok adds accessors, plus equals and hashCode over
 * both fields, so equal pairs collapse in sets and maps.
 */
package com.huawei.misara.srv.neinvmgr.nerelationlearning.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class NEAndPort {
    private String neUuid;
    private String portUuid;
}
