/*
 * Sorts slot models by their natural order and checks the printed list: slot first, then card,
 * with a null card ahead of any card in the same slot.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SlotCardModelTest {
    @Test
    void slotsSortBySlotThenCardWithTheSlotWithoutCardFirst() {
        List<SlotCardModel> slots = Arrays.asList(slot(2, 1), slot(1, 3), slot(1, null), slot(1, 2));
        // A null comparator sorts by the models' own compareTo.
        slots.sort(null);
        assertEquals("[1/, 1/2, 1/3, 2/1]", slots.toString());
    }

    private static SlotCardModel slot(int slot, Integer card) {
        SlotCardModel model = new SlotCardModel();
        model.setSlot(slot);
        model.setCard(card);
        return model;
    }
}
