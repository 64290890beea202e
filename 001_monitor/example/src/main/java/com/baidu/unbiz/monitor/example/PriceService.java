/*
 * Computes a price as item length times count, so "pen" and 2 give 6.
 */
package com.baidu.unbiz.monitor.example;

/**
 * Traced through TraceMethodInterceptor.
 */
public class PriceService {

    public int price(String item, int count) {
        return item.length() * count;
    }
}
