package com.huawei.misara.odaehelper.iftopn;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.model.output.IFTopn;

public class IFTopnRouteFiller {

  public static void fillOutRoute(IFTopn ifTopn, ProcessorContext processorContext) {
    // A lookup miss leaves that side's prefix and AS unchanged, so any earlier values stay.
    processorContext.getBgpOutTree().longestMatch(ifTopn.getSrcIp()).ifPresent(srcBGP -> {
      ifTopn.setSrcPrefix(srcBGP.getPrefixIP() + "/" + srcBGP.getMask());
      ifTopn.setSrcAs(srcBGP.getAsNum());
    });
    processorContext.getBgpOutTree().longestMatch(ifTopn.getDstIp()).ifPresent(dstBGP -> {
      ifTopn.setDstPrefix(dstBGP.getPrefixIP() + "/" + dstBGP.getMask());
      ifTopn.setDstAs(dstBGP.getAsNum());
    });
  }

  public static void fillInRoute(IFTopn ifTopn, ProcessorContext processorContext) {
    // If there is no peer or no inbound tree for the pair, nothing is set, not even the peer IPs.
    processorContext.getPeer(ifTopn.getDevIp(), ifTopn.getMibIndex())
        .ifPresent(peer -> processorContext.getBgpInTree(ifTopn.getDevIp(), peer.getPeerIp()).ifPresent(tree -> {
          ifTopn.setPeerIp(peer.getPeerIp());
          ifTopn.setPeerDevIp(peer.getSrcDevIp());
          String srcIp = ifTopn.getSrcIp();
          String dstIp = ifTopn.getDstIp();
          tree.longestMatch(srcIp).ifPresent(srcBGP -> {
            ifTopn.setSrcPrefix(srcBGP.getPrefixIP() + "/" + srcBGP.getMask());
            ifTopn.setSrcAs(srcBGP.getAsNum());
          });

          tree.longestMatch(dstIp).ifPresent(dstBGP -> {
            ifTopn.setDstPrefix(dstBGP.getPrefixIP() + "/" + dstBGP.getMask());
            ifTopn.setDstAs(dstBGP.getAsNum());
          });
        }));
  }
}
