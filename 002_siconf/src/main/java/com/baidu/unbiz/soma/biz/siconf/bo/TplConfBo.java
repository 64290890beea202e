/*
 * Request object for creating or updating a template configuration: the user, template, product
 * filters, element settings, domains, landing URLs, material type and scene. Constraints are
 * declared with validation annotations, which act only when a validator reads them; the getters
 * and setters check nothing. wlType starts at the SMARTIDEA_HTML code (9) rather than 0, and
 * smartScene must be at least 1.
 */
package com.baidu.unbiz.soma.biz.siconf.bo;

import com.baidu.unbiz.biz.validation.annotation.Min;
import com.baidu.unbiz.biz.validation.annotation.NotNull;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant;
import com.baidu.unbiz.soma.biz.siconf.validation.annotation.ValidElementConfFilter;
import com.baidu.unbiz.soma.biz.siconf.validation.annotation.ValidProductFilter;

import java.util.List;

public class TplConfBo {

    @NotNull
    private int userId;

    // id唯一，非空，0表示insert，大于0表示update
    @NotNull(nullable = true)
    private long tplConfId;

    @NotNull
    @Min(min = 0L)
    private int templateId;

    @NotNull(nullable = true)
    @com.baidu.unbiz.biz.validation.annotation.Size(min = 0, max = 6, allowEmpty = true)
    @ValidProductFilter
    private List<ProductFilterBo> productFilters;

    @ValidElementConfFilter
    private List<ElementConfBo> elementConfs;

    /**
     * bindingDomains and remindDomain carry no constraint annotation, so null is not rejected by
     * the declared constraints.
     */
    private List<String> bindingDomains;

    private String remindDomain;

    /**
     * Required, as is wirelessTargetUrl; BizErrorType.TARGET_URL and WIRELESS_TARGET_URL use these
     * same field names.
     */
    @NotNull
    private String targetUrl;

    @NotNull
    private String wirelessTargetUrl;

    // 物料类型
    private int wlType = SmartIdeaConstant.WuliaoType.SMARTIDEA_HTML.getValue();

    // 智能创意场景类型
    @Min(min = 1L)
    private int smartScene;

    /**
     * Leaves every field at its default: wlType starts at 9, the lists and strings start null, and
     * the ints start at 0.
     */
    public TplConfBo() {

    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getTplConfId() {
        return tplConfId;
    }

    public void setTplConfId(long tplConfId) {
        this.tplConfId = tplConfId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public List<ProductFilterBo> getProductFilters() {
        return productFilters;
    }

    public void setProductFilters(List<ProductFilterBo> productFilters) {
        this.productFilters = productFilters;
    }

    public List<ElementConfBo> getElementConfs() {
        return elementConfs;
    }

    public void setElementConfs(List<ElementConfBo> elementConfs) {
        this.elementConfs = elementConfs;
    }

    public List<String> getBindingDomains() {
        return bindingDomains;
    }

    public void setBindingDomains(List<String> bindingDomains) {
        this.bindingDomains = bindingDomains;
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

    public String getRemindDomain() {
        return remindDomain;
    }

    public void setRemindDomain(String remindDomain) {
        this.remindDomain = remindDomain;
    }

    public int getWlType() {
        return wlType;
    }

    public void setWlType(int wlType) {
        this.wlType = wlType;
    }

    public int getSmartScene() {
        return smartScene;
    }

    public void setSmartScene(int smartScene) {
        this.smartScene = smartScene;
    }
}
