package com.baidu.unbiz.soma.biz.siconf.servers;

import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The products and templates that the stand-in servers answer from, read from siconf-data.json.
 * Part of the stand-ins for the remote servers of 002_siconf.
 */
public class SiConfData {

    private List<Product> products;

    private List<TemplateInfo> templates;

    public static SiConfData load() throws IOException {
        try (InputStream in = SiConfData.class.getResourceAsStream("/siconf-data.json")) {
            return new ObjectMapper().readValue(in, SiConfData.class);
        }
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<TemplateInfo> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplateInfo> templates) {
        this.templates = templates;
    }

    /**
     * One product of a user's product library, with its attributes by name.
     */
    public static class Product {

        private long productId;

        private int userId;

        private Map<String, String> attributes;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public Map<String, String> getAttributes() {
            return attributes;
        }

        public void setAttributes(Map<String, String> attributes) {
            this.attributes = attributes;
        }
    }
}
