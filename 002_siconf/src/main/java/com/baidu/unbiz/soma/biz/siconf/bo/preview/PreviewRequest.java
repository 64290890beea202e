/*
 * Input for rendering a smart idea preview: the user, template, product filters, element settings,
 * material type, the sizes to render, target and show URLs in plain and wireless form, and an
 * optional icon URL. Constraints are declared with validation annotations. Every field is a plain
 * mutable property filled through setters after the no-argument constructor.
 */
package com.baidu.unbiz.soma.biz.siconf.bo.preview;

import com.baidu.unbiz.biz.validation.annotation.NotNull;
import com.baidu.unbiz.biz.validation.annotation.Size;
import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.baidu.unbiz.soma.biz.siconf.validation.annotation.ValidElementConfFilter;
import com.baidu.unbiz.soma.biz.siconf.validation.annotation.ValidProductFilter;

import java.util.List;

public class PreviewRequest {

    /**
     * Prints every field. Null fields print as "null", and lists print through their own toString,
     * so long filter or element lists give long log lines.
     */
    @Override
    public String toString() {
        return "PreviewRequest [userId=" + userId + ", templateId=" + templateId + ", productFilters=" + productFilters
                + ", elementConfs=" + elementConfs + ", wlType=" + wlType + ", sizes=" + sizes + ", targetUrl="
                + targetUrl + ", showUrl=" + showUrl + ", wirelessTargetUrl=" + wirelessTargetUrl + ", wirelessShowUrl="
                + wirelessShowUrl + ", iconUrl=" + iconUrl + "]";
    }

    @NotNull
    private int userId;

    @NotNull
    private int templateId;

    @NotNull(nullable = true)
    @Size(min = 0, max = 6, allowEmpty = true)
    @ValidProductFilter
    private List<ProductFilterBo> productFilters;

    @ValidElementConfFilter
    private List<ElementConfBo> elementConfs;

    /**
     * 物料类型
     */
    @NotNull
    private int wlType;

    /**
     * 需要预览的尺寸列表
     */
    @NotNull
    private List<com.baidu.unbiz.soma.biz.siconf.bo.Size> sizes;

    @NotNull
    private String targetUrl;

    @NotNull
    private String showUrl;

    @NotNull
    private String wirelessTargetUrl;

    @NotNull
    private String wirelessShowUrl;

    private String iconUrl;

    /**
     * Unlike TplConfBo, wlType has no default here, so it stays 0 unless set.
     */
    public PreviewRequest() {

    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getWlType() {
        return wlType;
    }

    public void setWlType(int wlType) {
        this.wlType = wlType;
    }

    /**
     * The element type is written fully qualified because the simple name Size is already imported
     * for the validation annotation.
     */
    public List<com.baidu.unbiz.soma.biz.siconf.bo.Size> getSizes() {
        return sizes;
    }

    public void setSizes(List<com.baidu.unbiz.soma.biz.siconf.bo.Size> sizes) {
        this.sizes = sizes;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getWirelessTargetUrl() {
        return wirelessTargetUrl;
    }

    public void setWirelessTargetUrl(String wirelessTargetUrl) {
        this.wirelessTargetUrl = wirelessTargetUrl;
    }

    public String getWirelessShowUrl() {
        return wirelessShowUrl;
    }

    public void setWirelessShowUrl(String wirelessShowUrl) {
        this.wirelessShowUrl = wirelessShowUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
