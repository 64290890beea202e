package com.baidu.unbiz.soma.biz.siconf.repository.vo;

/**
 * A field to hack, listed in SmartIdeaConstant.hackFields. Only used as a list's type so far: it has
 * no members yet.
 */
public class HackField {
}
