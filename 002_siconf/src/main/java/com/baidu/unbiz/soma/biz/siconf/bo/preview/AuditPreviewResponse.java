/*
 * Result of previewService.auditSearchRandomProductIdea, which auditPreviewSmartIdea returns
 * unchanged inside a BizResult: the chosen product's id and its rendered html.
 */
package com.baidu.unbiz.soma.biz.siconf.bo.preview;

/**
 * The smart idea of one product, as html.
 */
public class AuditPreviewResponse {

    private long productId;

    private String html;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
