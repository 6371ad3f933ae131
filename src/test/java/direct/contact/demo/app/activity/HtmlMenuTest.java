package direct.contact.demo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.R;
import direct.contact.demo.model.Topic;
import direct.contact.stub.BackendServer;
import direct.contact.testsupport.Ui;
import direct.contact.util.AceUtil;

/** A topic page's title-bar menu (MyTitlePopup): its items, and "collect" acting on the topic. */
@RunWith(RobolectricTestRunner.class)
public class HtmlMenuTest {

    @Test
    public void menuCollectsTheTopic() {
        Ui.signIn();
        ListView menu = openMenu(false);
        assertEquals("转发\n收藏\n", Ui.texts(menu));

        BackendServer.received.clear();
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        assertTrue(Ui.waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        assertTrue(BackendServer.received.toString().contains("\"userTopicId\":7"));
        assertTrue(!org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // a topic already collected offers forwarding only
        assertEquals("转发\n", Ui.texts(openMenu(true)));
    }

    private static ListView openMenu(boolean isMyFavorite) {
        Topic topic = (Topic) AceUtil.convert("{\"id\":7,\"topic\":\"话题\",\"htmltxt\":\"http://www.service.example/h5/topic.jsp?id=7\"}", Topic.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class)
                .putExtra("url", topic.getHtmltxt()).putExtra("topic", topic).putExtra("isMyFavorite", isMyFavorite);
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
        page.findViewById(R.id.ll_titlebar_right_A).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.title_list);
    }
}
