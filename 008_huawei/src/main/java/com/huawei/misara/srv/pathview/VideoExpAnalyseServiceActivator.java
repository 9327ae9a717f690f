package com.huawei.misara.srv.pathview;

import com.huawei.misara.srv.logsetting.MisaraLogFactory;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Holds the service's Spring ApplicationContext so that classes outside Spring can get beans.
 */
public class VideoExpAnalyseServiceActivator implements ApplicationContextAware {
    private static volatile ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        MisaraLogFactory.getRunLogger(VideoExpAnalyseServiceActivator.class).warn("application context is set");
        setContext(context);
    }

    private static void setContext(ApplicationContext context) {
        applicationContext = context;
    }

    /**
     * getSpringBean.
     *
     * @param clazz the bean class
     * @param <T> the bean type
     * @return the bean, null while the context is not set yet
     */
    public static <T> T getBean(Class<T> clazz) {
        ApplicationContext context = applicationContext;
        return context == null ? null : context.getBean(clazz);
    }
}
