package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template;

import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfo;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.bo.TemplateRequest;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.exception.TemplateServiceException;

import java.util.List;

/**
 * The remote template service; the pbrpc client implements it.
 */
public interface TemplateService {

    /**
     * The user's own templates, the system ones too when withPublic, every user's when isObtainAll.
     */
    List<TemplateInfo> searchTemplate(TemplateRequest request) throws TemplateServiceException;
}
