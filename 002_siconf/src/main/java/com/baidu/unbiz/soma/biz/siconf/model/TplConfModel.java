/*
 * Mutable holder for one template configuration: the key and user id, template id, smart scene,
 * lists of product filters and element configurations, and desktop and wireless target URLs. It
 * nests ElementConfModel entries, each of which carries its own URL pair beside the template-level
 * one. Setters store references as given and getters return them, so the lists are shared with
 * whoever passed them in.
 */
package com.baidu.unbiz.soma.biz.siconf.model;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class TplConfModel {
    /**
     * tplConfIdKey and userId are boxed and stay null until set, unlike templateId and smartScene,
     * which default to 0.
     */
    private Long tplConfIdKey;
    private Integer userId;
    private int templateId;
    private int smartScene;
    private List<ProductFilterModel> productFilterModelList;
    private List<ElementConfModel> elementConfModelList;
    private String targetUrl;
    private String wirelessTargetUrl;

    public Long getTplConfIdKey() {
        return tplConfIdKey;
    }

    public void setTplConfIdKey(Long tplConfIdKey) {
        this.tplConfIdKey = tplConfIdKey;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getSmartScene() {
        return smartScene;
    }

    public void setSmartScene(int smartScene) {
        this.smartScene = smartScene;
    }

    public List<ProductFilterModel> getProductFilterModelList() {
        return productFilterModelList;
    }

    public void setProductFilterModelList(List<ProductFilterModel> productFilterModelList) {
        this.productFilterModelList = productFilterModelList;
    }

    public List<ElementConfModel> getElementConfModelList() {
        return elementConfModelList;
    }

    public void setElementConfModelList(List<ElementConfModel> elementConfModelList) {
        this.elementConfModelList = elementConfModelList;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getWirelessTargetUrl() {
        return wirelessTargetUrl;
    }

    public void setWirelessTargetUrl(String wirelessTargetUrl) {
        this.wirelessTargetUrl = wirelessTargetUrl;
    }

    /**
     * DEFAULT_STYLE prints the class name and identity hash before bracketed name=value pairs; the
     * lists print through their own toString, so each element appears in ElementConfModel's
     * format.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE).append("tplConfIdKey", tplConfIdKey)
                .append("userId", userId).append("templateId", templateId).append("smartScene", smartScene)
                .append("productFilterModelList", productFilterModelList)
                .append("elementConfModelList", elementConfModelList).append("targetUrl", targetUrl)
                .append("wirelessTargetUrl", wirelessTargetUrl).toString();
    }
}
