package com.valvivio.gsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs server calls off the UI thread, one at a time on a single background thread, in the order
 * they are made: a report queued after login reads the token that login set.
 */
public class Dispatcher {
    /**
     * One thread means calls never overlap. A call stuck until its timeouts holds up every later
     * one.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void runAsync(Runnable work) {
        executor.execute(work);
    }
}
