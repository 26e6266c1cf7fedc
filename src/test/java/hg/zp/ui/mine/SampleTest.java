/*
 * Opens the sample review screen from the mine tab as the member who has that entry, then picks a
 * date, a paper and a page and browses the result. choose clicks a field, picks a list position in
 * the AlertDialog that appears, then runs Host.run(50), so each choice has been handled before the
 * field's text is read. Results are read from the grid's adapter, from the detail screen that a
 * grid item opens, and from toasts when a day or paper has no samples.
 */
package hg.zp.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hg.zp.ui.R;
import hg.zp.ui.host.Host;
import hg.zp.ui.ui.activity.mine.SampleDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 大样审阅: a paper's pages of a day, chosen with the date, paper and page pickers, and one page large. */
@RunWith(RobolectricTestRunner.class)
public class SampleTest {
    private Activity samples;

    @Before
    public void setUp() throws Exception {
        Mine.server();
        Mine.login("13800000001", "123456");
        // The member logged in here is the one for whom rl_sample is shown (it is GONE for the
        // plain member).
        samples = Mine.open(Mine.mineTab().get(), R.id.rl_sample, 200).get();
    }

    /**
     * field is the view whose click opens a list dialog, and item is a zero-based position in that
     * list.
     */
    private void choose(int field, int item) {
        samples.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        Host.run(50);
    }

    private String text(int id) {
        return ((TextView) samples.findViewById(id)).getText().toString();
    }

    private GridView grid() {
        return (GridView) samples.findViewById(R.id.noscrollgridview);
    }

    private void browse() {
        samples.findViewById(R.id.tv_browse).performClick();
    }

    @Test
    public void theChosenDaysPagesAreShownThreeInARowAndOneLarge() throws Exception {
        samples.findViewById(R.id.et_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is May, which gives the expected
        // "2024年05月21日".
        date.updateDate(2024, 4, 21);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(50);
        assertEquals("2024年05月21日", text(R.id.et_time));
        choose(R.id.et_page, 2);
        // The page field's text combines the chosen paper's name with the page, so picking page
        // item 2 shows 贵州日报3版.
        assertEquals("贵州日报3版", text(R.id.et_page));
        browse();
        Host.until(() -> grid().getAdapter().getCount() == 3 && Mine.texts(samples).contains("贵州日报"));
        assertEquals(3, grid().getNumColumns());
        assertEquals(3, grid().getAdapter().getCount());
        assertTrue(Mine.texts(samples).contains("贵州日报"));
        // Changing the paper keeps the chosen page but renames it, so item 1 gives 贵州都市报3版.
        // Browsing then returns one page instead of three.
        choose(R.id.et_media, 1);
        assertEquals("贵州都市报3版", text(R.id.et_page));
        browse();
        Host.until(() -> grid().getAdapter().getCount() == 1);
        assertEquals(1, grid().getAdapter().getCount());
        // 回到贵州日报，点第二张
        choose(R.id.et_media, 0);
        browse();
        // The test waits for child views rather than the adapter count, because performItemClick
        // needs a laid-out view at position 1.
        Host.until(() -> grid().getChildCount() == 3);
        grid().performItemClick(grid().getChildAt(1), 1, 1);
        Activity page = Mine.next(samples, 500).get();
        assertEquals(SampleDetailActivity.class, page.getClass());
        // Clicking grid position 1 opens the detail screen at the second of three pages. tv_num
        // shows position plus one, so pager item 2 shows "3".
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("/3", ((TextView) page.findViewById(R.id.tv_totalNum)).getText().toString());
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aDayWithoutPagesAndAPaperWithoutSamplesAreSaid() throws Exception {
        // Browsing with the screen's initial choices finds no pages for that day, so the grid
        // stays empty and a toast explains why.
        browse();
        Host.until(() -> "您选择的日期版面还未创建".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您选择的日期版面还未创建", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid().getAdapter().getCount());
        // Paper item 2 has no samples on the server, which produces a different toast.
        choose(R.id.et_media, 2);
        browse();
        Host.until(() -> "没有该报刊的样报".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有该报刊的样报", ShadowToast.getTextOfLatestToast());
    }
}
