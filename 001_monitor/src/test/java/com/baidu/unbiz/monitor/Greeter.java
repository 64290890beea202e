package com.baidu.unbiz.monitor;

/**
 * The bean that the tests trace: one call that returns, one that throws.
 */
public class Greeter {

    public String greet(String name) {
        return "hello " + name;
    }

    public String fail(String name) {
        throw new IllegalStateException("no " + name);
    }
}
