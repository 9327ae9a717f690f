/*
 * Keeps one background thread that subscribes to BGP data through BgpRouteService and then polls
 * it until stopped. Each pass unsubscribes, retries subscribing every 30 seconds, marks
 * LocalRibCache as having data and empties it, then polls while the service returns true.
 */
package com.huawei.misara.bgp.localrib;

import com.huawei.misara.bgp.InvUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;

public final class BgpRouteRun {
  private static final MisaRaLogger LOGGER =
      MisaRaLoggerFactory.getQuantityLogger(BgpRouteRun.class);
  @Autowired
  private BgpRouteService bgpRouteService;
  private PollDataThread pollKafkaThread;

  /**
   * Does nothing unless InvUtils.isNetstream() is true; an interrupted join is only logged, so the
   * new thread may start before the old one has ended.
   */
  public void syncAll() {

    if (!InvUtils.isNetstream()) {
      LOGGER.warn("not netstream,BgpRouteRun not run");
      return;
    }

    if (pollKafkaThread != null) {
      pollKafkaThread.setFinish();
      try {
        pollKafkaThread.join();
      } catch (InterruptedException e) {
        LOGGER.warn("pollKafkaThread join interrupted", e);
      }
      LOGGER.warn("end old pollKafkaThread");
    }

    LOGGER.warn("start new pollKafkaThread");
    bgpRouteService.restSysTime();
      pollKafkaThread = new PollDataThread(bgpRouteService);
      pollKafkaThread.setName("localribThread" + System.currentTimeMillis());
      pollKafkaThread.start();
  }

  private static class PollDataThread extends Thread {

    private final BgpRouteService bgpRouteService;
    /**
     * Volatile so that setFinish, called from the syncAll thread, is seen by the loops in run and
     * runFun.
     */
    private volatile boolean finish;

    PollDataThread(BgpRouteService bgpRouteService) {
      this.bgpRouteService = bgpRouteService;
    }

    void setFinish() {
      finish = true;
      // Interrupting wakes the 30-second sleep, so a thread still waiting to subscribe stops
      // promptly.
      interrupt();
    }

    @Override
    public void run() {
      while (!finish) {
        runFun();
      }
    }

    private void runFun() {
      LOGGER.warn("PollDataThread start !");
      try {
        LOGGER.warn("unSubscribeBgpInfoFromAC");
        bgpRouteService.unSubscribeBgpInfoFromAC();
        while (!finish && !bgpRouteService.subscribeBgpInfoFromAC()) {
          TimeUnit.SECONDS.sleep(30);
        }
        LOGGER.warn("subscribeBgpInfoFromAC success");
      } catch (InterruptedException e) {
        LOGGER.error("BGP InitThread", e);
      }
      LocalRibCache.INSTANCE.setHasData();
      LocalRibCache.INSTANCE.delAll();
      LOGGER.warn("start poll localrib");
      while (!finish && bgpRouteService.pollBgpDataFromKafka()) {
      }
      LOGGER.warn("PollDataThread exit");
    }
  }
}
