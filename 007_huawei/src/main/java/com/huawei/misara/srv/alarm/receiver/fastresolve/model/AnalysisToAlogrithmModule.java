package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

import com.huawei.misara.srv.alarm.receiver.alarm.model.BlockingQueueUtils;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AnalysisToAlogrithmModule {
    private static BlockingQueueUtils<String> meIpBlockingQueue = new BlockingQueueUtils<>("meIpBlockingQueue");
    private static BlockingQueueUtils<String> ontNameBlockingQueue = new BlockingQueueUtils<>("ontNameBlockingQueue");

    /**
     * 向阻塞队列中添加meIp数据
     *
     * @param meInfo me数据
     */
    public void addMeIpInfoData(String meInfo) {
        meIpBlockingQueue.put(meInfo);
    }

    /**
     * 批量获取队列中的数据
     *
     * @param buf 数据保存的容器
     * @param min 最小取数（未使用，固定为1）
     * @param max 最大取数
     * @return 获取结果
     * @throws InterruptedException 等待时被中断
     */
    public int batchTakeMeIpInfoData(List<String> buf, int min, int max) throws InterruptedException {
        return meIpBlockingQueue.getDataFromQueue(buf, 1, max);
    }

    /**
     * 向阻塞队列中添加ontName数据
     *
     * @param ontInfo ont
     */
    public void addOntNameInfoData(String ontInfo) {
        ontNameBlockingQueue.put(ontInfo);
    }

    /**
     * 批量获取队列中的数据
     *
     * @param buf 数据保存的容器
     * @param min 最小取数（未使用，固定为1）
     * @param max 最大取数
     * @return 获取结果
     * @throws InterruptedException 等待时被中断
     */
    public int batchTakeOntNameInfoData(List<String> buf, int min, int max) throws InterruptedException {
        return ontNameBlockingQueue.getDataFromQueue(buf, 1, max);
    }
}
