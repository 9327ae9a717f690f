/*
 * Reads trace block flow records from a Kafka dataset and loads them into an in-memory store as
 * fixed nine-column rows. Building the service hands the instance to a static single-thread pool,
 * and that thread runs run(). run() first initialises the memory store, then retries subscription
 * every ten seconds until it succeeds, then polls without end. handle() parses each polled batch,
 * writes the resulting rows in one putDatas call and returns their count, which run() uses to
 * decide whether to idle.
 */
package com.huawei.misara.blockflow.kafka;

import com.huawei.baize.web.base.ipaddress.AddressCheckUtils;
import com.huawei.baize.web.base.ipaddress.AddressCompressUtils;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.misara.blockflow.model.TopicTraceBlockFlow;
import com.huawei.misara.blockflow.utils.DBDataUtil;
import com.huawei.misara.blockflow.utils.StreamUtil;
import com.misara.cbb.calculation.sdk.util.SQMKafkaConsumer;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Service;

@Service
public class TraceBlockFlowConsumer implements Runnable
{
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(TraceBlockFlowConsumer.class);

    /**
     * Shared by all instances and the pool thread; run() only polls it after regSubscribe has
     * returned true.
     */
    private static final SQMKafkaConsumer CONSUMER = new SQMKafkaConsumer();

    private static final ExecutorService SUBSCRIBE_POOL = Executors.newFixedThreadPool(1);

    private static final String DATASET = "topic_nsm_traceblockflow";

    private static final int NUM_TEN = 10;

    private static final int NUM_NINE = 9;

    private TraceBlockFlowConsumer()
    {
        // Submits this instance to the pool, so consumption starts as soon as the object is built,
        // with no separate start call.
        SUBSCRIBE_POOL.execute(this);
    }

    private void initKafka()
    {
        boolean success = regSubscribe();
        // Keeps calling until a subscription attempt returns true; an interrupted sleep is only
        // logged, and the retry goes on.
        while (!success)
        {
            try
            {
                TimeUnit.SECONDS.sleep(NUM_TEN);
            } catch (InterruptedException e)
            {
                LOGGER.error("regSubscribe error", e);
            }
            LOGGER.warn("retry regSubscribe");
            success = regSubscribe();
        }
    }

    private boolean regSubscribe()
    {
        boolean success = false;
        try
        {
            // A missing file is logged and returned as false, so initKafka retries it like any
            // other failure.
            success = CONSUMER.regSubscribe(DATASET);
        } catch (FileNotFoundException e)
        {
            LOGGER.error("regSubscribe failed, file not found");
        }
        return success;
    }

    @Override
    public void run()
    {
        // The memory store is initialised before subscribing, so it is ready before any polled
        // rows reach putDatas.
        initDB();
        initKafka();
        LOGGER.warn("init kafka success");
        long sum = 0;
        long count;
        while (true)
        {
            count = handle();
            sum += count;
            // sum adds up rows across consecutive non-empty polls and is logged once a poll yields
            // none; for example, polls of 5, 3 and 0 rows log 8, reset to 0 and sleep one second.
            if (count == 0)
            {
                if (sum > 0)
                {
                    LOGGER.warn("handle {} datas done", sum);
                }
                sum = 0;
                try
                {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e)
                {
                    LOGGER.error("thread sleep error.", e);
                }
            }
        }
    }

    private void initDB()
    {
        DBDataUtil.getInstance().init();
        LOGGER.warn("finish init memory db");
    }

    private long handle()
    {
        List<StreamEvent<Object, Object>> originDataList = CONSUMER.pollOriginPerfData(1000);
        LOGGER.info("{} pollOriginPerfData size: {}", DATASET, originDataList.size());
        List<List<Object>> dataList = new ArrayList<>(originDataList.size());
        TopicTraceBlockFlow topic;
        for (StreamEvent<Object, Object> streamEvent : originDataList)
        {
            // Events with a null value, unparsable JSON or a null parse result are skipped and not
            // counted in the returned size.
            if (streamEvent.getValue() == null)
            {
                continue;
            }
            String value = String.valueOf(streamEvent.getValue());
            try
            {
                topic = JsonUtil.fromJson(value, TopicTraceBlockFlow.class);
            } catch (RuntimeException e)
            {
                LOGGER.error("parse {} data failed, skip it", DATASET, e);
                continue;
            }
            if (topic == null)
            {
                LOGGER.error("parse {} data is null, skip it", DATASET);
                continue;
            }
            // Column order is protocol, source port, destination port, source IPv4, source IPv6,
            // destination IPv4, destination IPv6, interface id and time.
            List<Object> row = new ArrayList<>(NUM_NINE);
            row.add(topic.getProtocol());
            row.add(topic.getSrcPort());
            row.add(topic.getDstPort());
            // -1L is passed to ip2Long as the fallback value; an IPv6 column holds the compressed
            // address only when it is non-null and passes checkIpv6, and an empty string
            // otherwise.
            row.add(StreamUtil.ip2Long(topic.getSrcIp(), -1L));
            if (topic.getSrcIpv6() != null && AddressCheckUtils.checkIpv6(topic.getSrcIpv6()))
            {
                row.add(AddressCompressUtils.compressIpv6(topic.getSrcIpv6()));
            } else
            {
                row.add("");
            }
            row.add(StreamUtil.ip2Long(topic.getDstIp(), -1L));
            if (topic.getDstIpv6() != null && AddressCheckUtils.checkIpv6(topic.getDstIpv6()))
            {
                row.add(AddressCompressUtils.compressIpv6(topic.getDstIpv6()));
            } else
            {
                row.add("");
            }
            row.add(topic.getIfId());
            row.add(topic.getTime());
            dataList.add(row);
        }
        if (!dataList.isEmpty())
        {
            DBDataUtil.getInstance().putDatas(dataList);
        }
        // Returns the number of rows stored; zero means nothing usable was polled, and run() then
        // sleeps.
        return dataList.size();
    }
}
