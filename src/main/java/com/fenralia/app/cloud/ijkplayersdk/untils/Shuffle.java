package com.fenralia.app.cloud.ijkplayersdk.untils;

import java.util.Random;

/**
 * Random pick for shuffle play.
 */
public class Shuffle {
    private static final Random RANDOM = new Random();

    /**
     * A random index in [0, size) other than previous when the list has more than one item; 0 for lists of one or
     * none.
     */
    public static int getRandom(int size, int previous) {
        if (size <= 1) {
            return 0;
        }
        int next = RANDOM.nextInt(size - 1);
        return next >= previous ? next + 1 : next;
    }
}
