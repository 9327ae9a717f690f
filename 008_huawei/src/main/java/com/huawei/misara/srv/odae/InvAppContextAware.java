/*
 * Keeps the Spring application context in a static volatile field when Spring injects it, so code
 * outside the container, such as sync tasks, can look up beans statically. Any lookup made before
 * the context is set fails with a NullPointerException.
 */
package com.huawei.misara.srv.odae;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class InvAppContextAware implements ApplicationContextAware {

    private static volatile ApplicationContext appContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        InvAppContextAware.setContext(context);

    }

    private static void setContext(ApplicationContext context) {
        InvAppContextAware.appContext = context;
    }

    public static DBMapperProxy getDBProxy() {
        // Fetches the bean named myDBMapperProxy and casts it, so a bean of a different type
        // raises a ClassCastException.
        return (DBMapperProxy) InvAppContextAware.appContext.getBean("myDBMapperProxy");
    }

    public static <T> T getBeanByClass(Class<T> clazz) throws BeansException {
        return InvAppContextAware.appContext.getBean(clazz);
    }

}
