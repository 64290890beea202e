package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.preview;

import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditAssembledRequest;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.AuditPreviewResponse;
import com.baidu.unbiz.soma.biz.siconf.bo.preview.PreviewRequest;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.preview.exception.PreviewInternalException;

import java.util.List;

/**
 * The remote preview service (PreviewServiceConstant.PreviewServerMethodId); the pbrpc client
 * implements it.
 */
public interface PreviewService {

    /**
     * One html per requested size, in order.
     */
    List<String> searchTplPreview(PreviewRequest request) throws PreviewInternalException;

    /**
     * The smart idea of one random product that matches the configuration.
     */
    AuditPreviewResponse auditSearchRandomProductIdea(AuditAssembledRequest request) throws PreviewInternalException;
}
