/*
 * Calls the backend through the app's health service interfaces, with the token of a user logged
 * in in setUp. It checks the status codes for implausible or incomplete input and for reads of
 * another user's health. It also checks what the server returns for a user who has no plan.
 */
package com.norleto.kdietitian.health;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;

import com.norleto.kdietitian.ralnolia.bean.DietPlan;
import com.norleto.kdietitian.ralnolia.bean.DietPlanList;
import com.norleto.kdietitian.ralnolia.bean.Health;
import com.norleto.kdietitian.ralnolia.dietitian.model.HealthPeekService;
import com.norleto.kdietitian.ralnolia.health.model.PhysicalHealthService;
import com.norleto.kdietitian.ralnolia.user.model.DietPlanService;
import com.norleto.kdietitian.ralnolia.user.model.HealthService;
import com.norleto.kdietitian.ralnolia.user.model.WeightRecorderService;
import com.norleto.kdietitian.ralnolia.util.TokenStorer;
import com.norleto.kdietitian.stubserver.BackendServer;
import com.norleto.kdietitian.tnecesoc.util.RetrofitHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the backend refuses or derives for the health screens, through the app's own services. */
@RunWith(RobolectricTestRunner.class)
public class HealthServerRulesTest {

    /**
     * The header value is captured once in setUp and sent with every call in a test.
     */
    private String token;

    @Before
    public void setUp() {
        freshProcess();
        login("13911110071", "normal");
        token = TokenStorer.getTokenHeaderValue();
    }

    private static <T> T service(Class<T> type) {
        return RetrofitHelper.getDefaultRetrofit().create(type);
    }

    @Test
    public void implausibleValuesAreRefused() throws Exception {
        // These services return a Call, so execute() runs the request synchronously and the status
        // is read from the response; the others go through the status helper.
        assertEquals(400, service(WeightRecorderService.class).record(token, new Health().setWeight(600f)).execute().code());
        assertEquals(400, service(WeightRecorderService.class).record(token, new Health()).execute().code());
        // A plan that sets only its start weight is refused as incomplete.
        DietPlan plan = new DietPlan();
        plan.setStartWeight(60f);
        assertEquals(400, status(service(DietPlanService.class).postDietPlan(token, plan)));
        // A negative first measurement is refused.
        assertEquals(400, status(service(PhysicalHealthService.class).recordKM(-1.0, 5.0, 3, token)));
    }

    @Test
    public void onlyStaffReadOtherUsersHealth() {
        String other = BackendServer.createAccount("13911110072", "pw", "normal");
        BackendServer.completeProfile(other);
        // A normal user reading another normal user's health gets 403.
        assertEquals(403, status(service(HealthPeekService.class).getHealth(token, other)));
        // A token the server does not know gets 401.
        assertEquals(401, status(service(HealthService.class).getHealth("Bearer nope")));
    }

    @Test
    public void withoutAPlanTheWeightIsKept() {
        List<DietPlanList> plans = service(HealthService.class).getRecentDietPlan(token).blockingFirst();
        assertEquals(1, plans.size());
        // With no plan, the one entry the server returns aims at the registration weight of 60 kg.
        assertEquals(60.0, plans.get(0).getAimWeight(), 0.01);
        // With no username, the peek service answers 404.
        assertEquals(404, status(service(HealthPeekService.class).getRecentDietPlan(token, null)));
    }
}
