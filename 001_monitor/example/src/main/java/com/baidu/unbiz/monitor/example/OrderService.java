package com.baidu.unbiz.monitor.example;

/**
 * Traced through TraceIntercept advice.
 */
public class OrderService {

    public String describe(String item) {
        return "order of " + item;
    }
}
