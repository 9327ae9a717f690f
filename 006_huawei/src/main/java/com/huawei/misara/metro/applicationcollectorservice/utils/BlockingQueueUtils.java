/*
 * A bounded FIFO buffer that producers fill and a consumer drains in batches, built on a
 * LinkedBlockingQueue. The put methods block while the queue is full. An interrupt logs an error
 * and ends the call, so for a list any remaining items are not queued. getDataFromQueue repeatedly
 * polls into the caller's buffer until a maximum is reached, a minimum is met, or the wait time
 * runs out, sleeping between rounds. The wait time defaults to 6000 ms and is changed through
 * setWaiteTime; the queue name is only stored and returned.
 */
package com.huawei.misara.metro.applicationcollectorservice.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.misara.cbb.common.data.util.DataUtil;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 阻塞消费队列
 * 
 */
public class BlockingQueueUtils<T> {

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(BlockingQueueUtils.class);
    /**
     * Capacity used by the name-only constructor; once it is full, put blocks until a consumer
     * polls.
     */
    private static final int KQIDATA_QUEUE_LENGTH = 100000;

    private static final int DEFAUL_WAIT_TIME = 6000;
    private static final int WAIT_ONE_SECODN = 1000;
    private static final int WAIT_HUNDRED_MILLISECOND = 100;
    private static final int WAIT_DIVISOR_FIVE = 5;
    private final BlockingQueue<T> blockingQueue;
    private String queneName = "";

    private int waiteTime = DEFAUL_WAIT_TIME;

    /**
     * 构造方法
     *
     * @param length 消费队列长度
     * @param queneName 队列名称
     */
    public BlockingQueueUtils(int length, String queneName) {
        this.blockingQueue = new LinkedBlockingQueue<T>(length);
        this.queneName = queneName;

    }

    /**
     * 构造方法
     * 
     * @param queneName 队列名称
     */
    public BlockingQueueUtils(String queneName) {
        this.blockingQueue = new LinkedBlockingQueue<T>(KQIDATA_QUEUE_LENGTH);
        this.queneName = queneName;
    }

    public void put(T data) {
        try {
            this.blockingQueue.put(data);
        } catch (InterruptedException e) {
            RUN_LOGGER.error(" add one failed.");
        }
    }

    public void put(List<T> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        try {
            for (T kqidata : dataList) {
                this.blockingQueue.put(kqidata);
            }

        } catch (InterruptedException e) {
            RUN_LOGGER.error(" add list failed.");
        }
    }

    public int getDataFromQueue(List<T> buf, int min, int max) throws InterruptedException {
        buf.clear();

        long start = System.currentTimeMillis();

        // The smaller of min and max is the early-exit threshold, so a min above max cannot keep
        // the loop waiting past max.
        int loopWaiteCount = min > max ? max : min;

        while ((System.currentTimeMillis() - start) < this.getWaiteTime()) {

            for (T temp = this.blockingQueue.poll(); temp != null; temp = this.blockingQueue.poll()) {
                buf.add(temp);

                // 业务允许的最大队列消费数量
                if (buf.size() >= max) {
                    return buf.size();
                }
            }

            // 如果消费的数量超过本次业务允许的最小消费数量，则直接退出
            if (buf.size() >= loopWaiteCount) {
                return buf.size();
            }

            // 等待线程
            int tempWaitTime = this.getWaiteTime();
            // The default 6000 ms gives 1200 ms sleeps, so there are about five drain rounds per
            // call. Waits of 1000 ms or less are slept in full.
            if (this.getWaiteTime() > WAIT_ONE_SECODN) {
                tempWaitTime = this.getWaiteTime() / WAIT_DIVISOR_FIVE;
            }

            DataUtil.sleep(tempWaitTime);

        }

        // -1 means nothing arrived within the wait time. A partial batch below min is still
        // returned as its size.
        return buf.isEmpty() ? -1 : buf.size();
    }

    public int size() {
        return this.blockingQueue.size();
    }

    public String getQueneName() {
        return queneName;
    }

    public void setQueneName(String queneName) {
        this.queneName = queneName;
    }

    public int getWaiteTime() {
        return waiteTime;
    }

    public void setWaiteTime(int waiteTime) {
        // Zero or negative values fall back to 100 ms rather than producing a loop that never
        // sleeps.
        if (waiteTime <= 0) {
            this.waiteTime = WAIT_HUNDRED_MILLISECOND;
        } else {
            this.waiteTime = waiteTime;
        }

    }
}
