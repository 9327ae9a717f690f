/*
 * Filters per-interface performance records against a whitelist cache and sends them down one of
 * two paths. High-precision entries become an IFTopn right away, get route data filled in, and go
 * straight to Kafka. All other entries build up in one priority queue per device and interface. At
 * save time those queues are converted, route-filled and published as one batch.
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

public class IFTopnProcessor extends Processor {

  /**
   * Sorts flows by packet count from smallest to largest, so the head of each queue is its
   * smallest flow.
   */
  private static final Comparator<TopnUtil.Flow> TRAFFIC_COMPARATOR = Comparator.comparingLong(TopnUtil.Flow::getPkt);

  private final Map<TopnUtil.IFKey, PriorityQueue<TopnUtil.Flow>> ifTopnMap = new HashMap<>(50);

  private final KafkaSaver saver;

  public IFTopnProcessor(ProcessorContext processorContext) {
    super(processorContext);
    saver = new KafkaSaver(processorContext.getKafkaConfig(), processorContext.getIfTopnTopic(), null);
  }

  @Override
  public void process(RawPerf perf) {
    if (!processorContext.getTopnWhiteListCache()
        .inWhiteList(perf.getDevIp(), perf.getMibIndex(), perf.getDirection())) {
      return;
    }
    if (processorContext.getTopnWhiteListCache().getPrecision(perf.getDevIp(), perf.getMibIndex(),
        perf.getDirection()) == FlowUtil.HIGH_PRECISION_IF_TOPN) {
      IFTopn ifTopn = TopnUtil.getIfTopn(perf.getDevIp(), perf.getMibIndex(), perf.getTraffic(),
          perf.getSrcIp(), perf.getDstIp(), processorContext);
      processorContext.getIfTopnRouteFiller().accept(ifTopn, processorContext);
      saver.save(ifTopn);
      return;
    }
    // Direction is not part of the key, so records from both directions of one interface share a
    // queue. The capacity of 256 is only an initial sizing hint.
    PriorityQueue<TopnUtil.Flow> queue = ifTopnMap.computeIfAbsent(new TopnUtil.IFKey(perf.getDevIp(), perf.getMibIndex()),
        key -> new PriorityQueue<>(256, TRAFFIC_COMPARATOR));
    FlowUtil.buildTopnQueue(perf, queue);
  }

  @Override
  public void save() {
    // The per-record saver is closed before the batch goes out through the static save, which
    // takes its config and topic straight from the context.
    saver.close();
    List<IFTopn> rstList = TopnUtil.convertAndFillNEAndIf(ifTopnMap, processorContext);
    rstList.forEach(ifTopn -> processorContext.getIfTopnRouteFiller().accept(ifTopn, processorContext));
    KafkaSaver.save(processorContext.getKafkaConfig(), processorContext.getIfTopnTopic(), rstList);
  }
}
