/*
 * Deserializes objects from an in-memory byte stream, resolving only classes whose names appear in
 * a caller-supplied list. Each class descriptor read from the stream passes through resolveClass.
 * That method delegates to the standard resolution only when the descriptor name matches a list
 * entry ignoring case, and otherwise throws.
 */
package com.huawei.misara.cbb.alarm.inputstrean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 自定义ObjectInputStream，这里只进行白名单校验
 */
public class SecureObjectInputStream extends ObjectInputStream {
    private final List<String> whiteList;

    public SecureObjectInputStream(final ByteArrayInputStream in, final List<String> classList) throws IOException {
        super(in);

        // The list is kept by reference, so later changes by the caller change which classes
        // resolve.
        whiteList = classList;
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {

        if (CollectionUtils.isEmpty(whiteList)) {
            // 白名单为空时不解析任何类
            return null;
        }

        String className = desc.getName();
        for (String whiteNa : whiteList) {
            // Compares the full binary name, so array types must be listed in their descriptor
            // form such as "[Ljava.lang.String;".
            if (whiteNa.equalsIgnoreCase(className)) {
                return super.resolveClass(desc);
            }
        }

        // The exception propagates out of readObject and aborts the whole read.
        throw new ClassNotFoundException(className + " classpath whitelist verification is failed");
    }
}
