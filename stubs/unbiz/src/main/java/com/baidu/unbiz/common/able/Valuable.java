package com.baidu.unbiz.common.able;

/**
 * Stand-in for the unbiz common library's interface of a thing that has a value, which cannot be had
 * here.
 */
public interface Valuable<T> {

    T value();
}
