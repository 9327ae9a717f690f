/*
 * Captures the Spring application context each time a context refresh event arrives and keeps it
 * in a static field, so code without injection can look up beans by class through getBean. getBean
 * depends on at least one refresh event having been handled first; until then the field is null
 * and the lookup fails with a NullPointerException.
 */
package com.huawei.misara.srv.alarm.receiver;

import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * <p>AlarmReceiverActivator.</p>
 */
public class AlarmReceiverActivator implements ApplicationListener<ContextRefreshedEvent> {

    /**
     * Volatile so a context written on the event thread is visible to other threads that call
     * getBean.
     */
    private static volatile ApplicationContext applicationContext;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        MisaraLogFactory.getRunLogger().warn("onApplicationEvent is inited!!!");
        setApplicationContext(contextRefreshedEvent);
    }

    private static void setApplicationContext(ContextRefreshedEvent contextRefreshedEvent) {
        applicationContext = contextRefreshedEvent.getApplicationContext();
    }

    /**
     * getSpringBean.
     *
     * @param clazz the bean class
     * @param <T> the bean type
     * @return bean.
     */
    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
