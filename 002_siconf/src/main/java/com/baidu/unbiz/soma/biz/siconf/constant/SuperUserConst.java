/*
 * Checks whether a user id belongs to a static list of super user ids that an instance setter
 * fills.
 */
package com.baidu.unbiz.soma.biz.siconf.constant;

import java.util.List;

public class SuperUserConst {

    private static List<Integer> superUserIds;

    /**
     * Throws NullPointerException until setSuperUserIds has supplied a list.
     */
    public static boolean isSuperUser(int userId) {
        return superUserIds.contains(userId);
    }

    public List<Integer> getSuperUserIds() {
        return superUserIds;
    }

    /**
     * 设置超级用户列表
     * @param superUserIds  ucid列表
     */
    public void setSuperUserIds(List<Integer> superUserIds) {
        SuperUserConst.superUserIds = superUserIds;
    }
}
