/*
 * Uploads the game role's details. updateRoleInof copies the RoleInfo fields into an
 * UpdateRoleInfoProcess, stamps it with the current time in seconds and posts it with
 * updateRoleInfoHandler. The handler maps code 116 to a success callback and 117 to a failure
 * callback. It picks the create or update variant from isFirstCreateRole() on MCApiFactory's API
 * at the moment the answer arrives.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.entity.RoleInfo;
import com.weldatra.paysdk.http.process.UpdateRoleInfoProcess;
import com.weldatra.paysdk.utils.TextUtils;

/**
 * @ClassName: UpdateRoleModel
 * @Description: 角色信息上报
 */
public class UpdateRoleModel {
    public static final String TAG = "UpdateRoleModel";
    private static UpdateRoleModel instance;

    public static UpdateRoleModel getInstance() {
        if (instance == null) {
            instance = new UpdateRoleModel();
        }
        return instance;
    }

    /**
     * @param roleInfo：角色信息
     */
    public void updateRoleInof(RoleInfo roleInfo) {


        UpdateRoleInfoProcess mProcess = new UpdateRoleInfoProcess();
        mProcess.setServerId(roleInfo.getServerID());
        mProcess.setServerName(roleInfo.getServerName());
        mProcess.setRoleId(roleInfo.getGameRoleID());
        mProcess.setRoleName(roleInfo.getGameRoleName());
        mProcess.setRoleLevel(roleInfo.getGameUserLevel());
        mProcess.setSort(roleInfo.getSort());

        // A head image that TextUtils.isEmpty reports as empty is sent as an empty string.
        mProcess.setHead_img(TextUtils.isEmpty(roleInfo.getHeadImg()) ? "" : roleInfo.getHeadImg());
        // Spaces are stripped from extend and every "mak_num" becomes "make_num", so "mak_num: 3"
        // is sent as "make_num:3"; getExtend() must not be null here.
        mProcess.setExtend(roleInfo.getExtend().replace(" ", "").replace("mak_num", "make_num"));
        // Whole seconds, so 12345 ms is sent as "12".
        mProcess.setTime("" + System.currentTimeMillis() / 1000);

        mProcess.post(updateRoleInfoHandler);


    }

    @SuppressLint("HandlerLeak")
    Handler updateRoleInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 116:
                    if (MCApiFactory.getMCApi().getUpdateRoleInfoCallBack() != null) {
                        if (MCApiFactory.getMCApi().isFirstCreateRole()) {
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onCreateSuccess();
                        } else {
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onUpdateSuccess();
                        }
                    }
                    break;
                case 117:
                    if (MCApiFactory.getMCApi().getUpdateRoleInfoCallBack() != null) {
                        if (MCApiFactory.getMCApi().isFirstCreateRole()) {
                            // The failure text comes from msg.obj.toString(), so a 117 message
                            // needs a non-null obj.
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onCreateFailed(msg.obj.toString());
                        } else {
                            MCApiFactory.getMCApi().getUpdateRoleInfoCallBack().onUpdateFailed(msg.obj.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
