package com.huawei.misara.srv.alarm.receiver.alarm.model;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.data.util.DataUtil;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 阻塞队列工具类
 */
public class BlockingQueueUtils<T> {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(BlockingQueueUtils.class);

    /**
     * 最大等待时间默认2秒
     */
    private int waiteTime = 2 * 1000;

    private final BlockingQueue<T> blockingQueue;

    private String queneName;

    /**
     * 构造函数
     *
     * @param length    length
     * @param queneName queneName
     */
    public BlockingQueueUtils(int length, String queneName) {
        blockingQueue = new LinkedBlockingQueue<>(length);
        this.queneName = queneName;
    }

    /**
     * 构造函数
     *
     * @param queneName queneName
     */
    public BlockingQueueUtils(String queneName) {
        blockingQueue = new LinkedBlockingQueue<>(100000);
        this.queneName = queneName;
    }

    /**
     * Put a message into the queue.
     *
     * @param data T type data
     */
    public void put(T data) {
        try {
            blockingQueue.put(data);
        } catch (InterruptedException e) {
            RUNLOGGER.error("{} add one failed.{}", queneName, e);
        }
    }

    /**
     * Put messages into the queue.
     *
     * @param dataList List<T> type data
     */
    public void put(List<T> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        try {
            for (T kqidata : dataList) {
                blockingQueue.put(kqidata);
            }
        } catch (InterruptedException e) {
            RUNLOGGER.error("{} add list failed.{}", queneName, e);
        }
    }

    /**
     * take a list data from blockQueue
     *
     * @param buf List<T> type data
     * @param min int type data
     * @param max int type data
     * @return size size
     * @throws InterruptedException InterruptedException
     */
    public int getDataFromQueue(List<T> buf, int min, int max) throws InterruptedException {
        buf.clear();
        long startTime = System.currentTimeMillis();
        int localMin = min;
        if (localMin > max) {
            localMin = max;
        }
        while ((System.currentTimeMillis() - startTime) < waiteTime) {
            T firstElement = blockingQueue.poll();
            while (firstElement != null) {
                buf.add(firstElement);
                if (buf.size() >= max) {
                    return buf.size();
                }
                firstElement = blockingQueue.poll();
            }
            if (buf.size() >= localMin) {
                // 缓存数量达到min时返回数据
                return buf.size();
            }
            int time = waiteTime;
            if (waiteTime > 1000) {
                time = waiteTime / 5;
            }
            DataUtil.sleep(time);
        }
        return buf.isEmpty() ? -1 : buf.size();
    }

    /**
     * 返回堵塞队列的大小
     *
     * @return int
     */
    public int size() {
        return blockingQueue.size();
    }

    /**
     * 获取queneName
     *
     * @return String
     */
    public String getQueneName() {
        return queneName;
    }

    /**
     * 设置queneName
     *
     * @param queneName queneName
     */
    public void setQueneName(String queneName) {
        this.queneName = queneName;
    }

    /**
     * 获取waiteTime
     *
     * @return int
     */
    public int getWaiteTime() {
        return waiteTime;
    }

    /**
     * 设置waiteTime
     *
     * @param waiteTime waiteTime
     */
    public void setWaiteTime(int waiteTime) {
        if (waiteTime <= 0) {
            this.waiteTime = 100;
        } else {
            this.waiteTime = waiteTime;
        }
    }
}
