/*
 * Stores smart idea template configurations in the tpl_conf, product_filter and element_conf
 * tables and forwards product, template and preview queries to the remote services. add and update
 * validate the TplConfBo, then store writes all three tables in one transaction; add first draws a
 * new id from id_sequence through nextId in a transaction of its own. getTplConf reads a
 * configuration back with its filters and elements ordered by the seq that store assigned, and
 * auditPreviewSmartIdea builds its remote request from that read.
 */
package com.baidu.unbiz.soma.biz.siconf.service;

import com.baidu.unbiz.biz.framework.sterotype.BizResult;
import com.baidu.unbiz.soma.biz.siconf.api.SiConfService;
import com.baidu.unbiz.soma.biz.siconf.bo.ElementConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.ProductFilterBo;
import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfo;
import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfos;
import com.baidu.unbiz.soma.biz.siconf.bo.TplConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditAssembledRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewNewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.ProductFilterIsEmpty;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaConstant.TplName2SpecialWlType;
import com.baidu.unbiz.soma.biz.siconf.constant.SmartIdeaWildcardConstant;
import com.baidu.unbiz.soma.biz.siconf.constant.SuperUserConst;
import com.baidu.unbiz.soma.biz.siconf.exception.SequenceDriverException;
import com.baidu.unbiz.soma.biz.siconf.model.ElementConfModel;
import com.baidu.unbiz.soma.biz.siconf.model.ProductFilterModel;
import com.baidu.unbiz.soma.biz.siconf.model.TplConfModel;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.preview.PreviewService;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.ProductService;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.FilterCondition;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.ProductName;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.SmartIdeaWildcard;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.exception.ProductInternalException;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.TemplateService;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.bo.TemplateRequest;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.exception.TemplateServiceException;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static com.baidu.unbiz.soma.biz.siconf.validation.BizValidator.validate;

/**
 * SiConfService on the configuration tables of siconf-schema.sql and the remote product, template
 * and preview services.
 */
public class SiConfServiceImpl implements SiConfService {

    /**
     * Error key for an id with no tpl_conf row, used by update and auditPreviewSmartIdea.
     */
    private static final String TPL_CONF_ID = "tplConfId";

    private final JdbcTemplate jdbcTemplate;

    private final TransactionTemplate transactionTemplate;

    private final ProductService productService;

    private final TemplateService templateService;

    private final PreviewService previewService;

    public SiConfServiceImpl(DataSource dataSource, ProductService productService, TemplateService templateService,
            PreviewService previewService) {
        // Both templates sit on this same DataSource: DataSourceTransactionManager binds a
        // connection that JdbcTemplate then reuses, which is what makes the statements inside
        // transactionTemplate.execute in store and nextId commit or roll back together.
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(dataSource));
        this.productService = productService;
        this.templateService = templateService;
        this.previewService = previewService;
    }

    @Override
    public BizResult<TplConfModel> add(TplConfBo tplConfBo) {
        BizResult<TplConfModel> result = validate(tplConfBo);
        if (result.isSuccess()) {
            // The id is drawn only after validation passes, so rejected input uses up no sequence
            // value; nextId commits its increment before store starts, so the id stays taken even
            // if store then fails.
            result.setResult(store(tplConfBo, nextId(SmartIdeaConstant.TPL_CONF_ID_TYPE), true));
        }
        return result;
    }

    @Override
    public BizResult<TplConfModel> update(TplConfBo tplConfBo) {
        // Validation errors and the id error collect in the same result, so a caller sees both;
        // the id check runs even when validation already failed.
        BizResult<TplConfModel> result = validate(tplConfBo);
        long tplConfId = tplConfBo.getTplConfId();
        // A non-positive id fails without querying; otherwise the id must match an existing
        // tpl_conf row.
        if (tplConfId <= 0 || count("select count(*) from tpl_conf where tpl_conf_id = ?", tplConfId) == 0) {
            result.addError(TPL_CONF_ID, "no stored configuration has this id");
        }
        if (result.isSuccess()) {
            // isNew false makes store update the row and replace its filters and elements.
            result.setResult(store(tplConfBo, tplConfId, false));
        }
        return result;
    }

    @Override
    public TplConfBo getTplConf(long tplConfId) {
        // Returns null when no row matches; otherwise only the first row is used.
        List<TplConfBo> found = jdbcTemplate.query("select * from tpl_conf where tpl_conf_id = ?", new RowMapper<TplConfBo>() {
            @Override
            public TplConfBo mapRow(ResultSet rs, int rowNum) throws SQLException {
                TplConfBo bo = new TplConfBo();
                bo.setTplConfId(rs.getLong("tpl_conf_id"));
                bo.setUserId(rs.getInt("user_id"));
                bo.setTemplateId(rs.getInt("template_id"));
                bo.setSmartScene(rs.getInt("smart_scene"));
                bo.setWlType(rs.getInt("wl_type"));
                bo.setTargetUrl(rs.getString("target_url"));
                bo.setWirelessTargetUrl(rs.getString("wireless_target_url"));
                bo.setRemindDomain(rs.getString("remind_domain"));
                String domains = rs.getString("binding_domains");
                // Reverses store's comma join: StringUtils.split drops empty tokens, so
                // "a.com,,b.com" gives [a.com, b.com] and an empty string gives an empty list; a
                // null column stays null. Arrays.asList gives a fixed-size list.
                bo.setBindingDomains(domains == null ? null : Arrays.asList(StringUtils.split(domains, ',')));
                return bo;
            }
        }, tplConfId);
        if (found.isEmpty()) {
            return null;
        }
        TplConfBo bo = found.get(0);
        // Ordering by seq gives back the list order in which store inserted the filters.
        bo.setProductFilters(jdbcTemplate.query("select * from product_filter where tpl_conf_id = ? order by seq",
                new RowMapper<ProductFilterBo>() {
                    @Override
                    public ProductFilterBo mapRow(ResultSet rs, int rowNum) throws SQLException {
                        ProductFilterBo filter = new ProductFilterBo();
                        filter.setName(rs.getString("name"));
                        filter.setType(rs.getInt("type"));
                        filter.setOperation(rs.getString("operation"));
                        filter.setValue(rs.getString("filter_value"));
                        // Any stored value other than EMPTY's reads as false.
                        filter.setEmpty(rs.getInt("is_empty") == ProductFilterIsEmpty.EMPTY.getValue());
                        return filter;
                    }
                }, tplConfId));
        // Same seq ordering as the filters; element seq is numbered separately, from 0.
        bo.setElementConfs(jdbcTemplate.query("select * from element_conf where tpl_conf_id = ? order by seq",
                new RowMapper<ElementConfBo>() {
                    @Override
                    public ElementConfBo mapRow(ResultSet rs, int rowNum) throws SQLException {
                        ElementConfBo element = new ElementConfBo();
                        element.setBlockNo(rs.getInt("block_no"));
                        element.setBlockRepeatIndex(rs.getInt("block_repeat_index"));
                        element.setElementNo(rs.getInt("element_no"));
                        element.setElementType(rs.getInt("element_type"));
                        element.setElementName(rs.getString("element_name"));
                        element.setValue(rs.getString("element_value"));
                        element.setUseType(rs.getInt("use_type"));
                        // A NULL ubmc_id or version reads as 0, as JDBC getLong and getInt do for
                        // SQL NULL.
                        element.setUbmcId(rs.getLong("ubmc_id"));
                        element.setUbmcVersionId(rs.getInt("ubmc_version_id"));
                        element.setTargetUrl(rs.getString("target_url"));
                        element.setWirelessTargetUrl(rs.getString("wireless_target_url"));
                        return element;
                    }
                }, tplConfId));
        return bo;
    }

    @Override
    public TemplateInfos getAllTemplates(int userId, int wlType) throws TemplateServiceException {
        // Asks for the user's templates plus the public ones, and every user's when SuperUserConst
        // marks the user as super user.
        TemplateRequest request = new TemplateRequest().setUserId(userId).setWithPublic(true)
                .setObtainAll(SuperUserConst.isSuperUser(userId));
        List<TemplateInfo> systemTemplates = new ArrayList<TemplateInfo>();
        List<TemplateInfo> customTemplates = new ArrayList<TemplateInfo>();
        for (TemplateInfo template : templateService.searchTemplate(request)) {
            // Only templates whose name maps to the requested wl type are kept; of those, userId 0
            // goes to the system list and any other owner to the custom list, each in the
            // service's order. Two matching templates owned by 0 and by 57 land one in each list.
            if (TplName2SpecialWlType.wlTypeOf(template.getTplName()).getValue() == wlType) {
                (template.getUserId() == 0 ? systemTemplates : customTemplates).add(template);
            }
        }
        TemplateInfos templateInfos = new TemplateInfos();
        templateInfos.setSystemTemplateList(systemTemplates);
        templateInfos.setCustomTemplateList(customTemplates);
        return templateInfos;
    }

    @Override
    public Map<Integer, List<SmartIdeaWildcard>> getCustomWildcardInfo(int userId) throws ProductInternalException {
        // Groups the user's wildcards by type in order of first appearance: types 2, 1, 2 for
        // wildcards a, b, c give {2: [a, c], 1: [b]}. An empty answer gives an empty map.
        Map<Integer, List<SmartIdeaWildcard>> wildcards = new LinkedHashMap<Integer, List<SmartIdeaWildcard>>();
        for (SmartIdeaWildcard wildcard : productService.searchProductWildcard(userId)) {
            if (!wildcards.containsKey(wildcard.getType())) {
                wildcards.put(wildcard.getType(), new ArrayList<SmartIdeaWildcard>());
            }
            wildcards.get(wildcard.getType()).add(wildcard);
        }
        return wildcards;
    }

    @Override
    public Set<String> getWildcardName(int userId, int wildcardType) {
        // Names come in getWildcardInfo's key order: defaults first, then custom names not among
        // them.
        return new LinkedHashSet<String>(getWildcardInfo(userId, wildcardType).keySet());
    }

    /**
     * The default wildcards of the type, then the user's own, which win on the same name.
     */
    @Override
    public Map<String, SmartIdeaWildcard> getWildcardInfo(int userId, int wildcardType) {
        // An unknown type throws before any remote call is made.
        List<SmartIdeaWildcard> defaults = SmartIdeaWildcardConstant.getWildcardMap().get(wildcardType);
        if (defaults == null) {
            throw new IllegalArgumentException("unknown wildcard type " + wildcardType);
        }
        Map<String, SmartIdeaWildcard> wildcards = new LinkedHashMap<String, SmartIdeaWildcard>();
        // Null when the user has no wildcards of this type; the loop below treats that as empty.
        List<SmartIdeaWildcard> custom = getCustomWildcardInfo(userId).get(wildcardType);
        for (List<SmartIdeaWildcard> list : Arrays.asList(defaults, custom)) {
            for (SmartIdeaWildcard wildcard : list == null ? new ArrayList<SmartIdeaWildcard>() : list) {
                // A custom wildcard replaces a default of the same name but keeps the default's
                // position in the LinkedHashMap: defaults [name, price] and custom [price, brand]
                // give keys name, price (the custom one), brand.
                wildcards.put(wildcard.getName(), wildcard);
            }
        }
        return wildcards;
    }

    @Override
    public Integer getProductPredictionNum(int userId, List<FilterCondition> filterConditions) {
        // A null or empty list throws IllegalArgumentException, so the product service never
        // receives an empty list; getProductName and refuseProduct guard their id lists the same
        // way.
        requireNotEmpty(filterConditions, "filterConditions");
        return productService.searchProductQuantity(userId, filterConditions);
    }

    @Override
    public List<ProductName> getProductName(int userId, List<Long> productIds) {
        requireNotEmpty(productIds, "productIds");
        return productService.searchProductName(userId, productIds);
    }

    @Override
    public boolean refuseProduct(int userId, List<Long> unitIds) {
        requireNotEmpty(unitIds, "unitIds");
        return productService.rejectProduct(userId, unitIds);
    }

    @Override
    public BizResult<PreviewResponse> previewSmartIdea(PreviewRequest bo) {
        BizResult<PreviewResponse> result = validate(bo);
        if (result.isSuccess()) {
            PreviewResponse response = new PreviewResponse();
            // The htmls are returned as the service gives them, one per requested size in order.
            response.setHtmls(previewService.searchTplPreview(bo));
            result.setResult(response);
        }
        return result;
    }

    @Override
    public BizResult<PreviewNewResponse> previewNewSmartIdea(PreviewRequest bo) {
        BizResult<PreviewNewResponse> result = validate(bo);
        if (result.isSuccess()) {
            List<String> htmls = previewService.searchTplPreview(bo);
            List<PreviewNewResponse.SizedHtml> sized = new ArrayList<PreviewNewResponse.SizedHtml>();
            // The loop is bounded by the html count and reads bo.getSizes() at the same index, so
            // it relies on the service answering with no more htmls than sizes. Sizes [300x250,
            // 728x90] and htmls [h0, h1] give (300x250, h0), (728x90, h1).
            for (int i = 0; i < htmls.size(); i++) {
                sized.add(new PreviewNewResponse.SizedHtml(bo.getSizes().get(i), htmls.get(i)));
            }
            PreviewNewResponse response = new PreviewNewResponse();
            response.setHtmls(sized);
            result.setResult(response);
        }
        return result;
    }

    @Override
    public BizResult<AuditPreviewResponse> auditPreviewSmartIdea(AuditPreviewRequest request) {
        // Unlike the other previews, the request is not run through validate; only the stored
        // configuration's existence is checked.
        BizResult<AuditPreviewResponse> result = new BizResult<AuditPreviewResponse>();
        TplConfBo tplConf = getTplConf(request.getTplConfId());
        if (tplConf == null) {
            // Unknown id: the error result returns without calling the preview service.
            result.addError(TPL_CONF_ID, "no stored configuration has this id");
            return result;
        }
        AuditAssembledRequest assembled = new AuditAssembledRequest();
        assembled.setUserId(request.getUserId());
        assembled.setTplConfId(request.getTplConfId());
        assembled.setProductFilters(tplConf.getProductFilters());
        // ArrayListMultimap keeps each name's element confs in insertion order, which is their seq
        // order from getTplConf.
        ListMultimap<String, ElementConfBo> elementConfMap = ArrayListMultimap.create();
        // getTplConf always sets a list here, empty when no element rows exist, so no null check
        // is needed.
        for (ElementConfBo elementConf : tplConf.getElementConfs()) {
            elementConfMap.put(elementConf.getElementName(), elementConf);
        }
        assembled.setElementConfMap(elementConfMap);
        result.setResult(previewService.auditSearchRandomProductIdea(assembled));
        return result;
    }

    private static void requireNotEmpty(List<?> values, String name) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
    }

    private int count(String sql, Object... args) {
        // count(*) always yields one row, so queryForObject returns a number rather than failing
        // on an empty result.
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }

    /**
     * The next value of the named sequence of table id_sequence.
     */
    private long nextId(final String sequenceName) {
        try {
            return transactionTemplate.execute(status -> {
                // The update must touch exactly one row; zero means no sequence of that name, and
                // the thrown exception rolls the transaction back.
                if (jdbcTemplate.update("update id_sequence set next_id = next_id + 1 where name = ?", sequenceName) != 1) {
                    throw new SequenceDriverException("no sequence " + sequenceName);
                }
                // Reads the value from before the increment inside the same transaction, so the
                // read sees this call's update: next_id 1000 becomes 1001 and the call returns
                // 1000.
                return jdbcTemplate.queryForObject("select next_id - 1 from id_sequence where name = ?", Long.class,
                        sequenceName);
            });
        } catch (DataAccessException e) {
            // Database failures surface as SequenceDriverException with the original as cause.
            throw new SequenceDriverException("sequence " + sequenceName + " failed", e);
        }
    }

    /**
     * Writes the configuration, its filters and its element confs in one transaction.
     */
    private TplConfModel store(final TplConfBo bo, final long tplConfId, final boolean isNew) {
        // The model is built before the transaction and returned afterwards, carrying the filters
        // and elements that were written.
        final TplConfModel model = toModel(bo, tplConfId);
        // Comma join that getTplConf splits back: [a.com, b.com] becomes "a.com,b.com"; null stays
        // null and an empty list becomes an empty string.
        final String domains = bo.getBindingDomains() == null ? null : StringUtils.join(bo.getBindingDomains(), ',');
        // Any runtime exception inside rolls back every statement, so a failed update leaves the
        // old rows in place.
        transactionTemplate.execute(status -> {
            if (isNew) {
                jdbcTemplate.update("insert into tpl_conf (user_id, template_id, smart_scene, wl_type, target_url,"
                        + " wireless_target_url, remind_domain, binding_domains, tpl_conf_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        bo.getUserId(), bo.getTemplateId(), bo.getSmartScene(), bo.getWlType(), bo.getTargetUrl(),
                        bo.getWirelessTargetUrl(), bo.getRemindDomain(), domains, tplConfId);
            } else {
                jdbcTemplate.update("update tpl_conf set user_id = ?, template_id = ?, smart_scene = ?, wl_type = ?,"
                        + " target_url = ?, wireless_target_url = ?, remind_domain = ?, binding_domains = ? where tpl_conf_id = ?",
                        bo.getUserId(), bo.getTemplateId(), bo.getSmartScene(), bo.getWlType(), bo.getTargetUrl(),
                        bo.getWirelessTargetUrl(), bo.getRemindDomain(), domains, tplConfId);
                // Update replaces the children wholesale: all old rows go, and the loops below
                // re-insert from the new lists.
                jdbcTemplate.update("delete from product_filter where tpl_conf_id = ?", tplConfId);
                jdbcTemplate.update("delete from element_conf where tpl_conf_id = ?", tplConfId);
            }
            // seq counts from 0 in list order; getTplConf orders by it to restore this order.
            int seq = 0;
            for (ProductFilterModel filter : model.getProductFilterModelList()) {
                jdbcTemplate.update("insert into product_filter (tpl_conf_id, seq, name, type, operation, filter_value, is_empty)"
                        + " values (?, ?, ?, ?, ?, ?, ?)", tplConfId, seq++, filter.getName(), filter.getType(),
                        filter.getOperation(), filter.getValue(), filter.getIsEmpty());
            }
            // Element seq restarts at 0; each table numbers its own rows.
            seq = 0;
            for (ElementConfModel element : model.getElementConfModelList()) {
                jdbcTemplate.update("insert into element_conf (tpl_conf_id, seq, block_no, block_repeat_index, element_no,"
                        + " element_type, element_name, element_value, use_type, ubmc_id, ubmc_version_id, target_url,"
                        + " wireless_target_url) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", tplConfId, seq++,
                        element.getBlockNo(), element.getBlockRepeatIndex(), element.getElementNo(),
                        element.getElementType(), element.getElementName(), element.getValue(), element.getUseType(),
                        element.getUbmcId(), element.getUbmcVersionId(), element.getTargetUrl(),
                        element.getWirelessTargetUrl());
            }
            // The callback's value is unused.
            return null;
        });
        return model;
    }

    private static TplConfModel toModel(TplConfBo bo, long tplConfId) {
        TplConfModel model = new TplConfModel();
        // Copies the id, user, template, scene and both target urls; wl type, remind domain and
        // binding domains are written by store straight from the bo and not set on the model.
        model.setTplConfIdKey(tplConfId);
        model.setUserId(bo.getUserId());
        model.setTemplateId(bo.getTemplateId());
        model.setSmartScene(bo.getSmartScene());
        model.setTargetUrl(bo.getTargetUrl());
        model.setWirelessTargetUrl(bo.getWirelessTargetUrl());
        List<ProductFilterModel> filters = new ArrayList<ProductFilterModel>();
        // A null filter list becomes an empty one, so store's loop needs no null check.
        if (bo.getProductFilters() != null) {
            for (ProductFilterBo filterBo : bo.getProductFilters()) {
                ProductFilterModel filter = new ProductFilterModel();
                filter.setName(filterBo.getName());
                filter.setType(filterBo.getType());
                filter.setOperation(filterBo.getOperation());
                filter.setValue(filterBo.getValue());
                // Boolean flag to the int stored in is_empty.
                filter.setIsEmpty(ProductFilterIsEmpty.valueOf(filterBo.isEmpty()));
                filters.add(filter);
            }
        }
        model.setProductFilterModelList(filters);
        // A new list holding the same element objects as the bo; null becomes empty.
        model.setElementConfModelList(bo.getElementConfs() == null ? new ArrayList<ElementConfModel>()
                : new ArrayList<ElementConfModel>(bo.getElementConfs()));
        return model;
    }
}
