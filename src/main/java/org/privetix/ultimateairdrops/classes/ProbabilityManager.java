package org.privetix.ultimateairdrops.classes;

import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

/**
 * Picks one of the added elements at random, weighted by its chance: with chances 10 and 30 the
 * second is picked three times as often. An element with chance 0 or less is never picked.
 */
public class ProbabilityManager {

    /**
     * Keys are running totals of the chances, each mapped to the element whose chance brought the
     * total there.
     */
    private final NavigableMap<Integer, Object> choices = new TreeMap<>();
    private int totalChance = 0;

    public void clearChoices() {
        choices.clear();
        totalChance = 0;
    }

    public void addChance(Object element, int chance) {
        if (chance > 0) {
            totalChance += chance;
            choices.put(totalChance, element);
        }
    }

    /**
     * Returns null when nothing can be picked.
     */
    public Object getRandomElement() {
        if (totalChance < 1) {
            return null;
        }
        // nextInt gives 0 to totalChance - 1, and higherEntry takes the first total above it. With
        // totals 10 and 40, rolls 0-9 pick the first element and 10-39 the second.
        return choices.higherEntry(new Random().nextInt(totalChance)).getValue();
    }
}
