/*
 * Checks that role reports from the game reach the platform server the test starts, and that the
 * outcome comes back through UpdateRoleInfoCallBack. setUp logs player01 in on the server's store
 * and copies its id and token straight into PersonalCenterModel, so no login dialog is needed. The
 * callback records each outcome as a line in answers, and setFirstCreateRole decides whether a
 * report is treated as a create or an update.
 */
package com.weldatra.paysdk.bean;

import static org.junit.Assert.assertEquals;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.UpdateRoleInfoCallBack;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.RoleInfo;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateRoleModelTest {

    private PlatformServer server;
    private final List<String> answers = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        User user = server.store.login(server.store.byAccount("player01"));
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
        PersonalCenterModel.getInstance().channelAndGame.setUserId(user.id);
        PersonalCenterModel.getInstance().channelAndGame.setToken(user.token);
        MCApiFactory.getMCApi().setUpdateRoleInfoCallBack(new UpdateRoleInfoCallBack() {
            public void onCreateSuccess() { answers.add("created"); }
            public void onUpdateSuccess() { answers.add("updated"); }
            public void onCreateFailed(String msg) { answers.add("create failed: " + msg); }
            public void onUpdateFailed(String msg) { answers.add("update failed: " + msg); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every field but the server id is fixed; an empty server id is how the refused case is built.
     */
    private static RoleInfo role(String serverId) {
        RoleInfo role = new RoleInfo();
        role.setServerID(serverId);
        role.setServerName("一区");
        role.setGameRoleID("r1");
        role.setGameRoleName("剑客");
        role.setGameUserLevel("12");
        role.setExtend("{\"mak_num\": 3}");
        return role;
    }

    @Test
    public void aNewRoleReachesTheServerAndTheGame() throws Exception {
        MCApiFactory.getMCApi().setFirstCreateRole(true);
        // updateRoleInof answers asynchronously, hence the wait for the first callback line.
        UpdateRoleModel.getInstance().updateRoleInof(role("s1"));

        TestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals("created", answers.get(0));
        Map<String, String> stored = server.roleAd.roles.get(0);
        assertEquals(PersonalCenterModel.getInstance().getUserId(), stored.get("user_id"));
        assertEquals("剑客", stored.get("role_name"));
        // The extend is sent under the key mak_num with a space, and is stored as compact JSON
        // under make_num.
        assertEquals("{\"make_num\":3}", stored.get("extend"));
    }

    @Test
    public void aRefusedUpdateGivesTheGameTheServersMessage() throws Exception {
        MCApiFactory.getMCApi().setFirstCreateRole(false);
        // An empty server id makes the server refuse. Its message reaches onUpdateFailed
        // unchanged, and no role is stored.
        UpdateRoleModel.getInstance().updateRoleInof(role(""));

        TestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals("update failed: 区服ID和角色ID不能为空", answers.get(0));
        assertEquals(0, server.roleAd.roles.size());
    }
}
