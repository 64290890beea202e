/*
 * Builds a SiConfService on an in-memory H2 database, with product, template and preview servers
 * loaded from SiConfData. It then drives the service as a caller would: it lists a user's
 * templates and template wildcards, saves a configuration with one product filter and one wildcard
 * text element, and asks for an audit preview of the saved configuration by its generated id. The
 * tests call createService too, so they use the same database URL and super-user setting.
 */
package com.baidu.unbiz.soma.biz.siconf.example;

import com.baidu.unbiz.biz.framework.sterotype.BizResult;
import com.baidu.unbiz.soma.biz.siconf.api.SiConfService;
import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfo;
import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfos;
import com.baidu.unbiz.soma.biz.siconf.bo.TplConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaWildcardConstant.WildcardType;
import com.baidu.unbiz.soma.biz.siconf.constant.SuperUserConst;
import com.baidu.unbiz.soma.biz.siconf.model.TplConfModel;
import com.baidu.unbiz.soma.biz.siconf.servers.PreviewServiceStub;
import com.baidu.unbiz.soma.biz.siconf.servers.ProductServiceStub;
import com.baidu.unbiz.soma.biz.siconf.servers.SiConfData;
import com.baidu.unbiz.soma.biz.siconf.servers.TemplateServiceStub;
import com.baidu.unbiz.soma.biz.siconf.service.SiConfServiceImpl;

import java.util.Arrays;
import java.util.Collections;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Creates the service on an in-memory H2 database and the stand-in servers, then saves a
 * configuration and previews it as a user of the web layer would.
 */
public class SiConfExample {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
     * so stored rows outlive each connection. INIT runs siconf-schema.sql from the classpath
     * whenever a connection opens.
     */
    public static final String DB_URL =
            "jdbc:h2:mem:siconf;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:siconf-schema.sql'";

    public static SiConfService createService(ProductServiceStub productService) throws Exception {
        // Registers 1000 as the only super-user id before the service is built; it is set through
        // a new SuperUserConst instance.
        new SuperUserConst().setSuperUserIds(Collections.singletonList(1000));
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(DB_URL);
        // The product server is passed in, not created here, so a caller can keep a reference to
        // the same instance that the service and the preview server use.
        return new SiConfServiceImpl(dataSource, productService, new TemplateServiceStub(SiConfData.load()),
                new PreviewServiceStub(productService));
    }

    public static void main(String[] args) throws Exception {
        SiConfService service = createService(new ProductServiceStub(SiConfData.load()));
        int userId = 1;

        // Templates come back split into the system list and the user's own list.
        TemplateInfos templates = service.getAllTemplates(userId, SmartIdeaConstant.WuliaoType.SMARTIDEA_HTML.getValue());
        for (TemplateInfo template : templates.getSystemTemplateList()) {
            System.out.println("system template " + template.getTemplateId() + " " + template.getTplName());
        }
        for (TemplateInfo template : templates.getCustomTemplateList()) {
            System.out.println("own template " + template.getTemplateId() + " " + template.getTplName());
        }
        System.out.println("template wildcards: " + service.getWildcardName(userId, WildcardType.TEMPLATE.type()));

        ProductFilterBo kitchen = new ProductFilterBo();
        kitchen.setName("category");
        kitchen.setType(SmartIdeaConstant.ProductFilterOperationType.PROD_FILTER_TYPE_TEXT);
        kitchen.setOperation(SmartIdeaConstant.ProductFilterOperation.LIKE);
        kitchen.setValue("kitchen");
        ElementConfBo title = new ElementConfBo();
        title.setElementName("title");
        title.setElementType(SmartIdeaConstant.ElementType.TEXT.getType());
        title.setUseType(SmartIdeaConstant.ElementUseType.WILDCARD.getUseType());
        // Braces name product attributes. A preview fills them per product, as the printed audit
        // HTML shows.
        title.setValue("{name} for {price}");

        TplConfBo conf = new TplConfBo();
        conf.setUserId(userId);
        conf.setTemplateId(4);
        conf.setSmartScene(SmartIdeaConstant.SmartScene.BEIDOU_KT.getValue());
        conf.setTargetUrl("http://shop.example/kettles");
        conf.setWirelessTargetUrl("http://m.shop.example/kettles");
        conf.setProductFilters(Arrays.asList(kitchen));
        conf.setElementConfs(Arrays.asList(title));
        // The BizResult carries the stored model; its generated key is the only link the audit
        // preview needs.
        BizResult<TplConfModel> added = service.add(conf);
        System.out.println("added: " + added.getResult());

        AuditPreviewRequest audit = new AuditPreviewRequest();
        audit.setUserId(userId);
        // Audit preview takes just the user and the stored id, and previews one product matching
        // the saved filters.
        audit.setTplConfId(added.getResult().getTplConfIdKey());
        AuditPreviewResponse preview = service.auditPreviewSmartIdea(audit).getResult();
        System.out.println("audit preview of product " + preview.getProductId() + ": " + preview.getHtml());
    }
}
