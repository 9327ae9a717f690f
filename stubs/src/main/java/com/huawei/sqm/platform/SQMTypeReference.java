/*
 * Stand-in for the SQM platform type reference: a Jackson type reference that callers create with type arguments.
 * The type argument is not kept at run time, so JSON objects read as maps and arrays as lists.
 */
package com.huawei.sqm.platform;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Type reference for JSON reading.
 *
 * @param <T> target type
 */
public class SQMTypeReference<T> extends TypeReference<T> {
}
