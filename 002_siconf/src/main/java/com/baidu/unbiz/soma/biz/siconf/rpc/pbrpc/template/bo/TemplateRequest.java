/*
 * Request parameters for fetching templates: a user id, the withPublic and isObtainAll flags, and
 * a group type. Each setter returns this, so a request can be built in one chain, and toString
 * uses Guava's Objects.toStringHelper for logging.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.bo;

import com.google.common.base.Objects;

public class TemplateRequest {

    /**
     * Unset fields keep their Java defaults: userId and groupType are 0, and both flags are false.
     */
    private int userId;
    private boolean withPublic;
    private boolean isObtainAll;
    private int groupType;

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("userId", userId)
                .add("withPublic", withPublic)
                .add("isObtainAll", isObtainAll)
                .add("groupType", groupType)
                .toString();
    }

    public int getUserId() {
        return userId;
    }

    public TemplateRequest setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public boolean isWithPublic() {
        return withPublic;
    }

    public TemplateRequest setWithPublic(boolean withPublic) {
        this.withPublic = withPublic;
        return this;
    }

    public boolean isObtainAll() {
        return isObtainAll;
    }

    public TemplateRequest setObtainAll(boolean isObtainAll) {
        this.isObtainAll = isObtainAll;
        return this;
    }

    public int getGroupType() {
        return groupType;
    }

    public TemplateRequest setGroupType(int groupType) {
        this.groupType = groupType;
        return this;
    }
}
