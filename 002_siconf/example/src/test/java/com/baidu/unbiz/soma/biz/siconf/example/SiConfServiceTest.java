/*
 * Tests the configuration service end to end on the shared H2 database. One product server is kept
 * in a static field so that refusals can be checked on it directly. Helpers build filters, text
 * elements and a full configuration with a fixed user, template, scene and urls. storedConfs
 * counts tpl_conf rows over its own connection, to show that a refused add writes nothing. The
 * tests cover saving, reading and updating with their validation errors, template listing,
 * wildcard merging, product counts, names and refusals, and both preview kinds. Every test writes
 * into the same database, and one also writes into the static wildcard map, so the checks rely on
 * ids returned by add or on before-and-after counts, never on absolute totals.
 */
package com.baidu.unbiz.soma.biz.siconf.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.unbiz.biz.framework.sterotype.BizResult;
import com.baidu.unbiz.soma.biz.siconf.api.SiConfService;
import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.baidu.unbiz.soma.biz.siconf.bo.Size;
import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfo;
import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfos;
import com.baidu.unbiz.soma.biz.siconf.bo.TplConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewNewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.ProductFilterOperationType;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaWildcardConstant;
import com.baidu.unbiz.soma.biz.siconf.exception.SequenceDriverException;
import com.baidu.unbiz.soma.biz.siconf.model.TplConfModel;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.FilterCondition;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.ProductName;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.SmartIdeaWildcard;
import com.baidu.unbiz.soma.biz.siconf.servers.ProductServiceStub;
import com.baidu.unbiz.soma.biz.siconf.servers.SiConfData;
import com.baidu.unbiz.soma.biz.siconf.service.SiConfServiceImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service as SiConfExample creates it: on H2 and the stand-in servers of siconf-data.json.
 */
public class SiConfServiceTest {

    /**
     * The same instance the service calls, so a test can ask it directly whether a product was
     * refused.
     */
    private static ProductServiceStub products;

    private static SiConfService service;

    @BeforeClass
    public static void create() throws Exception {
        products = new ProductServiceStub(SiConfData.load());
        service = SiConfExample.createService(products);
    }

    private static ProductFilterBo filter(String name, int type, String operation, String value) {
        ProductFilterBo filter = new ProductFilterBo();
        filter.setName(name);
        filter.setType(type);
        filter.setOperation(operation);
        filter.setValue(value);
        return filter;
    }

    private static ElementConfBo element(String name, String value) {
        ElementConfBo element = new ElementConfBo();
        element.setElementName(name);
        element.setElementType(1);
        element.setUseType(0);
        element.setValue(value);
        return element;
    }

    /**
     * Every configuration carries two elements whose values use name and price wildcards. Only the
     * filters vary per call; conf() with no arguments gives an empty filter list.
     */
    private static TplConfBo conf(ProductFilterBo... filters) {
        TplConfBo conf = new TplConfBo();
        conf.setUserId(1);
        conf.setTemplateId(4);
        conf.setSmartScene(1);
        conf.setTargetUrl("http://shop.example/");
        conf.setWirelessTargetUrl("http://m.shop.example/");
        conf.setProductFilters(Arrays.asList(filters));
        conf.setElementConfs(Arrays.asList(element("title", "{name} now"), element("desc", "only {price}")));
        return conf;
    }

    /**
     * Reaches the same named database through DriverManager without the service. DB_CLOSE_DELAY
     * keeps its rows visible across connections.
     */
    private static int storedConfs() throws SQLException {
        try (Connection connection = DriverManager.getConnection(SiConfExample.DB_URL);
                ResultSet rs = connection.createStatement().executeQuery("select count(*) from tpl_conf")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void addGetAndUpdateAConfiguration() throws Exception {
        ProductFilterBo kitchen = filter("category", ProductFilterOperationType.PROD_FILTER_TYPE_TEXT, "like", "kitchen");
        // Only this filter sets the empty flag. The read-back checks that it survives storage, and
        // after the update the new filter, which never set it, must read back false.
        kitchen.setEmpty(true);
        BizResult<TplConfModel> added = service.add(conf(kitchen));
        assertTrue(added.isSuccess());
        // The service generates this id; every later lookup in the test uses only it.
        long id = added.getResult().getTplConfIdKey();

        TplConfBo stored = service.getTplConf(id);
        assertEquals(id, stored.getTplConfId());
        assertEquals("http://shop.example/", stored.getTargetUrl());
        assertEquals(1, stored.getProductFilters().size());
        assertEquals("kitchen", stored.getProductFilters().get(0).getValue());
        assertEquals("like", stored.getProductFilters().get(0).getOperation());
        assertTrue(stored.getProductFilters().get(0).isEmpty());
        assertEquals("{name} now", stored.getElementConfs().get(0).getValue());
        assertEquals("desc", stored.getElementConfs().get(1).getElementName());

        TplConfBo changed = conf(filter("price", ProductFilterOperationType.PROD_FILTER_TYPE_NUMBER, "ge", "40"));
        changed.setTplConfId(id);
        changed.setTargetUrl("http://shop.example/new");
        assertTrue(service.update(changed).isSuccess());
        stored = service.getTplConf(id);
        assertEquals("http://shop.example/new", stored.getTargetUrl());
        assertEquals("price", stored.getProductFilters().get(0).getName());
        assertFalse(stored.getProductFilters().get(0).isEmpty());
        // An id that was never stored gives null rather than an exception.
        assertNull(service.getTplConf(id + 1000));
    }

    @Test
    public void invalidOrUnknownConfigurationsAreRefused() throws Exception {
        int before = storedConfs();
        TplConfBo invalid = conf();
        // Only targetUrl is missing, so the error map must hold exactly that key and the row count
        // must stay unchanged.
        invalid.setTargetUrl(null);
        BizResult<TplConfModel> result = service.add(invalid);
        assertFalse(result.isSuccess());
        assertEquals(Collections.singleton("targetUrl"), result.getErrors().keySet());
        assertEquals(before, storedConfs());

        TplConfBo unknown = conf();
        unknown.setTplConfId(987654);
        // An update for an id that does not exist is reported under the tplConfId key; an id of 0
        // must fail as well.
        assertEquals(Collections.singleton("tplConfId"), service.update(unknown).getErrors().keySet());
        unknown.setTplConfId(0);
        assertFalse(service.update(unknown).isSuccess());

        JdbcDataSource noSchema = new JdbcDataSource();
        noSchema.setURL("jdbc:h2:mem:no-schema");
        try {
            // A database named no-schema gets no INIT script, so add is expected to fail while
            // generating an id.
            new SiConfServiceImpl(noSchema, products, null, null).add(conf());
            fail();
        } catch (SequenceDriverException expected) {
            // the sequence table is missing
        }
    }

    /**
     * Keeps list order, so the comparisons below also check the order in which templates are
     * returned.
     */
    private static List<Integer> ids(List<TemplateInfo> templates) {
        List<Integer> ids = new ArrayList<Integer>();
        for (TemplateInfo template : templates) {
            ids.add(template.getTemplateId());
        }
        return ids;
    }

    @Test
    public void templatesOfTheWlTypeAskedSplitIntoSystemAndCustom() {
        // Type 9 gives user 1 template 3 as system and 4 as their own, and type 1 gives only
        // system template 1, so both lists are filtered by type. User 1000 sees two custom
        // templates, 4 and 5.
        TemplateInfos html = service.getAllTemplates(1, 9);
        assertEquals(Arrays.asList(3), ids(html.getSystemTemplateList()));
        assertEquals(Arrays.asList(4), ids(html.getCustomTemplateList()));
        TemplateInfos text = service.getAllTemplates(1, 1);
        assertEquals(Arrays.asList(1), ids(text.getSystemTemplateList()));
        assertEquals(Arrays.asList(), ids(text.getCustomTemplateList()));
        assertEquals(Arrays.asList(4, 5), ids(service.getAllTemplates(1000, 9).getCustomTemplateList()));
    }

    @Test
    public void wildcardsOfTheProductLibraryMergeWithTheDefaults() {
        SmartIdeaWildcard shop = new SmartIdeaWildcard();
        shop.setName("shopName");
        shop.setType(SmartIdeaWildcardConstant.WildcardType.TEMPLATE.type());
        // Adds shopName to the static default list stored under key 2. This stays for the rest of
        // the run, and the merged names below must list it first.
        SmartIdeaWildcardConstant.getWildcardMap().get(2).add(shop);

        Map<Integer, List<SmartIdeaWildcard>> custom = service.getCustomWildcardInfo(2);
        assertEquals(3, custom.get(1).size());
        assertEquals("name", custom.get(2).get(0).getName());
        // The default shopName comes before the product library's name, price and size; type 1
        // gets only the library's three names.
        assertEquals(Arrays.asList("shopName", "name", "price", "size"), new ArrayList<String>(service.getWildcardName(2, 2)));
        assertEquals(Arrays.asList("name", "price", "size"), new ArrayList<String>(service.getWildcardName(2, 1)));
        assertEquals("product attribute price", service.getWildcardInfo(2, 2).get("price").getDesc());
        try {
            // Type 7 is not a known wildcard type, so the lookup throws rather than returning an
            // empty map.
            service.getWildcardInfo(2, 7);
            fail();
        } catch (IllegalArgumentException expected) {
            // no such wildcard type
        }
    }

    @Test
    public void productCountsNamesAndRefusals() {
        FilterCondition kitchen = new FilterCondition();
        kitchen.setName("category");
        kitchen.setOperation("like");
        kitchen.setValue("kitchen");
        FilterCondition dear = new FilterCondition();
        dear.setName("price");
        dear.setOperation("ge");
        dear.setValue("40");
        // kitchen alone matches two products and adding price ge 40 leaves one, so the conditions
        // combine as AND.
        assertEquals(Integer.valueOf(2), service.getProductPredictionNum(1, Arrays.asList(kitchen)));
        assertEquals(Integer.valueOf(1), service.getProductPredictionNum(1, Arrays.asList(kitchen, dear)));

        // Only two of the three ids come back for user 1, so an id without a product is left out
        // rather than returned with an empty name.
        List<ProductName> names = service.getProductName(1, Arrays.asList(101L, 103L, 201L));
        assertEquals(2, names.size());
        assertEquals("Desk lamp", names.get(1).getName());

        // The refusal is checked on the product server itself, not only through the boolean the
        // service returns.
        assertTrue(service.refuseProduct(1, Arrays.asList(55L)));
        assertTrue(products.isRefused(1, 55));
        // Each pass gives one method empty or null input that must throw IllegalArgumentException.
        // fail() catches a call that returns normally.
        for (int call = 0; call < 3; call++) {
            try {
                if (call == 0) {
                    service.getProductPredictionNum(1, new ArrayList<FilterCondition>());
                } else if (call == 1) {
                    service.getProductName(1, null);
                } else {
                    service.refuseProduct(1, new ArrayList<Long>());
                }
                fail();
            } catch (IllegalArgumentException expected) {
                // empty input
            }
        }
    }

    @Test
    public void previewsGiveOneHtmlPerSize() {
        PreviewRequest request = new PreviewRequest();
        request.setUserId(1);
        request.setTemplateId(3);
        request.setProductFilters(Arrays.asList(filter("name", ProductFilterOperationType.PROD_FILTER_TYPE_TEXT, "like", "Desk")));
        request.setElementConfs(Arrays.asList(element("title", "{name} at {price}")));
        // One HTML per size, in the order of the sizes list. The title wildcards are filled from
        // the product that matches name like Desk.
        request.setSizes(Arrays.asList(new Size(300, 250), new Size(728, 90)));
        request.setTargetUrl("t");
        request.setShowUrl("s");
        request.setWirelessTargetUrl("wt");
        request.setWirelessShowUrl("ws");

        BizResult<PreviewResponse> preview = service.previewSmartIdea(request);
        assertEquals(2, preview.getResult().getHtmls().size());
        assertTrue(preview.getResult().getHtmls().get(0).contains("width:300px"));
        assertTrue(preview.getResult().getHtmls().get(1).contains("Desk lamp at 120"));
        // The new preview pairs each HTML with its Size, so an entry can be matched to its size
        // without relying on list position.
        List<PreviewNewResponse.SizedHtml> sized = service.previewNewSmartIdea(request).getResult().getHtmls();
        assertEquals(728, sized.get(1).getSize().getWidth());
        assertTrue(sized.get(1).getHtml().contains("width:728px"));

        // With showUrl removed, the error map must hold only that key, and the new preview must
        // fail too.
        request.setShowUrl(null);
        assertEquals(Collections.singleton("showUrl"), service.previewSmartIdea(request).getErrors().keySet());
        assertFalse(service.previewNewSmartIdea(request).isSuccess());
    }

    @Test
    public void auditPreviewShowsOneProductOfAStoredConfiguration() {
        // The office filter is expected to match product 103, whose name and price fill both
        // elements from conf().
        long id = service.add(conf(filter("category", ProductFilterOperationType.PROD_FILTER_TYPE_TEXT, "like", "office")))
                .getResult().getTplConfIdKey();
        AuditPreviewRequest request = new AuditPreviewRequest();
        request.setUserId(1);
        request.setTplConfId(id);
        AuditPreviewResponse response = service.auditPreviewSmartIdea(request).getResult();
        assertEquals(103, response.getProductId());
        assertTrue(response.getHtml().contains("Desk lamp now"));
        assertTrue(response.getHtml().contains("only 120"));

        // An id that was never stored makes the audit preview fail instead of previewing some
        // other configuration.
        request.setTplConfId(id + 1000);
        assertFalse(service.auditPreviewSmartIdea(request).isSuccess());
    }
}
