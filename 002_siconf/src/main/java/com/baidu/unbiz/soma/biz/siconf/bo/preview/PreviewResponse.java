package com.baidu.unbiz.soma.biz.siconf.bo.preview;

import java.util.List;

/**
 * One html per requested size, in the order of the request's sizes.
 */
public class PreviewResponse {

    private List<String> htmls;

    public List<String> getHtmls() {
        return htmls;
    }

    public void setHtmls(List<String> htmls) {
        this.htmls = htmls;
    }
}
