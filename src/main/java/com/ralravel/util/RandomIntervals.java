package com.ralravel.util;

import java.util.Random;

/**
 * Random delays in seconds, so that devices don't all act at the same moment
 */
public class RandomIntervals {
    private static final Random random = new Random();

    public static long randomShortDelay() {
        return 60 + random.nextInt(5 * 60);
    }

    public static long randomMediumDelay() {
        return 10 * 60 + random.nextInt(50 * 60);
    }
}
