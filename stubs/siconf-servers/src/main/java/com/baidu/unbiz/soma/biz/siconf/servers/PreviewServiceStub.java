/*
 * Renders previews from the products that ProductServiceStub.matchingProducts returns for the
 * request's filters, and throws PreviewInternalException when none match. Each element value's
 * {word} wildcards take the product's attribute of that name, and an unknown one stays as written.
 * Each element becomes a p tag classed by its element name, inside one div. searchTplPreview
 * always uses the first match, with one div per size in that size's pixels. The audit call picks a
 * match at random and gives one div with no size.
 */
package com.baidu.unbiz.soma.biz.siconf.servers;

import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.baidu.unbiz.soma.biz.siconf.bo.Size;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditAssembledRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.preview.PreviewService;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.preview.exception.PreviewInternalException;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.FilterCondition;
import com.baidu.unbiz.soma.biz.siconf.servers.SiConfData.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the remote preview server, a renderer that is not rebuilt here: it fills each element
 * value's {wildcard} from a product that matches the filters and gives a plain HTML block per size.
 */
public class PreviewServiceStub implements PreviewService {

    private static final Pattern WILDCARD = Pattern.compile("\\{(\\w+)\\}");

    private final ProductServiceStub productService;

    private final Random random = new Random();

    public PreviewServiceStub(ProductServiceStub productService) {
        this.productService = productService;
    }

    @Override
    public List<String> searchTplPreview(PreviewRequest request) {
        Product product = matching(request.getUserId(), request.getProductFilters()).get(0);
        List<String> htmls = new ArrayList<String>();
        for (Size size : request.getSizes()) {
            htmls.add(html(size, product, request.getElementConfs()));
        }
        return htmls;
    }

    @Override
    public AuditPreviewResponse auditSearchRandomProductIdea(AuditAssembledRequest request) {
        List<Product> products = matching(request.getUserId(), request.getProductFilters());
        Product product = products.get(random.nextInt(products.size()));
        AuditPreviewResponse response = new AuditPreviewResponse();
        response.setProductId(product.getProductId());
        response.setHtml(html(null, product, request.getElementConfMap().values()));
        return response;
    }

    private List<Product> matching(int userId, List<ProductFilterBo> filters) {
        List<FilterCondition> conditions = new ArrayList<FilterCondition>();
        for (ProductFilterBo filter : filters == null ? new ArrayList<ProductFilterBo>() : filters) {
            FilterCondition condition = new FilterCondition();
            condition.setName(filter.getName());
            condition.setType(filter.getType());
            condition.setOperation(filter.getOperation());
            condition.setValue(filter.getValue());
            conditions.add(condition);
        }
        List<Product> products = productService.matchingProducts(userId, conditions);
        if (products.isEmpty()) {
            throw new PreviewInternalException("no product of user " + userId + " matches the filters");
        }
        return products;
    }

    private static String html(Size size, Product product, Collection<ElementConfBo> elements) {
        StringBuilder html = new StringBuilder("<div class=\"smart-idea\"");
        if (size != null) {
            html.append(" style=\"width:").append(size.getWidth()).append("px;height:").append(size.getHeight()).append("px\"");
        }
        html.append('>');
        for (ElementConfBo element : elements == null ? new ArrayList<ElementConfBo>() : elements) {
            Matcher matcher = WILDCARD.matcher(element.getValue());
            StringBuffer filled = new StringBuffer();
            while (matcher.find()) {
                String attribute = product.getAttributes().get(matcher.group(1));
                matcher.appendReplacement(filled, Matcher.quoteReplacement(attribute == null ? matcher.group() : attribute));
            }
            matcher.appendTail(filled);
            html.append("<p class=\"").append(element.getElementName()).append("\">").append(filled).append("</p>");
        }
        return html.append("</div>").toString();
    }
}
