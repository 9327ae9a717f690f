/*
 * Module activation listener. init installs the shared exception handler and logs. destroy only
 * logs. Neither is called from this class, so whoever manages the module must call them at start
 * and stop. On each context refresh the listener only checks that the event carries a context and
 * logs success.
 */
package com.huawei.utraffic.metro.applicationcollectorservice;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.ProcessExceptionUtil;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.util.Assert;

/**
 * content: 该类为模块激活类，包括模块资源的初始化与释放，在模块启动的时候调init方法，模块停止时调destroy方法
 **/
public class AlarmReceiverModule implements ApplicationListener<ContextRefreshedEvent> {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(AlarmReceiverModule.class);

    protected void init() {
        RUN_LOGGER.warn("Init AlarmReceiverMoudle");
        // The handler is set up before the "inited" log line, so that line means the handler is
        // already in place.
        ProcessExceptionUtil.initExceptionHandler();
        RUN_LOGGER.warn("AlarmReceiverModule: alarm receiver is inited!!!");
    }

    protected void destroy() {
        RUN_LOGGER.warn("AlarmReceiverModule: alarm receiver destoryed!!!");
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent applicationEvent) {
        ApplicationContext context = applicationEvent.getApplicationContext();
        // Assert.notNull throws an IllegalArgumentException with this message when the context is
        // null, so the success log below is skipped in that case.
        Assert.notNull(context, "ApplicationContext is null");

        RUN_LOGGER.warn("AlarmReceiverModule: onApplicationEvent succeed!");
    }
}
