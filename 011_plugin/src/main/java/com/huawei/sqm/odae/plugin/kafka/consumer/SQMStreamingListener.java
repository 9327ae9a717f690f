/*
 * Relays Spark Streaming batch completions to java.util.Observable observers. onBatchCompleted
 * publishes the finished batch's time in milliseconds, and every other callback is a no-op.
 * Observers run synchronously on the thread that delivers listener events, so a slow observer
 * delays later events.
 */
package com.huawei.sqm.odae.plugin.kafka.consumer;

import java.util.Observable;

import org.apache.spark.streaming.scheduler.StreamingListener;
import org.apache.spark.streaming.scheduler.StreamingListenerBatchCompleted;
import org.apache.spark.streaming.scheduler.StreamingListenerBatchStarted;
import org.apache.spark.streaming.scheduler.StreamingListenerBatchSubmitted;
import org.apache.spark.streaming.scheduler.StreamingListenerOutputOperationCompleted;
import org.apache.spark.streaming.scheduler.StreamingListenerOutputOperationStarted;
import org.apache.spark.streaming.scheduler.StreamingListenerReceiverError;
import org.apache.spark.streaming.scheduler.StreamingListenerReceiverStarted;
import org.apache.spark.streaming.scheduler.StreamingListenerReceiverStopped;
import org.apache.spark.streaming.scheduler.StreamingListenerStreamingStarted;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class SQMStreamingListener
 *
 * @Description notify observer when batch completed
 */
public class SQMStreamingListener extends Observable implements StreamingListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SQMStreamingListener.class);

    /**
     * Empty bodies: only batch completion is relayed.
     */
    @Override
    public void onStreamingStarted(StreamingListenerStreamingStarted streamingStarted) {

    }

    @Override
    public void onReceiverStarted(StreamingListenerReceiverStarted receiverStarted) {

    }

    @Override
    public void onReceiverError(StreamingListenerReceiverError receiverError) {

    }

    @Override
    public void onReceiverStopped(StreamingListenerReceiverStopped receiverStopped) {

    }

    @Override
    public void onBatchSubmitted(StreamingListenerBatchSubmitted batchSubmitted) {

    }

    @Override
    public void onBatchStarted(StreamingListenerBatchStarted batchStarted) {
    }

    @Override
    public void onBatchCompleted(StreamingListenerBatchCompleted batchCompleted) {
        // The scheduled batch time rather than the moment it finished, which observers match
        // against their own batch times.
        long batchTime = batchCompleted.batchInfo()
            .batchTime()
            .milliseconds();
        LOGGER.warn("batchTime:{},all done", batchTime);
        // Required, because Observable.notifyObservers calls no one unless the changed flag is
        // set.
        setChanged();
        // Observers receive the value boxed as a Long.
        notifyObservers(batchTime);
    }

    @Override
    public void onOutputOperationStarted(StreamingListenerOutputOperationStarted outputOperationStarted) {

    }

    @Override
    public void onOutputOperationCompleted(StreamingListenerOutputOperationCompleted outputOperationCompleted) {

    }
}
