/*
 * Filename filter that accepts a name unless it ends with one of the configured suffixes. Suffixes
 * are fixed at construction.
 */
package com.huawei.misara.cbb.alarm.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文件名过滤器，拒绝以指定后缀结尾的文件
 */
public class IllegalFilter implements FilenameFilter {
    private final List<String> types = new ArrayList<>();

    /**
     * An empty-string suffix would make accept reject every name, because every string ends with
     * "".
     */
    public IllegalFilter(String type) {
        types.add(type);
    }

    public IllegalFilter(Collection<String> types) {
        this.types.addAll(types);
    }

    @Override
    public boolean accept(File dir, String name) {
        for (String type : types) {
            // The match is case-sensitive and has no dot handling, so a suffix "log" rejects both
            // "a.log" and "catalog".
            if (name.endsWith(type)) {
                return false;
            }
        }
        return true;
    }
}
