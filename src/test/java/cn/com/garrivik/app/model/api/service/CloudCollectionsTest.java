package cn.com.garrivik.app.model.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.garrivik.account.model.api.bean.account.AccountEditInput;
import cn.com.garrivik.account.model.api.bean.account.AccountOutput;
import cn.com.garrivik.account.model.api.service.AccountService;
import cn.com.garrivik.app.CloudTest;
import cn.com.garrivik.app.Steps;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetListOutput;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.http.RetrofitHelper;

import com.google.gson.JsonParser;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.cloud.CloudServer;

/**
 * The stand-in keeps records as the app reads them: through the app's own service calls, a list
 * filtered by ids, a PATCH that changes only what it sets (nested objects field by field), and the
 * x_ids of a record answered as its x_objs.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudCollectionsTest extends CloudTest {

    @Before
    public void logIn() throws Exception {
        Steps.register(server, "ann@example.com", "secret1");
        UserDataManager.saveCurrentToken(Steps.login(server, "ann@example.com", "secret1"));
    }

    private String post(String path, String json) {
        return JsonParser.parseString(server.console("POST", path, json)).getAsJsonObject()
                .getAsJsonObject("data").get("id").getAsString();
    }

    @Test
    public void listsByIdsOnlyThoseRecords() {
        String a = post("/vsm/v1/subnets", "{\"name\":\"office\"}");
        post("/vsm/v1/subnets", "{\"name\":\"lab\"}");
        String c = post("/vsm/v1/subnets", "{\"name\":\"guest\"}");
        post("/vsm/v1/subnet_groups", "{\"name\":\"no id asked\"}");

        SubNetListOutput out = RetrofitHelper.tokenCreate(VsmService.class).getSubNetList(a + "," + c).toBlocking().first();
        assertEquals(2, out.lists.size());
        assertEquals("office", out.lists.get(0).name);
        assertEquals("guest", out.lists.get(1).name);
        assertEquals(0, RetrofitHelper.tokenCreate(VsmService.class).subNetGroupList("1").toBlocking().first().lists.size());
    }

    @Test
    public void patchChangesOnlyWhatItSetsAndAnUnknownRecordIsNotCreated() {
        String id = post("/caa/v1/accounts", "{\"name\":\"guest1\",\"password\":\"pw1\",\"quota\":{\"connection\":1,"
                + "\"traffic\":{\"quota\":100,\"used\":10,\"remaining\":90}}}");
        AccountEditInput edit = new AccountEditInput();
        edit.quota = new AccountEditInput.QuotaInput();
        edit.quota.connection = 3;
        AccountService accounts = RetrofitHelper.tokenCreate(AccountService.class);
        accounts.editAccount(id, edit).toBlocking().first();

        AccountOutput out = accounts.queryAccount(id).toBlocking().first();
        assertEquals("pw1", out.password);
        assertEquals(3, out.quota.connection);
        assertEquals(90, out.quota.traffic.remaining);
        try {
            accounts.editAccount("999999", edit).toBlocking().first();
        } catch (RuntimeException expected) {
            // refused: no such record
        }
        assertNull(CloudServer.find(server.collections.get("/caa/v1/accounts"), "999999"));
    }

    @Test
    public void aRecordsIdsComeBackAsItsObjects() {
        String office = post("/net/v1/wlans", "{\"name\":\"Office\",\"type\":0}");
        post("/net/v1/wlans", "{\"name\":\"Lab\",\"type\":0}");
        post("/net/v1/vslans", "{\"name\":\"Staff\",\"wlan_ids\":[" + office + "]}");

        VslanListOutput out = RetrofitHelper.tokenCreate(NetCloudService.class)
                .queryCloudVslan(1, 10, new HashMap<>()).toBlocking().first();
        assertEquals(1, out.lists.get(0).wlan_objs.size());
        assertEquals("Office", out.lists.get(0).wlan_objs.get(0).name);
    }
}
