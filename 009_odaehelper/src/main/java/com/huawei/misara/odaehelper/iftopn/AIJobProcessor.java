/*
 * Collects per-interface top-N flow queues from performance records and publishes them. process
 * keys each record by device IP and MIB index, creates that key's queue on first use, and hands
 * the record to a flow utility that fills the queue. save converts every queue into interface
 * top-N results, runs the context's route filler on each, and sends the list to the AI job Kafka
 * topic.
 */
package com.huawei.misara.odaehelper.iftopn;

import com.huawei.sqm.odae.plugin.kafka.producer.KafkaSaver;
import com.huawei.misara.odaehelper.Processor;
import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;
import com.huawei.misara.odaehelper.model.output.IFTopn;
import com.huawei.misara.odaehelper.util.FlowUtil;
import com.huawei.misara.odaehelper.util.TopnUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class AIJobProcessor extends Processor {

  /**
   * Ascending packet order puts the flow with the fewest packets at the head of each queue.
   */
  private static final Comparator<TopnUtil.Flow> TRAFFIC_COMPARATOR = Comparator.comparingLong(TopnUtil.Flow::getPkt);

  /**
   * Queues accumulate across process calls, and save does not clear them.
   */
  private final Map<TopnUtil.IFKey, PriorityQueue<TopnUtil.Flow>> ifTopnMap = new HashMap<>(50);

  public AIJobProcessor(ProcessorContext processorContext) {
    super(processorContext);
  }

  @Override
  public void process(RawPerf perf) {
    PriorityQueue<TopnUtil.Flow> queue = ifTopnMap.computeIfAbsent(new TopnUtil.IFKey(perf.getDevIp(), perf.getMibIndex()),
        key -> new PriorityQueue<>(256, TRAFFIC_COMPARATOR));
    FlowUtil.buildTopnQueue(perf, queue);
  }

  @Override
  public void save() {
    List<IFTopn> rstList = TopnUtil.convertAndFillNEAndIf(ifTopnMap, processorContext);
    rstList.forEach(ifTopn -> processorContext.getIfTopnRouteFiller().accept(ifTopn, processorContext));
    KafkaSaver.save(processorContext.getKafkaConfig(), processorContext.getAiJobTopic(), rstList);
  }
}
