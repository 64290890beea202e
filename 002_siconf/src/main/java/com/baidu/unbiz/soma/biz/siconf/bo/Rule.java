package com.baidu.unbiz.soma.biz.siconf.bo;

/**
 * An element's rule. Only used as a field's type so far: it has no members yet.
 */
public class Rule {
}
