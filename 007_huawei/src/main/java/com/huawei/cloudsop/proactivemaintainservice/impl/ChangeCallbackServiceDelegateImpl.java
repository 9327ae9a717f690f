/*
 * Accepts change records over HTTP and queues them in a bounded static queue, and a single
 * background thread saves them in batches. postChangeDetail is the producer. Consumer waits 30
 * seconds, registers through registerChange, then loops forever. In each pass batchTakeData
 * gathers a batch and changeDataService.saveChangeData stores it.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.ChangeCallbackServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;
import com.huawei.misara.srv.alarm.receiver.change.register.RegisterChange;
import com.huawei.misara.srv.alarm.receiver.change.service.ChangeDataService;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChangeCallbackServiceDelegateImpl implements ChangeCallbackServiceDelegate {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(FaultServiceDelegateImpl.class);
    private static final int TIME_WAIT_30SECONDS = 30;
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();
    /**
     * Holds at most 1000 records. When it is full, postChangeDetail blocks the calling request
     * thread until the consumer frees space.
     */
    private static LinkedBlockingQueue<ChangeRecord> changeQueue = new LinkedBlockingQueue<>(1000);
    @Autowired
    private ChangeDataService changeDataService;
    @Autowired
    private RegisterChange registerChange;

    @Autowired
    public ChangeCallbackServiceDelegateImpl() {
        // The consumer is submitted before the autowired fields are injected. It first uses
        // registerChange after its 30-second sleep.
        startConsumer();
    }

    private void startConsumer() {
        POOL.execute(new Consumer());
    }

    @Override
    public void postChangeDetail(HttpContext context, ChangeRecord subscribedChange) throws ServiceException {
        try {
            // put waits for space. If the thread is interrupted while waiting, the record is not
            // queued and only an error is logged.
            changeQueue.put(subscribedChange);
        } catch (InterruptedException e) {
            RUNLOGGER.error("[ChangeCallback]get one data failed.{}", e.getMessage());
        }
    }

    private class Consumer implements Runnable {
        @Override
        public void run() {
            try {
                TimeUnit.SECONDS.sleep(TIME_WAIT_30SECONDS);
            } catch (InterruptedException e) {
                RUNLOGGER.warn("[ChangeCallback]ChangeCallback sleep error!e:{}", e);
            }

            RUNLOGGER.warn("[ChangeCallback]start register change.");
            registerChange.registerChange();
            // Never exits. An exception in one batch is logged and the loop carries on with the
            // next.
            while (true) {
                try {
                    List<ChangeRecord> changeList = new ArrayList<>();
                    batchTakeData(changeList, 1, 500);
                    if (!changeList.isEmpty()) {
                        RUNLOGGER.warn("[ChangeCallback]subscribed changes size:{}.", changeList.size());
                    }
                    changeDataService.saveChangeData(changeList);
                } catch (Exception e) {
                    RUNLOGGER.error("[ChangeCallback] subscribed changes error.{}", e);
                }
            }
        }
    }

    /**
     * Blocks for the first record, then keeps polling in one-second steps. It returns when max
     * records are gathered, or when a poll comes back empty at least five seconds after the first
     * record was taken and min is met. With min 1 and max 500, a single record followed by silence
     * is returned after about five seconds. A steady stream keeps filling until 500.
     */
    private static int batchTakeData(List<ChangeRecord> buf, int min, int max) throws InterruptedException {
        if (min < 0) {
            throw new IllegalArgumentException("ChangeCallback:min = " + min);
        }
        if (max <= 0) {
            throw new IllegalArgumentException("ChangeCallback:max = " + max);
        }
        if (min > max) {
            throw new IllegalArgumentException("ChangeCallback:min(" + min + ") > max(" + max + ")");
        }
        // The buffer is cleared first, so the caller's list holds only this batch.
        buf.clear();
        ChangeRecord firstElement = changeQueue.take();
        buf.add(firstElement);

        ChangeRecord element;
        final int POLL_TIMEOUT = 5000;
        long beginTime = System.currentTimeMillis();
        while (buf.size() < max) {
            element = changeQueue.poll(1, TimeUnit.SECONDS);
            if (element == null) {
                if (buf.size() >= min) {
                    long endTime = System.currentTimeMillis();
                    // Elapsed time is checked only when a poll times out, so records arriving more
                    // often than once a second keep the batch open up to max.
                    if (endTime - beginTime >= POLL_TIMEOUT) {
                        // 从第一个元素出现到现在已经超过一定的时间，返回
                        // 一般而言，这代表到了短时间没有消息到达的时候
                        return buf.size();
                    }
                }
                // 尚未满足返回条件，继续等待
                continue;
            }
            buf.add(element);
        }

        return buf.isEmpty() ? -1 : buf.size();
    }
}
