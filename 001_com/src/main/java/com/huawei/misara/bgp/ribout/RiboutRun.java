/*
 * Runs a background worker that prepares a ribout subscription and then keeps polling ribout data,
 * replacing any earlier worker on each syncAll call. syncAll stops and joins the old worker,
 * detaches it from the interface cache's observers, and then starts a new one and registers it as
 * an observer. The worker waits until the interface cache and the peer-binding cache hold data,
 * then unsubscribes, registers the topic and subscribes. It then polls in a loop and writes the
 * CSV every five minutes. It leaves that loop and repeats the whole setup when a peer-binding sync
 * returns true, or when an interface change is seen at the hourly check.
 */
package com.huawei.misara.bgp.ribout;

import com.huawei.misara.bgp.InvUtils;
import com.huawei.misara.bgp.ipinterface.IFCache;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * ribout运行类
 *
 */
public final class RiboutRun {

    private final static MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(RiboutRun.class);
    @Autowired
    private RiboutDealService riboutDealService;

    @Autowired
    private IFCache ifCache;

    private PollDataThread pollKafkaThread;

    /**
     * Does nothing unless InvUtils.isNetstream() is true. The old worker is joined before the new
     * one is created, so two workers never poll at the same time; an interrupted join is only
     * logged and the restart goes on.
     */
    public void syncAll() {
        if (!InvUtils.isNetstream()) {
            LOGGER.warn("not netstream,RiboutRun not run");
            return;
        }
        if (pollKafkaThread != null) {
            pollKafkaThread.setFinish();
            try {
                pollKafkaThread.join();
            } catch (InterruptedException e) {
                LOGGER.warn("pollriboutKafkaThread join interrupted", e);
            }
            // Without this, the ended thread would stay in the observer list and keep receiving
            // interface-change callbacks.
            ifCache.getObservable().deleteObserver(pollKafkaThread);
            LOGGER.warn("end old pollriboutKafkaThread");
        }
        LOGGER.warn("start new pollriboutKafkaThread");
        pollKafkaThread = new PollDataThread(riboutDealService, ifCache);
        pollKafkaThread.setName("riboutThread" + System.currentTimeMillis());
        pollKafkaThread.start();
        // The observer is added after start, so an interface change in that short gap does not set
        // this worker's ifChange.
        ifCache.getObservable().addObserver(pollKafkaThread);
    }


    /**
     * run repeats syncRibout until setFinish is called; each pass does the full setup again and
     * then polls until a resync is needed or finish is set.
     */
    private static class PollDataThread extends Thread implements Observer {

        private final static long SYNC_PEER_PERIOD = 5 * 60 * 1000L; //国标配置信息同步5min
        private final static long SYNC_CSV_PERIOD = 5 * 60 * 1000L; // ODAE 文件同步周期

        private final static long SYNC_IF_PERIOD = 60 * 60 * 1000L;//接口信息同步周期

        private final RiboutDealService riboutDealService;

        private final IFCache ifCache;
        /**
         * finish and ifChange are volatile because other threads write them (setFinish and the
         * observer callback) while the worker loop reads them.
         */
        private volatile boolean finish;

        private long lstSycPEERTime = System.currentTimeMillis();
        private long lstCheckIFTime = System.currentTimeMillis();

        private volatile boolean ifChange;

        private long lstSyc2ODAETime = System.currentTimeMillis();

        PollDataThread(RiboutDealService riboutDealService, IFCache ifCache) {
            this.riboutDealService = riboutDealService;
            this.ifCache = ifCache;
        }

        /**
         * The interrupt wakes the worker from any sleep; a sleep during setup then returns from
         * syncRibout, and run checks finish again.
         */
        void setFinish() {
            finish = true;
            this.interrupt();
        }

        @Override
        public void update(Observable o, Object arg) {
            // Only records that a change happened; the polling loop acts on it at the next hourly
            // check.
            ifChange = true;
        }

        @Override
        public void run() {
            while (!finish) {
                syncRibout();

            }
        }

        private void syncRibout() {
            LOGGER.warn("PollDataThread start !");
//          获取接口同步情况
            LOGGER.info("0_1 start check IFCache");

            // Waits in 100-second steps until the interface cache has data; an interrupt returns,
            // so run can re-check finish.
            while (!finish && ifCache.isEmpty()) {
                LOGGER.info("0_1.IFCache isEmpty,please syn the inventory!");
                try {
                    TimeUnit.SECONDS.sleep(100);
                } catch (InterruptedException e) {
                    LOGGER.warn("sleep interrupted", e);
                    return;
                }
            }
            // Clearing the flag here drops changes that came before this setup, since this pass
            // starts from the current cache.
            ifChange = false;
            lstCheckIFTime = System.currentTimeMillis();


            LOGGER.info("0_2 start sync NePeerBinds");
            // Because of short-circuiting, sync() is called here only while the cache is empty,
            // and the loop repeats until sync() returns true.
            while (!finish && NePeerBindsCache.INSTANCE.isEmpty() && !NePeerBindsCache.INSTANCE.sync()) {
                LOGGER.info("0_2.NePeerBindsCache is  NULL,please add NePeerBinds!");
                try {
                    TimeUnit.SECONDS.sleep(100);
                } catch (InterruptedException e) {
                    LOGGER.warn("sleep interrupted", e);
                    return;
                }
            }
            lstSycPEERTime = System.currentTimeMillis();

            //1.订阅ribout信息 取消订阅
            LOGGER.info("2.Start to unSubscribe Ribout.");
            // Each step is retried until it returns true or finish is set, waiting 100 seconds
            // here and 30 seconds for the next two steps; the order unsubscribe, register,
            // subscribe gives each pass a fresh subscription.
            while (!finish && !riboutDealService.unSubscribeRibout()) { //取消订阅RiBOut
                LOGGER.info("2 unSubscribe error,try again");
                try {
                    TimeUnit.SECONDS.sleep(100);
                } catch (InterruptedException e) {
                    LOGGER.warn("sleep interrupted", e);
                    return;
                }
            }

            LOGGER.info("3.Start to regSubscribeTopic ");
            while (!finish && !riboutDealService.regSubscribeTopic()) { //注册感知服务的主题(Kafka)
                LOGGER.info("3 regSubscribeTopic error,try again");
                try {
                    TimeUnit.SECONDS.sleep(30);
                } catch (InterruptedException e) {
                    LOGGER.warn("sleep interrupted", e);
                    return;
                }
            }

            LOGGER.info(" 4.Start to Subscribe Ribout.");
            while (!finish && !riboutDealService.subscribeRibout()) { //订阅RIBOUT
                LOGGER.info("4 subscribeRibout error,try again");
                try {
                    TimeUnit.SECONDS.sleep(30);
                } catch (InterruptedException e) {
                    LOGGER.warn("sleep interrupted", e);
                    return;
                }
            }
            LOGGER.warn("start poll ribout");
            RiboutCache.INSTANCE.setHasData();
            RiboutCache.INSTANCE.initRiboutCache();
            // 5分钟同步一次odae
            lstSyc2ODAETime = System.currentTimeMillis() + SYNC_CSV_PERIOD;
             //5.拉取并处理广播的ribout数据
            int syncSize = 0;
            long lastLogTime = System.currentTimeMillis();
            while (!finish) {
                // Every five minutes the peer bindings are synced again. A true result from sync()
                // ends the loop, so run starts the setup over.
                if (System.currentTimeMillis() - lstSycPEERTime > SYNC_PEER_PERIOD) {
                    if (NePeerBindsCache.INSTANCE.sync()) {
                        LOGGER.warn("NePeerBindsCache change,will resync ribout");
                        break;
                    }
                    lstSycPEERTime = System.currentTimeMillis();
                }
                // The flag is checked only after more than an hour since the last check, so a
                // change can wait up to about an hour before it triggers a resync.
                if (System.currentTimeMillis() - lstCheckIFTime > SYNC_IF_PERIOD) {
                    if (ifChange) {
                        LOGGER.warn("IFCache change,will resync ribout");
                        break;
                    }
                    lstCheckIFTime = System.currentTimeMillis();
                }
                int size = riboutDealService.pollAndDealRiboutDataFromKafka();
                // An empty poll sleeps 5 seconds to avoid spinning; an interrupt here is only
                // logged, and the loop condition then decides whether to continue.
                if (size == 0) {
                    try {
                        TimeUnit.SECONDS.sleep(5);
                    } catch (InterruptedException e) {
                        LOGGER.warn("sleep Interrupted", e);
                    }
                }
                syncSize += size;
                // Logs the running total at most about once every 5 seconds.
                if (System.currentTimeMillis() - lastLogTime > 5000) {
                    LOGGER.warn("has sync ribout {}", syncSize);
                    lastLogTime = System.currentTimeMillis();
                }
                //ODAE同步信息
                if (System.currentTimeMillis() - lstSyc2ODAETime > SYNC_CSV_PERIOD) {
                    riboutDealService.writeAndSendCSV();
                    lstSyc2ODAETime = System.currentTimeMillis();
                }
            }
            LOGGER.warn("PollDataThread exit");
        }
    }
}
