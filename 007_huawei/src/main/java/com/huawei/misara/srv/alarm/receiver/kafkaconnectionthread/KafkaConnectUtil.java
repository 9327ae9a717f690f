/*
 * Singleton helper that opens Kafka stream connections to a named dataset, reads batches of events
 * from them and sends string contents through them. Callers hold their own connection and pass it
 * back on each call. getKafkaConn returns that connection unchanged unless it is null or recorded
 * in closedConns; in either of those cases it asks connectKafka for a new one. A failed read or
 * send closes the connection and adds it to closedConns, so the caller's next getKafkaConn
 * replaces it. A failed connect or a failed read pauses the calling thread for SLEEP_TIME before
 * returning an empty result.
 */
package com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.misara.srv.alarm.receiver.utils.KafkaDataSetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * kafka连接工具类
 */
public final class KafkaConnectUtil {
    private static final OssLog LOGGER = OssLogFactory.getLogger(KafkaConnectUtil.class);

    /**
     * 最大读取时间为1分钟
     */
    private static final int READ_TIME_MAX = 60000;

    /**
     * kafka key序列化
     */
    private static final String KEY_SERIALIZER = "key.serializer";

    /**
     * These property name and class constants come in pairs. connectKafka puts all four pairs into
     * the config, so one connection handles String keys and values both when producing and when
     * consuming.
     */
    private static final String KEY_SERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringSerializer";

    private static final String VALUE_SERIALIZER = "value.serializer";

    private static final String VALUE_SERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringSerializer";

    private static final String VALUE_DESERIALIZER = "value.deserializer";

    private static final String VALUE_DESERIALIZER_CLASS =
            "org.apache.kafka.common.serialization.StringDeserializer";

    private static final String KEY_DESERIALIZER = "key.deserializer";

    private static final String KEY_DESERIALIZER_CLASS = "org.apache.kafka.common.serialization.StringDeserializer";

    /**
     * 线程sleep时间
     */
    private static final int SLEEP_TIME = 61000;

    /**
     * 日志打印间隔
     */
    private static final int LOG_FREQUENCY = 5 * 60 * 1000;

    /**
     * Created lazily and only read or written inside the synchronized getInstance, so concurrent
     * first calls get the same object.
     */
    private static KafkaConnectUtil instance;

    /**
     * 是否正在连接kafka
     */
    private final AtomicBoolean connectKafkaFlag = new AtomicBoolean(Boolean.FALSE);

    /**
     * 已关闭的连接
     */
    private final Set<IStreamDatasetConn<String, String>> closedConns =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /**
     * 上次打印日志的时间
     */
    private long timeMillis = System.currentTimeMillis();

    private KafkaConnectUtil() {
    }

    public static synchronized KafkaConnectUtil getInstance() {
        if (instance == null) {
            instance = new KafkaConnectUtil();
        }
        return instance;
    }

    /**
     * The reuse rule is "non-null and not marked closed". For example, a connection closed by
     * readKafkaData is in closedConns, so passing it here opens a fresh connection. Because
     * closedConns is weak-keyed, entries go away once no caller still references them.
     */
    public Optional<IStreamDatasetConn<String, String>> getKafkaConn(
            String datasetName,
            String groupid,
            IStreamDatasetConn<String, String> streamDatasetConn) {
        if (streamDatasetConn != null && !closedConns.contains(streamDatasetConn)) {
            return Optional.of(streamDatasetConn);
        } else {
            try {
                // This can still return empty without an exception, either when another thread is
                // connecting at the same moment or when the helper returns null.
                return connectKafka(datasetName, groupid);
            } catch (ServerException e) {
                LOGGER.error("[KafkaConnectUtil][getKafkaConn] connect dataset failed with dataset {}", datasetName);
                LOGGER.error("[KafkaConnectUtil][getKafkaConn] connect dataset failed .{}", e);
                try {
                    LOGGER.warn("[KafkaConnectUtil][getKafkaConn] thread sleep one minute");
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e1) {
                    LOGGER.error("[KafkaConnectUtil][getKafkaConn] thread sleep failed,{}", e1);
                }
                // An empty result tells the caller to retry on a later call. It is returned only
                // after the roughly 61-second pause.
                return Optional.empty();
            }
        }
    }

    /**
     * A null connection gives an empty list at once. Otherwise readEvents is asked to wait at most
     * READ_TIME_MAX, 60000 ms, for events.
     */
    public List<StreamEvent<String, String>> readKafkaData(
            String datasetName, IStreamDatasetConn<String,
            String> streamDatasetConn) {
        List<StreamEvent<String, String>> tMetadataFuture = new ArrayList<>();
        if (streamDatasetConn == null) {
            return tMetadataFuture;
        } else {
            try {
                tMetadataFuture = streamDatasetConn.readEvents(READ_TIME_MAX);
                LOGGER.info("[readKafkaData] StreamEvent from kafka {},{}", datasetName, tMetadataFuture.size());
                return tMetadataFuture;
            } catch (ServerException | DatasetNotFoundException e) {
                LOGGER.error(" [readKafkaData] read dataset failed,{}", e);
                // The caller still holds this closed reference. Recording it is what makes the
                // next getKafkaConn discard it instead of returning it.
                streamDatasetConn.close();
                closedConns.add(streamDatasetConn);

                try {
                    LOGGER.warn("[KafkaConnectUtil][readKafkaData] thread sleep one minute");
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException ie) {
                    LOGGER.error("[KafkaConnectUtil][readKafkaData] thread sleep failed,{}", ie);
                }

                // The assignment from readEvents never happened, so this is the initial empty
                // list.
                return tMetadataFuture;
            }
        }
    }

    /**
     * compareAndSet lets only one thread connect at a time. Any other thread returns empty
     * immediately instead of waiting, and the flag is reset in finally whether the connect
     * succeeds or fails.
     */
    private Optional<IStreamDatasetConn<String, String>> connectKafka(String datasetName, String groupid)
            throws ServerException {
        if (!connectKafkaFlag.compareAndSet(false, true)) {
            long beginTime = System.currentTimeMillis();
            // The busy warning is throttled to one per LOG_FREQUENCY, 300000 ms. With timeMillis
            // at 0, a call at 200000 logs nothing, while a call at 300001 logs and moves
            // timeMillis to 300001.
            if (beginTime > timeMillis + LOG_FREQUENCY) {
                timeMillis = beginTime;
                LOGGER.error(
                        "Last connect Kafka not finished yet, The node time may not be synchronized. Please check.");
            }
            return Optional.empty();
        }
        try {
            Map<String, Object> config = new HashMap<>();
            config.put(KEY_SERIALIZER, KEY_SERIALIZER_CLASS);
            config.put(VALUE_SERIALIZER, VALUE_SERIALIZER_CLASS);
            config.put(VALUE_DESERIALIZER, VALUE_DESERIALIZER_CLASS);
            config.put(KEY_DESERIALIZER, KEY_DESERIALIZER_CLASS);
            // The consumer group comes from the caller, so callers with different group ids each
            // consume the dataset independently.
            config.put("group.id", groupid);

            DatasetConnHelper helper = DatasetConnHelper.getInstance();

            IStreamDatasetConn<String, String> streamDatasetConn =
                    helper.<String, String>createStreamConn(datasetName, config);
            if (streamDatasetConn != null) {
                LOGGER.warn("[KafkaConnectUtil][connectKafka] connect kafka success with dataset {}.", datasetName);
            }
            return Optional.ofNullable(streamDatasetConn);
        } catch (Exception e) {
            LOGGER.error("[TimerResourceDelegateImpl] connect kafka failed beacause of  DatasetNotFound or else.{}", e);
            // Every exception from creating the connection is turned into this ServerException.
            // getKafkaConn catches it, sleeps, and returns empty.
            throw new ServerException("DatasetNotFound or service problem");
        } finally {
            connectKafkaFlag.set(false);
        }
    }

    /**
     * contents must be non-null because its size is logged before anything else. With a null
     * connection the method logs and returns without sending. A send failure closes and records
     * the connection and does not retry or rethrow.
     */
    public void sendDataToGaussKafka(String datasetName,
                                     String groupid,
                                     List<String> contents,
                                     IStreamDatasetConn<String, String> streamDatasetConn) {
        LOGGER.warn("[sendGaussKafka]start send.datasetName:{},groupid:{}, size:{}",
                datasetName, groupid, contents.size());
        if (streamDatasetConn == null) {
            LOGGER.error("[sendGaussKafka]streamData is null.size:{}", contents.size());
            return;
        }
        // 消息的发送
        try {
            // 数据发送给高斯kafka
            KafkaDataSetUtil.sendDataToKafka(streamDatasetConn, contents);
        } catch (Exception e) {
            LOGGER.warn("[sendGaussKafka]sendEvent failed.e:{}", e);
            streamDatasetConn.close();
            closedConns.add(streamDatasetConn);
        }
        // This end log is written after a failed send as well, so it alone does not show that the
        // data was delivered.
        LOGGER.warn("[sendGaussKafka]end send.Conn {}, size: {}", streamDatasetConn, contents.size());
    }
}
