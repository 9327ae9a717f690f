/*
 * Wraps each public method of any class in the service package and its subpackages:
 * ErrorInfoContext is initialised for the calling thread before the method runs and checked after
 * it ends.
 */
package com.huawei.cloudsop.trafficoptimaservice.aop;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.optima.errorcode.ErrorInfoContext;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AOPImplContext {

    /**
     * 切面
     */
    @Pointcut("execution(public * com.huawei.cloudsop.trafficoptimaservice.service..*.*(..))")
    public void recordLog() {
    }

    @Before("recordLog()")
    public void beforeRun() {
        ErrorInfoContext.initThisThread();
    }

    @After("recordLog()")
    public void afterRun() throws ServiceException {
        ErrorInfoContext.throwsServiceException();
    }
}
