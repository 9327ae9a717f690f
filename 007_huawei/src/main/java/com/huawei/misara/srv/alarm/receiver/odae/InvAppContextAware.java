/*
 * Keeps the application context that Spring passes to this bean in a static field, so static code
 * can look up the DBMapperProxy bean named myDBMapperProxy.
 */
package com.huawei.misara.srv.alarm.receiver.odae;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class InvAppContextAware implements ApplicationContextAware {
    private static volatile ApplicationContext appContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        setContext(context);
    }

    private static void setContext(ApplicationContext context) {
        appContext = context;
    }

    /**
     * 获取DB代理
     *
     * @return DBMapperProxy
     */
    public static DBMapperProxy getDBProxy() {
        // Throws NullPointerException if called before Spring has set the context.
        return (DBMapperProxy) appContext.getBean("myDBMapperProxy");
    }

}
