/*
 * Holds a frame, slot, card and port position, printed as slot/card and ordered by slot, then
 * card; frame and port take no part in either.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import java.util.Comparator;

import lombok.Data;

/**
 * SlotCardModel
 *
 */
@Data
public class SlotCardModel implements Comparable<SlotCardModel> {
    /**
     * 框号
     */
    private int machine;

    /**
     * 槽位号
     */
    private int slot;

    /**
     * 板卡号
     */
    private Integer card;

    /**
     * 端口号
     */
    private int port;

    public SlotCardModel() {
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        // A null card gives "null", so slot 3 prints as "3/".
        if ("null".equalsIgnoreCase(String.valueOf(this.getCard()))) {
            res.append(this.getSlot()).append("/");
        } else {
            res.append(this.getSlot()).append("/").append(this.getCard());
        }
        return res.toString();
    }

    @Override
    public int compareTo(SlotCardModel slotCard) {
        //同一槽位比较card，否则比较slot
        if (this.getSlot() == slotCard.getSlot()) {
            // A null card sorts before any number.
            return Comparator.nullsFirst(Comparator.<Integer>naturalOrder()).compare(this.getCard(), slotCard.getCard());
        } else {
            // Example: slot 2 against slot 5 gives -3, so slot 2 sorts first.
            return this.getSlot() - slotCard.getSlot();
        }
    }
}
