/*
 * Checks that BizValidator.validate reports each broken constraint of a template conf and of a
 * preview request under the property's name. Each case breaks fields of an object the test expects
 * to pass. It then compares only the set of field names that come back, so messages and their
 * order are not checked.
 */
package com.baidu.unbiz.soma.biz.siconf.validation;

import static org.junit.Assert.assertEquals;

import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.baidu.unbiz.soma.biz.siconf.bo.Size;
import com.baidu.unbiz.soma.biz.siconf.bo.TplConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.ProductFilterOperationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BizValidatorTest {

    /**
     * Builds a filter on the "price" attribute with value "10". Only type and operation vary
     * between cases.
     */
    private static ProductFilterBo filter(int type, String operation) {
        ProductFilterBo filter = new ProductFilterBo();
        filter.setName("price");
        filter.setType(type);
        filter.setOperation(operation);
        filter.setValue("10");
        return filter;
    }

    /**
     * Builds an element conf named "title". The cases vary its element type, use type and value.
     */
    private static ElementConfBo element(int elementType, int useType, String value) {
        ElementConfBo element = new ElementConfBo();
        element.setElementName("title");
        element.setElementType(elementType);
        element.setUseType(useType);
        element.setValue(value);
        return element;
    }

    /**
     * A conf with one number filter using "ge" and one element, which the first assertion expects
     * to pass. Each group of cases below starts from a fresh conf so earlier changes do not carry
     * over.
     */
    private static TplConfBo goodConf() {
        TplConfBo conf = new TplConfBo();
        conf.setUserId(1);
        conf.setTemplateId(3);
        conf.setSmartScene(1);
        conf.setTargetUrl("http://shop.example/");
        conf.setWirelessTargetUrl("http://m.shop.example/");
        conf.setProductFilters(new ArrayList<ProductFilterBo>(
                Arrays.asList(filter(ProductFilterOperationType.PROD_FILTER_TYPE_NUMBER, "ge"))));
        conf.setElementConfs(Arrays.asList(element(1, 0, "{name}")));
        return conf;
    }

    /**
     * Only the keys of the error map are returned, so several violations on one field count once
     * and any rule broken on it satisfies the check.
     */
    private static Set<String> errors(Object bo) {
        return BizValidator.validate(bo).getErrors().keySet();
    }

    private static Set<String> fields(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }

    @Test
    public void tplConfBrokenRulesComeBackByField() {
        // The expected names are compared as sets, so they can be listed in any order.
        assertEquals(fields(), errors(goodConf()));

        TplConfBo conf = goodConf();
        conf.setTargetUrl(null);
        conf.setTemplateId(-1);
        conf.setSmartScene(0);
        // Three fields broken at once must give three keys, so validation must not stop at the
        // first violation.
        assertEquals(fields("targetUrl", "templateId", "smartScene"), errors(conf));

        conf = goodConf();
        // Seven copies of one ID filter with "in" are expected to be flagged under productFilters
        // as a whole.
        conf.setProductFilters(Collections.nCopies(7, filter(ProductFilterOperationType.PROD_FILTER_TYPE_ID, "in")));
        assertEquals(fields("productFilters"), errors(conf));
        // The same conf is reused here, and an empty filter list is expected to clear the error.
        conf.setProductFilters(new ArrayList<ProductFilterBo>());
        assertEquals(fields(), errors(conf));
        // A text filter with "eq" is expected to be flagged under productFilters.
        conf.setProductFilters(Arrays.asList(filter(ProductFilterOperationType.PROD_FILTER_TYPE_TEXT, "eq")));
        assertEquals(fields("productFilters"), errors(conf));

        conf = goodConf();
        // Each of these three cases breaks the element list under the same key. The last one uses
        // a single space, which StringUtils.isBlank treats as blank.
        conf.setElementConfs(Arrays.asList(element(3, 0, "text")));
        assertEquals(fields("elementConfs"), errors(conf));
        conf.setElementConfs(Arrays.asList(element(1, 4, "text")));
        assertEquals(fields("elementConfs"), errors(conf));
        conf.setElementConfs(Arrays.asList(element(2, 2, " ")));
        assertEquals(fields("elementConfs"), errors(conf));
    }

    @Test
    public void previewRequestBrokenRulesComeBackByField() {
        // A request with one size, both target and show URL pairs, and a URL filter whose
        // operation is null, which the test expects to pass.
        PreviewRequest request = new PreviewRequest();
        request.setSizes(Arrays.asList(new Size(300, 250)));
        request.setTargetUrl("t");
        request.setShowUrl("s");
        request.setWirelessTargetUrl("wt");
        request.setWirelessShowUrl("ws");
        request.setProductFilters(Arrays.asList(filter(ProductFilterOperationType.PROD_FILTER_TYPE_URL, null)));
        assertEquals(fields(), errors(request));

        // Clearing sizes and showUrl and adding an element with an empty value must give exactly
        // these three keys and no others.
        request.setSizes(null);
        request.setShowUrl(null);
        request.setElementConfs(Arrays.asList(element(1, 1, "")));
        assertEquals(fields("sizes", "showUrl", "elementConfs"), errors(request));
    }
}
