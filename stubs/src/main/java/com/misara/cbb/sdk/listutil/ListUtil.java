/*
 * Stand-in for the MISARA SDK list utility: splits a list into pages.
 */
package com.misara.cbb.sdk.listutil;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtil {
    private static final ListUtil INSTANCE = new ListUtil();

    private ListUtil() {
    }

    public static ListUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Splits a list into consecutive parts of at most size elements.
     *
     * @param list the list
     * @param size part size (below 1 means one part)
     * @param <T> element type
     * @return the parts, none for an empty list
     */
    public <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return parts;
        }
        int step = size < 1 ? list.size() : size;
        for (int from = 0; from < list.size(); from += step) {
            parts.add(new ArrayList<>(list.subList(from, Math.min(from + step, list.size()))));
        }
        return parts;
    }
}
