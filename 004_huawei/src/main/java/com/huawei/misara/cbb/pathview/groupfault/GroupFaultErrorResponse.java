/*
 * Lombok-generated bean with one int error code, which reads 0 until it is set.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 群障路径查询的错误码，0为成功
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
public class GroupFaultErrorResponse {
    private int errorCode;
}
