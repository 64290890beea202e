/*
 * Mutable holder for one element's configuration inside a template: its block and element
 * position, type and name, value, use type, the two ubmc identifiers, desktop and wireless target
 * URLs, and an attached Rule. Values enter only through setters and leave through getters, and
 * toString renders them all for logging. No field is checked, so every reference may stay null and
 * every number defaults to zero.
 */
package com.baidu.unbiz.soma.biz.siconf.model;

import com.baidu.unbiz.soma.biz.siconf.bo.Rule;

public class ElementConfModel {
    /**
     * Together with blockRepeatIndex and elementNo, this places the element inside the template;
     * nothing in this class keeps these values unique or within a range.
     */
    private int blockNo;
    private int blockRepeatIndex;
    private int elementNo;
    private int elementType;
    private String elementName;
    private String value;
    private int useType;
    /**
     * A long, unlike the int ubmcVersionId beside it; narrowing it to int would lose its high
     * bits.
     */
    private long ubmcId;
    private int ubmcVersionId;
    private String targetUrl;
    private String wirelessTargetUrl;
    private Rule rule;

    /**
     * Builds the text by plain concatenation in declaration order, so a null String or Rule shows
     * as the word null, and rule appears through Rule's own toString.
     */
    @Override
    public String toString() {
        return "[blockNo=" + blockNo +
                ", blockRepeatIndex=" + blockRepeatIndex +
                ", elementNo=" + elementNo +
                ", elementType=" + elementType +
                ", elementName=" + elementName +
                ", value=" + value +
                ", useType=" + useType +
                ", ubmcId=" + ubmcId +
                ", ubmcVersionId=" + ubmcVersionId +
                ", targetUrl=" + targetUrl +
                ", wirelessTargetUrl=" + wirelessTargetUrl +
                ", rule=" + rule + "]";
    }

    public int getBlockNo() {
        return blockNo;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public int getBlockRepeatIndex() {
        return blockRepeatIndex;
    }

    public void setBlockRepeatIndex(int blockRepeatIndex) {
        this.blockRepeatIndex = blockRepeatIndex;
    }

    public int getElementNo() {
        return elementNo;
    }

    public void setElementNo(int elementNo) {
        this.elementNo = elementNo;
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public long getUbmcId() {
        return ubmcId;
    }

    public void setUbmcId(long ubmcId) {
        this.ubmcId = ubmcId;
    }

    public int getUbmcVersionId() {
        return ubmcVersionId;
    }

    public void setUbmcVersionId(int ubmcVersionId) {
        this.ubmcVersionId = ubmcVersionId;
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

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
