/*
 * Keeps templates of the caller's userId, of user 0 when withPublic, and of other users when
 * isObtainAll.
 */
package com.baidu.unbiz.soma.biz.siconf.servers;

import com.baidu.unbiz.soma.biz.siconf.bo.TemplateInfo;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.TemplateService;
import com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.bo.TemplateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the remote template server, which cannot be had here: the system templates (user 0)
 * and each user's own, of SiConfData.
 */
public class TemplateServiceStub implements TemplateService {

    private final SiConfData data;

    public TemplateServiceStub(SiConfData data) {
        this.data = data;
    }

    @Override
    public List<TemplateInfo> searchTemplate(TemplateRequest request) {
        List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
        for (TemplateInfo template : data.getTemplates()) {
            boolean system = template.getUserId() == 0;
            if ((system && request.isWithPublic()) || (!system && request.isObtainAll())
                    || template.getUserId() == request.getUserId()) {
                templates.add(template);
            }
        }
        return templates;
    }
}
