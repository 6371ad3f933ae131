package direct.contact.demo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.MainActivity;
import direct.contact.testsupport.Ui;

/** A question's detail (ParentActivity 30005, QuestionFragment): its owner's edit, another user's answer and follow. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Test
    public void myQuestionEditedFromItsDetailShowsTheNewText() {
        Ui.signIn();
        ParentActivity detail = question(5);
        detail.findViewById(R.id.func_edit).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) != null, 5000));
        EditText input = (EditText) detail.findViewById(R.id.et_input);
        assertEquals("创业团队怎么定薪酬才不伤士气？", input.getText().toString());
        input.setText("创业团队怎么定薪酬才不伤士气？（十人以内）");
        detail.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) == null
                && text(detail, R.id.tv_question).equals("创业团队怎么定薪酬才不伤士气？（十人以内）"), 15000));
    }

    @Test
    public void anAnswerShowsAmongTheRepliesAndAFollowIsKept() {
        Ui.signIn("13900000170", "123456", MainActivity.class);
        ParentActivity detail = question(3);
        assertEquals(View.GONE, detail.findViewById(R.id.func_edit).getVisibility());
        // the other questions of its field, without itself
        assertTrue(Ui.waitFor(() -> Ui.texts(detail.findViewById(R.id.nlv_question)).contains("怎么判断一个市场是否值得进入？"), 15000));
        assertFalse(Ui.texts(detail.findViewById(R.id.nlv_question)).contains("公司注册地选在哪里税负更低？"));
        detail.findViewById(R.id.func_attention).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.func_unAttention).getVisibility() == View.VISIBLE, 15000));

        detail.findViewById(R.id.func_answer).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) != null, 5000));
        detail.findViewById(R.id.ll_titlebar_right_C).performClick();
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_input)).setText("选个营业执照上的地址，再看当地的税收优惠。");
        detail.findViewById(R.id.ll_titlebar_right_C).performClick();
        // back on the detail, loaded again: the answer among the replies, and still followed
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) == null
                && Ui.texts(detail.findViewById(R.id.nlv_solution)).contains("选个营业执照上的地址，再看当地的税收优惠。"), 15000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.func_unAttention).getVisibility());

        detail.findViewById(R.id.func_unAttention).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.func_attention).getVisibility() == View.VISIBLE, 15000));
        ParentActivity again = question(3);
        assertEquals(View.VISIBLE, again.findViewById(R.id.func_attention).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.func_unAttention).getVisibility());
    }

    @Test
    public void repliesComeTenAPageAndTheRestOnMore() {
        Ui.signIn("13900000171", "123456", MainActivity.class);
        ParentActivity detail = question(7);
        for (int i = 1; i <= 11; i++) {
            detail.findViewById(R.id.func_answer).performClick();
            assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) != null, 5000));
            ((EditText) detail.findViewById(R.id.et_input)).setText("第" + i + "个回答");
            detail.findViewById(R.id.ll_titlebar_right_C).performClick();
            // back on the open page, loaded again with the first page of answers
            assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.et_input) == null && detail.findViewById(R.id.view_info).isShown(), 15000));
        }
        View more = detail.findViewById(R.id.click_more);
        assertEquals(10, ((android.widget.ListView) detail.findViewById(R.id.nlv_solution)).getAdapter().getCount());
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(detail.findViewById(R.id.nlv_solution)).contains("第11个回答"), 15000));
        assertEquals(View.GONE, more.getVisibility());
    }

    /** Opens a question's detail as the feed does, once its question shows (the page shows it a moment after loading). */
    private static ParentActivity question(int id) {
        Intent open = new Intent().putExtra("intentFragmentId", 30005).putExtra("intentFragmentTitle", "问题详情")
                .putExtra("questionId", id);
        open.setClassName("direct.contact.android", ParentActivity.class.getName());
        ParentActivity detail = Robolectric.buildActivity(ParentActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> !text(detail, R.id.tv_question).isEmpty() && detail.findViewById(R.id.view_info).isShown(), 15000));
        return detail;
    }

    private static String text(ParentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
