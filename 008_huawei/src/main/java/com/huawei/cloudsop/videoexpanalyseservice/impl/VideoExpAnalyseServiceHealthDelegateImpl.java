/*
 * Answers the health probe by logging the call and returning normally. No component state is
 * examined, so a reply only shows that the service is reachable and handling requests.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.VideoExpAnalyseServiceHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * INMS对服务实例健康检查接口
 * 
 */
@Component
public class VideoExpAnalyseServiceHealthDelegateImpl  implements VideoExpAnalyseServiceHealthDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(VideoExpAnalyseServiceHealthDelegateImpl.class);

    @Override
    public void healthCheck(HttpContext context) throws ServiceException{
      LOGGER.info("invoke healthCheck. ");
      // A normal return with no exception is the healthy answer.
      return;
    }
}
