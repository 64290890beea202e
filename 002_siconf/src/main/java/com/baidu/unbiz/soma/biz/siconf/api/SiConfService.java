package com.baidu.unbiz.soma.biz.siconf.api;

import com.baidu.unbiz.biz.framework.sterotype.BizResult;
import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfos;
import com.baidu.unbiz.soma.biz.siconf.bo.TplConfBo;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewNewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.model.TplConfModel;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.FilterCondition;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.ProductName;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.bo.SmartIdeaWildcard;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.exception.ProductInternalException;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.exception.TemplateServiceException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Smart-idea template configuration service. Per TplConfBo, a tplConfId of 0 means a new config
 * and a value above 0 means an update.
 */
public interface SiConfService {

    /**
     * 增加我的创意配置
     *
     * @param tplConfBo
     * @return
     */
    BizResult<TplConfModel> add(TplConfBo tplConfBo);

    /**
     * 更新我的创意配置
     *
     * @param tplConfBo
     * @return
     */
    BizResult<TplConfModel> update(TplConfBo tplConfBo);

    /**
     * 获取我的创意配置
     *
     * @param tplConfId
     * @return
     */
    TplConfBo getTplConf(long tplConfId);

    /**
     * 获取当前用户的系统模板和自定义模板
     *
     * @param userId
     * @param wlType
     * @return
     */
    TemplateInfos getAllTemplates(int userId, int wlType) throws TemplateServiceException;

    /**
     * 获取当前用户的自定义通配符
     *
     * @param userId
     * @return
     */
    Map<Integer, List<SmartIdeaWildcard>> getCustomWildcardInfo(int userId) throws ProductInternalException;

    /**
     * 获取产品预估数量信息
     *
     * @param userId
     * @param filterConditions
     * @return
     * @throws ProductInternalException
     * @throws IllegalArgumentException
     */
    Integer getProductPredictionNum(int userId, List<FilterCondition> filterConditions)
            throws ProductInternalException, IllegalArgumentException;

    /**
     * 获取产品名称信息
     *
     * @param userId
     * @param productIds
     * @return
     * @throws ProductInternalException
     * @throws IllegalArgumentException
     */
    List<ProductName> getProductName(int userId, List<Long> productIds)
            throws ProductInternalException, IllegalArgumentException;

    /**
     * 获取指定用户的指定类型的通配符列表
     * @param userId 用户id
     * @param wildcardType 通配符类型
     * @return
     * @throws ProductInternalException
     * @throws IllegalArgumentException
     */
    Set<String> getWildcardName(int userId, int wildcardType)
            throws ProductInternalException, IllegalArgumentException;

    /**
     * 获取全部所支持的通配符
     * @param userId
     * @param wildcardType
     * @return
     * @throws ProductInternalException
     * @throws IllegalArgumentException
     */
    Map<String, SmartIdeaWildcard> getWildcardInfo(int userId, int wildcardType)
            throws ProductInternalException, IllegalArgumentException;

    /**
     * 拒绝掉指定推广单元中的“全部商品推广”单元
     *
     * @param userId 用户ID
     * @param unitIds 非空
     * @return
     * @throws ProductInternalException
     * @throws IllegalArgumentException
     */
    boolean refuseProduct(int userId, List<Long> unitIds)
            throws ProductInternalException, IllegalArgumentException;

    /**
     * Both preview calls take the same PreviewRequest. They differ only in the response type they
     * wrap, so any field checks added to the request apply to both previews. refuseProduct above
     * also expects a non-empty unitIds list; its Javadoc marks it 非空.
     */
    BizResult<PreviewResponse> previewSmartIdea(PreviewRequest bo);
    /**
     * Returns PreviewNewResponse instead of PreviewResponse. The input validation rules are the
     * same as previewSmartIdea, since both share PreviewRequest.
     */
    BizResult<PreviewNewResponse> previewNewSmartIdea(PreviewRequest bo);

    /**
     * 用以创意审核
     *
     * @param request
     * @return
     */
    BizResult<AuditPreviewResponse> auditPreviewSmartIdea(AuditPreviewRequest request);
}
