/*
 * Stores the Spring application context in a static field whenever a ContextRefreshedEvent
 * arrives, so code outside Spring can fetch beans through the static getBean. getBean only works
 * after the first refresh, because before that the field is null.
 */
package com.huawei.utraffic.metro.applicationcollectorservice;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class AlarmReceiverActivator implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(AlarmReceiverModule.class);

    private static ApplicationContext applicationContext;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        setApplicationContext(contextRefreshedEvent);
    }

    private static void setApplicationContext(ContextRefreshedEvent contextRefreshedEvent) {
        RUN_LOGGER.warn("onApplicationEvent is inited!!!");
        // Each refresh overwrites the field, so the most recently refreshed context is the one
        // getBean uses.
        applicationContext = contextRefreshedEvent.getApplicationContext();
    }

    public static <T> T getBean(Class<T> clazz) {
        // If no refresh has happened yet, applicationContext is null and this call throws a
        // NullPointerException.
        return applicationContext.getBean(clazz);
    }

}
