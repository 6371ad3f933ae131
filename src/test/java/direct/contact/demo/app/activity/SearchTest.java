package direct.contact.demo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.R;
import direct.contact.library.list.PullToRefreshListView;
import direct.contact.testsupport.Ui;

/** The home's search: a word, questions or people, and the results the backend finds for it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Types the word on the search screen, taps 搜问题 or 搜人 and opens the results it starts. */
    public static SearchNewResultActivity search(MainActivity home, String word, int button) {
        home.findViewById(R.id.navi_search).performClick();
        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        search.findViewById(button).performClick();
        return Robolectric.buildActivity(SearchNewResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    public static String shown(SearchNewResultActivity results) {
        return Ui.texts(results.getWindow().getDecorView());
    }

    @Test
    public void questionsWhoseTextHasTheWordAreListed() {
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        SearchNewResultActivity questions = search(home, "融资", R.id.btn_left);
        assertTrue(Ui.waitFor(() -> shown(questions).contains("天使轮融资时估值怎么定比较合理？"), 10000));
        assertFalse(shown(questions).contains("技术合伙人的股权一般给多少？"));

        SearchNewResultActivity people = search(home, "律师", R.id.btn_right);
        assertTrue(Ui.waitFor(() -> shown(people).contains("张伟"), 10000));
        assertFalse(shown(people).contains("王芳"));

        ShadowToast.reset();
        search(home, "没有这样的问题", R.id.btn_left);
        assertTrue(Ui.waitFor(() -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void aTabShownAgainListsEachOfItsPeopleOnce() {
        // twelve new users, named 用户8701 to 用户8712 until they give a name: a page of ten and two more
        for (int i = 1; i <= 12; i++) {
            Ui.userId(String.format("139000087%02d", i), "123456");
        }
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        SearchNewResultActivity people = search(home, "用户87", R.id.btn_right);
        ListView list = ((PullToRefreshListView) people.findViewById(R.id.list_pull)).getRefreshableView();
        assertTrue(Ui.waitFor(() -> rows(list) == 10, 10000));

        // 口碑: its first page, then the rest pulled up
        people.findViewById(R.id.rb_option_three).performClick();
        assertTrue(Ui.waitFor(() -> Ui.lastSent("findUserInfo_contacts.html").contains("\"sequence\":4"), 10000));
        Ui.waitFor(() -> false, 500);
        list.setSelection(list.getCount() - 1);
        Ui.waitFor(() -> false, 300);
        HomeFeedTest.drag(people.findViewById(R.id.list_pull), 300, 60);
        assertTrue(Ui.waitFor(() -> rows(list) == 12, 10000));

        // 距离, then 口碑 again: its twelve, each once
        people.findViewById(R.id.rb_option_four).performClick();
        Ui.waitFor(() -> false, 1000);
        people.findViewById(R.id.rb_option_three).performClick();
        assertEquals(12, rows(list));
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void aNewSearchFromTheResultsListsItsFirstPage() {
        MainActivity home = (MainActivity) Ui.signIn();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_holder).getVisibility() == View.VISIBLE, 20000));
        home.findViewById(R.id.navi_search).performClick();
        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("律师");
        search.findViewById(R.id.btn_right).performClick();
        ActivityController<SearchNewResultActivity> page = Robolectric.buildActivity(SearchNewResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        SearchNewResultActivity people = page.get();
        assertTrue(Ui.waitFor(() -> shown(people).contains("张伟"), 10000));
        // a pull-up past the last row asks for page 2
        Ui.waitFor(() -> false, 300);
        HomeFeedTest.drag(people.findViewById(R.id.list_pull), 300, 60);
        assertTrue(Ui.waitFor(() -> Ui.lastSent("findUserInfo_contacts.html").contains("\"pageNo\":2"), 10000));
        Ui.waitFor(() -> false, 500);

        // the search box, the word again: the results come back to the front with its first page
        people.findViewById(R.id.et_search).performClick();
        SearchNewActivity again = Robolectric.buildActivity(SearchNewActivity.class, shadowOf(people).getNextStartedActivity()).setup().get();
        ((EditText) again.findViewById(R.id.et_search)).setText("律师");
        again.findViewById(R.id.btn_right).performClick();
        page.pause().stop().restart().start().resume();
        assertTrue(Ui.waitFor(() -> Ui.lastSent("findUserInfo_contacts.html").contains("\"pageNo\":1"), 10000));
        Ui.waitFor(() -> false, 500);
        assertTrue(shown(people).contains("张伟"));
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
