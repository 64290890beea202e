/*
 * Preview result that keeps each html together with its size; previewNewSmartIdea builds it by
 * pairing the service's i-th html with the request's i-th size.
 */
package com.baidu.unbiz.soma.biz.siconf.bo.preview;

import com.baidu.unbiz.soma.biz.siconf.bo.Size;

import java.util.List;

/**
 * Each previewed html with the size it was rendered for.
 */
public class PreviewNewResponse {

    private List<SizedHtml> htmls;

    public List<SizedHtml> getHtmls() {
        return htmls;
    }

    public void setHtmls(List<SizedHtml> htmls) {
        this.htmls = htmls;
    }

    public static class SizedHtml {

        private Size size;

        private String html;

        /**
         * There are no setters, so a pair is fixed once built.
         */
        public SizedHtml(Size size, String html) {
            this.size = size;
            this.html = html;
        }

        public Size getSize() {
            return size;
        }

        public String getHtml() {
            return html;
        }
    }
}
