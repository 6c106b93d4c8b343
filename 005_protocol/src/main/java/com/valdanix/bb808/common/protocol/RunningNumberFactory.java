package com.valdanix.bb808.common.protocol;

import java.util.concurrent.atomic.AtomicInteger;

/** The platform's message running numbers: a 16-bit sequence that wraps from 65535 to 0. */
public class RunningNumberFactory {

    private static final RunningNumberFactory INSTANCE = new RunningNumberFactory();

    private final AtomicInteger number = new AtomicInteger();

    public static RunningNumberFactory getInstance() {
        return INSTANCE;
    }

    public int getRunningNumber() {
        return number.getAndIncrement() & 0xFFFF;
    }
}
