/*
 * Posts the game role's server, role, level, sort, head image, extend and time fields, each as a
 * string, to the role-report URL. Parse is not overridden.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Role report: 116 on success, 117 with the server's message on failure.
 */
public class UpdateRoleInfoProcess extends BaseProcess {

    public void setServerId(String serverId) {
        put("server_id", serverId);
    }

    public void setServerName(String serverName) {
        put("server_name", serverName);
    }

    public void setRoleId(String roleId) {
        put("role_id", roleId);
    }

    public void setRoleName(String roleName) {
        put("role_name", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        put("role_level", roleLevel);
    }

    public void setSort(String sort) {
        put("sort", sort);
    }

    public void setHead_img(String headImg) {
        put("head_img", headImg);
    }

    public void setExtend(String extend) {
        put("extend", extend);
    }

    /**
     * The time goes as the caller's string; no format is applied here.
     */
    public void setTime(String time) {
        put("time", time);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getUpdateRoleInfo();
    }

    @Override
    protected int successCode() {
        return 116;
    }

    @Override
    protected int failCode() {
        return 117;
    }
}
