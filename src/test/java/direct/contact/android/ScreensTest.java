package direct.contact.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import direct.contact.android.group.GroupTest;
import direct.contact.android.register.RegisterParentActivity;
import direct.contact.demo.app.activity.CardActivity;
import direct.contact.demo.app.activity.FieldChooseActivity;
import direct.contact.demo.app.activity.HtmlActivity;
import direct.contact.demo.app.activity.SearchNewResultActivity;
import direct.contact.entity.AceUser;
import direct.contact.entity.FieldInfo;
import direct.contact.demo.model.Resources;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.testsupport.Ui;

/**
 * Each first-commit screen opens, signed in, as its callers open it: its layout inflates and its first
 * requests to the backend stand-in come back without a crash.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                // ParentActivity ids (intentFragmentId), with the extras their callers send
                { "1003 FindPeopleFragment", 1003, null, null },
                { "4001 EventLaunchFragment", 4001, null, null },
                { "5201 OwnDetailsFragment", 5201, null, null },
                { "5204 UpdateLableFragment", 5204, null, null },
                { "5302 OwnContactsFragment", 5302, null, null },
                { "5502 group.GroupInfoFragment", 5502, "groupId", GroupTest.SEED_GROUP_ID },
                { "5505 CreateOrUpdateGroupFragment", 5505, null, null },
                { "5506 AuditListFragment", 5506, "groupId", GroupTest.SEED_GROUP_ID },
                { "10022 Crow_EventLaunchFragment", 10022, null, null },
                { "11001 UserInfoFragment", 11001, "userid", Ui.SEED_USER_ID },
                { "20001 SearchUserFragment", 20001, null, null },
                { "20002 MsgMainPageFragment", 20002, null, null },
                { "20003 HomeFragment", 20003, null, null },
                { "20012 FieldModifyFragment", 20012, null, null },
                { "20016 Reservation2Fragment", 20016, "reservationId", 1 },
                { "20017 DailyRecommendFragment", 20017, null, null },
                { "20027 EditUserInfoFragment", 20027, null, null },
                { "20029 demo.GroupInfoFragment", 20029, "groupId", GroupTest.SEED_GROUP_ID },
                { "20030 SignInWallFragment", 20030, null, null },
                { "20050 CEOGroupListFragment", 20050, null, null },
                { "20051 EntrepreneurshipChoiceFragment", 20051, null, null },
                { "30004 PublishFragment", 30004, null, null },
                { "30005 QuestionFragment", 30005, "questionId", 1 },
                { "20007 SearchUserResultFragment", 20007, null, null },
                { "2002 ChatContentDetailsFragment", 2002, "groupId", GroupTest.SEED_GROUP_ID },
                // reached only through ParentActivity.showFragment from another screen
                { "ResourceFragment", "direct.contact.demo.app.fragment.ResourceFragment", null, null },
                { "AutoGroupContactsFragment", "direct.contact.demo.app.fragment.AutoGroupContactsFragment", null, null },
                { "AppointmentFragment", "direct.contact.demo.app.fragment.AppointmentFragment", null, null },
                { "CompeteFragment", "direct.contact.demo.app.fragment.CompeteFragment", null, null },
                { "RegisterCompleteFragment", "direct.contact.demo.app.fragment.RegisterCompleteFragment", null, null },
                { "GroupZCZY", "direct.contact.android.group.GroupZCZY", null, null },
                { "GroupSpaceFragment", "direct.contact.android.group.GroupSpaceFragment", null, null },
                // activities
                { "PhotoActivity", PhotoActivity.class, "photoUrl", "http://media.service.example:8088/mediaCenter/p.png" },
                { "UserInviteActivity", direct.contact.android.find.UserInviteActivity.class, null, null },
                { "ChatActivitySendCard", direct.contact.android.chat.ChatActivitySendCard.class, "intenttext", 1 },
                { "Map2Activity", direct.contact.demo.app.activity.Map2Activity.class, null, null },
                { "MapActivity", direct.contact.demo.app.activity.MapActivity.class, null, null },
                { "RemindActivity", direct.contact.demo.app.activity.RemindActivity.class, "pushUser",
                        "{\"targetUserId\":10001,\"pushType\":0,\"pushText\":\"你好\"}" },
                { "RegisterParentActivity 20026", RegisterParentActivity.class, "intentFragmentId", 20026 },
                { "android.MainActivity", MainActivity.class, null, null },
                { "CardActivity", CardActivity.class, "user", new AceUser() },
                { "FieldChooseActivity", FieldChooseActivity.class, null, null },
                { "HtmlActivity", HtmlActivity.class, "url", "http://www.service.example/h5/main.jsp" },
                { "SearchNewResultActivity", SearchNewResultActivity.class, null, null },
                { "MultiImageChooserActivity", MultiImageChooserActivity.class, null, null },
                { "RegisterParentActivity 5102", RegisterParentActivity.class, "intentFragmentId", 5102 },
                { "RegisterParentActivity 5105", RegisterParentActivity.class, "intentFragmentId", 5105 },
        });
    }

    private final Object screen;
    private final String extra;
    private final Object value;

    public ScreensTest(String name, Object screen, String extra, Object value) {
        this.screen = screen;
        this.extra = extra;
        this.value = value;
    }

    private Intent intent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = screen instanceof Integer
                ? new Intent(app, ParentActivity.class).putExtra("intentFragmentId", (Integer) screen)
                        .putExtra("intentFragmentTitle", "标题")
                : screen instanceof String ? new Intent(app, ParentActivity.class)
                : new Intent(app, (Class<?>) screen);
        if ("pushUser".equals(extra)) {
            // as a push message carries it
            intent.putExtra(extra, (java.io.Serializable) direct.contact.util.AceUtil.convert((String) value,
                    direct.contact.demo.model.PushUser.class));
        } else if (value instanceof Integer) {
            intent.putExtra(extra, (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(extra, (String) value);
        } else if (value != null) {
            intent.putExtra(extra, (java.io.Serializable) value);
        }
        return intent;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opens() throws Exception {
        Ui.signIn();
        if (screen == FieldChooseActivity.class) {
            // PublishFragment hands the chosen fields over here
            AceApplication.lists = new ArrayList<FieldInfo>();
        }
        if (Integer.valueOf(20007).equals(screen)) {
            // the search screens hand their query over here
            AceApplication.searchParams = new JSONObject().put("userId", Ui.SEED_USER_ID).put("name", "")
                    .put("content", "融资").put("interestCatalogNameOther", "").put("money", 0);
            AceApplication.object = new String[0];
        }
        if (screen == direct.contact.demo.app.activity.Map2Activity.class
                || screen == direct.contact.demo.app.activity.MapActivity.class) {
            // FindPeopleFragment hands the people to show over here
            AceApplication.object = new ArrayList<AceUser>();
        }
        Intent intent = intent();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        if (screen instanceof String) {
            // what the opening screens hand over (each takes the keys it reads)
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("user", AceApplication.userInfo);
            params.put("res", new Resources());
            params.put("contacts", new ArrayList<FriendInfo>(Arrays.asList(new FriendInfo())));
            ((ParentActivity) activity).setParams(params);
            ((ParentActivity) activity).showFragment(1, (String) screen, null);
        }
        // let its first requests come back
        Ui.waitFor(() -> false, 2000);
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        if (activity instanceof ParentActivity) {
            // the first-commit fragment it hosts has its view
            Fragment hosted = ((ParentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_content);
            assertNotNull(hosted);
            assertNotNull(hosted.getClass().getName() + " has no view", hosted.getView());
        }
    }
}
