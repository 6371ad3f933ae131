package direct.contact.demo.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.ExpandableAceListView2;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.demo.model.Requirement;
import direct.contact.testsupport.Ui;

/** The home feed's rows: the question they open, and the answer they show with its vote and reward. */
@RunWith(RobolectricTestRunner.class)
public class FeedRowTest {

    private static final String QUESTION = "天使轮融资时估值怎么定比较合理？";

    /** Signs in and waits for the feed; returns the home. */
    private static MainActivity home(String mobile) {
        MainActivity home = Ui.signIn(mobile, Ui.SEED_PASSWORD, MainActivity.class);
        assertTrue(Ui.waitFor(() -> row(home) != null, 20000));
        return home;
    }

    /** The feed row of QUESTION, as the list draws it now. */
    private static View row(MainActivity home) {
        ViewGroup holder = (ViewGroup) home.findViewById(R.id.ll_holder);
        if (holder.getChildCount() == 0) {
            return null;
        }
        ListView list = ((ExpandableAceListView2<?>) holder.getChildAt(0)).getRefreshableView();
        MainAdapter adapter = (MainAdapter) ((ExpandableAceListView2<?>) holder.getChildAt(0)).mAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (QUESTION.equals(((Requirement) adapter.getItem(i)).getQuestion())) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensItsQuestionAndItsAnswerTakesAVote() {
        // 王芳 taps the question on her feed: its detail, where she answers it
        MainActivity wang = home("13800000002");
        row(wang).findViewById(R.id.view_question).performClick();
        Intent open = shadowOf(wang).getNextStartedActivity();
        ParentActivity detail = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> QUESTION.equals(text(detail.getWindow().getDecorView(), R.id.tv_question)), 15000));
        detail.findViewById(R.id.func_answer).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) != null, 5000));
        ((EditText) detail.findViewById(R.id.et_input)).setText("先看同类项目最近一轮的估值，再按团队和进度打折。");
        detail.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) == null, 15000));

        // the asker's feed shows the answer on that row; he votes it up
        MainActivity li = home(Ui.SEED_MOBILE);
        View answered = row(li);
        assertEquals("先看同类项目最近一轮的估值，再按团队和进度打折。", text(answered, R.id.tv_solution));
        assertEquals("王芳", text(answered, R.id.tv_userName));
        answered.findViewById(R.id.click_like).performClick();
        assertTrue(Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "顶"));
        assertTrue(Ui.waitFor(() -> "1".equals(text(row(li), R.id.tv_likeNum)), 10000));

        // a reward needs money in his account, which nothing here can put in
        row(li).findViewById(R.id.click_reward).performClick();
        View reward = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View v : reward.getTouchables()) {
            if (v instanceof EditText) {
                ((EditText) v).setText("10");
            }
        }
        assertTrue(Ui.clickText(reward, "打赏"));
        assertTrue(Ui.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("¥0", text(row(li), R.id.tv_reward));

        // the answer itself opens its solution
        row(li).findViewById(R.id.view_reply).performClick();
        Intent solution = shadowOf(li).getNextStartedActivity();
        assertEquals(30002, solution.getIntExtra("intentFragmentId", 0));
    }
}
