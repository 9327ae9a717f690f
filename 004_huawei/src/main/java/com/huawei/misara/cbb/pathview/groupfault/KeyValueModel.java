/*
 * Lombok bean pairing two strings, with equals and hashCode based on both fields.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 键值对，如子端口的ID和名称
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
public class KeyValueModel {
    private String key;

    private String value;
}
