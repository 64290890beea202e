/*
 * Business-layer alias of ElementConfModel that adds no fields or behavior.
 */
package com.baidu.unbiz.soma.biz.siconf.bo;

import com.baidu.unbiz.soma.biz.siconf.model.ElementConfModel;

public class ElementConfBo extends ElementConfModel {
    // 基类ElementConfModel，继承有无参默认构造函数，不定义其他
}
