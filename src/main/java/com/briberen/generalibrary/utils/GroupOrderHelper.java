/*
 * Synchronized counter of requests still in flight, so the last request to finish can tell that
 * the group is done.
 */
package com.briberen.generalibrary.utils;

/**
 * 多线程数据处理同步执行工具类: counts the requests of one group still in flight.
 */
public class GroupOrderHelper {

    private int count;

    public synchronized void addOne() {
        count++;
    }

    /**
     * Marks one request as ended; true when none is left.
     */
    public synchronized boolean removeOne() {
        // The count never goes below zero, so an extra removeOne still reports true.
        if (count > 0) {
            count--;
        }
        return count == 0;
    }
}
