/*
 * Holds one process-wide Guava cache from string keys to FaultReportModel, created on the first
 * getInstance call through a nested holder class. Entries expire two years after they are written,
 * that is 1*24*60*365*2 = 1,051,200 minutes. The cache evicts once it holds about 500,000 entries,
 * uses the CPU count as its concurrency level and records statistics. There is no loader, so reads
 * never compute a value; callers put, get and invalidate entries by key.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.multiperiodfault.faultcache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.model.FaultReportModel;

import java.util.concurrent.TimeUnit;

/**
 * Guava Cache的工具类
 *
 */
public final class CacheUtil {
    // 2年（分钟）
    private static final int MAX_TIME = 1 * 24 * 60 * 365 * 2;

    // 最大50W条
    private static final int MAX_SIZE = 50 * 10000;

    /**
     * Built once in the constructor and then only reached through the instance methods below.
     */
    private Cache<String, FaultReportModel> eventCache;

    private CacheUtil(){
        init();
    }

    private void init() {
        eventCache = CacheBuilder
                .newBuilder()
                // 2年
                .expireAfterWrite(MAX_TIME, TimeUnit.MINUTES)
                // 最大50W条
                .maximumSize(MAX_SIZE)
                // 并发级别为CPU核数
                .concurrencyLevel(Runtime.getRuntime().availableProcessors())
                .recordStats()
                .build();
    }

    /**
     * 类LazyHolder实例化时机比较特殊，当调用外部类CacheUtil的其他静态变量、静态方法时，该内部类INSTANCE不进行初始化
     *
     */
    private static class LazyHolder {
        /**
         * JVM class initialization runs this exactly once, on the first access to LazyHolder, so
         * concurrent first calls to getInstance still share one instance.
         */
        private static final CacheUtil INSTANCE = new CacheUtil();
    }

    public static CacheUtil getInstance() {
        return LazyHolder.INSTANCE;
    }


    public FaultReportModel getValue(String key){
        // Returns null when the key was never put, has expired, or was evicted by size.
        return eventCache.getIfPresent(key);
    }

    public void putValue(String key, FaultReportModel value){
        eventCache.put(key, value);
    }

    public void deleteValue(String key){
        eventCache.invalidate(key);
    }

    /**
     * Empties the whole cache, unlike the overload above, which removes one key.
     */
    public void deleteValue(){
        eventCache.invalidateAll();
    }
}
