/*
 * Carries two template lists together, one of system templates and one of user-defined templates,
 * through plain getters and setters. Neither list is initialized, so each stays null until its
 * setter is called.
 */
package com.baidu.unbiz.soma.biz.siconf.bo;

import java.util.List;

public class TemplateInfos {

    /**
     * 系统模板列表
     */
    private List<TemplateInfo> systemTemplateList;

    /**
     * 自定义模板列表
     */
    private List<TemplateInfo> customTemplateList;

    public List<TemplateInfo> getSystemTemplateList() {
        return systemTemplateList;
    }

    public void setSystemTemplateList(List<TemplateInfo> systemTemplateList) {
        this.systemTemplateList = systemTemplateList;
    }

    public List<TemplateInfo> getCustomTemplateList() {
        return customTemplateList;
    }

    public void setCustomTemplateList(List<TemplateInfo> customTemplateList) {
        this.customTemplateList = customTemplateList;
    }
}
