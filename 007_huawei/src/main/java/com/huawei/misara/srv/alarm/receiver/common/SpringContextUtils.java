/*
 * Holds the Spring application context in a static field, so that code outside Spring injection
 * can fetch beans by name. Spring calls the instance setter once the component is created, and
 * getBean reads the stored context.
 */
package com.huawei.misara.srv.alarm.receiver.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringContextUtils implements ApplicationContextAware {
    /**
     * Volatile, so a context written by Spring's callback thread is visible to getBean on other
     * threads; it stays null until that callback runs.
     */
    private static volatile ApplicationContext context;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        SpringContextUtils.setContext(applicationContext);
    }

    /**
     * 获取spring容器上下文
     *
     * @return the context
     */

    private static ApplicationContext getContext() {
        return context;
    }

    /**
     * 保存spring容器上下文
     *
     * @param context the context to set
     */
    private static void setContext(ApplicationContext context) {
        SpringContextUtils.context = context;
    }

    /**
     * 获取spring bean对象
     *
     * @param name name
     * @return return
     */
    public static Object getBean(String name) {
        // Calling this before Spring has set the context throws NullPointerException; an unknown
        // name fails inside Spring's own getBean.
        return SpringContextUtils.getContext().getBean(name);
    }
}
