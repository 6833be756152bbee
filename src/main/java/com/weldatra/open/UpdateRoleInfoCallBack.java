/*
 * Role report outcomes: a create or an update either succeeds or fails with a message.
 */
package com.weldatra.open;

/**
 * The game's role-report callback.
 */
public interface UpdateRoleInfoCallBack {

    void onCreateSuccess();

    void onUpdateSuccess();

    void onCreateFailed(String msg);

    void onUpdateFailed(String msg);
}
