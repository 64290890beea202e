/*
 * One template returned by the template service, which getAllTemplates sorts into lists by name
 * and owner.
 */
package com.baidu.unbiz.soma.biz.siconf.bo;

import java.util.List;

/**
 * One template. userId is its owner's, 0 for a system template.
 */
public class TemplateInfo {

    private int templateId;

    /**
     * getAllTemplates maps this name through TplName2SpecialWlType.wlTypeOf and keeps the template
     * only when that type matches the one asked for.
     */
    private String tplName;

    private int userId;

    private List<Size> sizes;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTplName() {
        return tplName;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<Size> getSizes() {
        return sizes;
    }

    public void setSizes(List<Size> sizes) {
        this.sizes = sizes;
    }
}
