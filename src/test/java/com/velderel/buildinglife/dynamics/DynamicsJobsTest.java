/*
 * Runs the workmates' feed end to end, starting from the signed-in 工友圈 tab. Backend data is made
 * with the DynamicsCase helpers, and the result is then checked in the rows of the shown
 * RecyclerView. Each test first signs in, then creates users and posts at the backend. After that
 * it refreshes or opens a screen and awaits the asynchronous state before reading rows. The feed
 * lists posts newest first, so row positions are the reverse of the order in which the posts were
 * made.
 */
package com.velderel.buildinglife.dynamics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.ServerConfig;
import com.velderel.buildinglife.ui.activity.AroundAddressListActivity;
import com.velderel.buildinglife.ui.activity.DynamicsAboutMeActivity;
import com.velderel.buildinglife.ui.activity.DynamicsChildDetailActivity;
import com.velderel.buildinglife.ui.activity.DynamicsPublishActivity;
import com.velderel.buildinglife.ui.activity.DynamicsWorkerDetailActivity;
import com.velderel.buildinglife.ui.activity.ImageScaleActivity;
import com.velderel.buildinglife.ui.activity.MainActivity;
import com.velderel.buildinglife.ui.activity.MyDynamicsActivity;
import com.velderel.buildinglife.util.DisplayUtil;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workmates' feed jobs (issue 8), each from the 工友圈 tab, with the backend replacement answering. */
public class DynamicsJobsTest extends DynamicsCase {

    /**
     * The await matters because reading rows while the reload is running would see the old list.
     */
    void refresh() {
        phone.pull("swipe_refresh");
        await(() -> !refreshing());
    }

    @Test
    public void feedShowsPostsNewestFirstRefreshesAndLoadsMoreAtTheEnd() throws Exception {
        signIn(null, false);
        String other = user("老王");
        // Eleven posts are one more than the first page holds, which the load-more check at the
        // end relies on.
        for (int i = 1; i <= 11; i++) post(other, "第" + i + "条", "杭州西湖");
        refresh();
        // The first page holds ten posts: row 0 is the 11th post and row 9 is the 2nd.
        assertEquals(10, count());
        View first = row(0);
        assertEquals("老王", text(first, "name"));
        assertEquals("第11条", text(first, "content"));
        // The time line is a yyyy-MM-dd HH:mm stamp, then a space and the post's place.
        assertTrue(text(first, "tv_add_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 杭州西湖"));
        assertEquals("0", text(first, "zan"));
        assertEquals("0", text(first, "comment"));
        assertEquals("第2条", text(row(9), "content"));

        // Pulling the list itself loads the next page, which brings the 1st post in at position
        // 10.
        phone.pull("recyclerView");
        await(() -> count() > 10);
        assertEquals("第1条", text(row(10), "content"));
    }

    @Test
    public void picturesAreLaidOutByTheirCount() throws Exception {
        signIn(null, false);
        String other = user("老王");
        // The landscape picture is twice the screen width and half as high, so it must be scaled
        // down to screen width by half of it.
        int wide = DisplayUtil.getDisplayWidth() * 2;
        post(other, "横图", "A", wide, wide / 2);
        post(other, "竖图", "B", 300, 600);
        post(other, null, "C", 60, 40, 60, 40);
        post(other, "多图", "D", 50, 50, 50, 50, 50, 50);
        post(other, "文字", "E");
        refresh();

        // The rows are reversed: 0 is text only, 1 has three pictures, 2 has two pictures and no
        // text, 3 is portrait and 4 is landscape.
        assertEquals(View.GONE, in(row(0), "pic_container").getVisibility());
        View many = row(1);
        // Three pictures use gv2, while two pictures use gv1 on the next row.
        assertEquals(View.VISIBLE, in(many, "gv2").getVisibility());
        assertEquals(View.GONE, in(many, "gv1").getVisibility());
        assertEquals(3, ((GridView) in(many, "gv2")).getAdapter().getCount());
        View two = row(2);
        assertEquals(View.VISIBLE, in(two, "gv1").getVisibility());
        assertEquals(View.GONE, in(two, "content").getVisibility());
        assertEquals(2, ((GridView) in(two, "gv1")).getAdapter().getCount());
        // one picture: sized from litpic, portrait capped at 400 high, landscape at the screen width
        assertSize(row(3), 200, 400);
        assertSize(row(4), DisplayUtil.getDisplayWidth(), DisplayUtil.getDisplayWidth() / 2);
    }

    /**
     * Checks the single-picture view's layout params; comparing as one "wxh" string puts both
     * sides in the failure message.
     */
    private static void assertSize(View row, int w, int h) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) in(row, "iv_alone").getLayoutParams();
        assertEquals(View.VISIBLE, in(row, "iv_alone").getVisibility());
        assertEquals(w + "x" + h, p.width + "x" + p.height);
    }

    @Test
    public void childEducationShowsHtmlAndVideoLinksAndItsDetailReturnsCounts() throws Exception {
        signIn(null, false);
        phone.tap("子女教育");
        await(() -> count() > 0);
        int video = 0;
        while (!text(row(video), "content").contains("视频链接")) video++;
        TextView content = (TextView) in(row(video), "content");
        String shown = content.getText().toString();
        assertTrue(shown, shown.startsWith("陪伴是最好的教育") && shown.endsWith("视频链接：https://www.example.com/video/companion.mp4"));
        // The post text is rendered from HTML, so no paragraph tags may remain in the shown text.
        assertFalse(shown, shown.contains("<p>"));
        ((Spanned) content.getText()).getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(content);
        Intent view = shadowOf(phone.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/video/companion.mp4", view.getDataString());

        // Scrolls back to the top so that the first row's counts are read and its name is tapped,
        // not a lower row left on screen by the scan.
        row(0);
        int zan = Integer.parseInt(text(row(0), "zan")), comments = Integer.parseInt(text(row(0), "comment"));
        phone.tap("name");
        assertScreen(DynamicsChildDetailActivity.class);
        assertShows("[tv_title] 子女教育详情");
        phone.tap("zan");
        assertToast("点赞成功");
        phone.type("et_sendmessage", "说得好");
        phone.tap("btn_send");
        assertShows("[tv_comment_content] 说得好");
        phone.back();
        assertScreen(MainActivity.class);
        // After one like and one comment in the detail, each feed count must be exactly one
        // higher.
        assertEquals(String.valueOf(zan + 1), text(row(0), "zan"));
        assertEquals(String.valueOf(comments + 1), text(row(0), "comment"));
    }

    @Test
    public void publishTextPlaceAndPicturesFromGalleryAndCamera() throws Exception {
        String me = signIn("小张", false);
        phone.tap("fab");
        assertScreen(DynamicsPublishActivity.class);
        // An empty submit is rejected before anything is sent.
        phone.tap("btn_submit");
        assertToast("请输入文字内容或发表图片");

        phone.type("et_content", "今天完工了");
        place("天安门");
        assertShows("[tv_address] 天安门");
        // Choosing 不显示位置 resets the label to the placeholder 地点; the place is chosen again
        // afterwards, so the post carries 天安门.
        place("不显示位置");
        assertShows("[tv_address] 地点");
        place("天安门");
        addPicture(false, 300, 200);
        addPicture(true, 120, 160);
        // Three cells are the two pictures plus the add cell that addPicture clicks.
        assertEquals(3, ((GridView) phone.find("gv1")).getAdapter().getCount());
        phone.tap("btn_submit");
        assertToast("发表成功");
        assertScreen(MainActivity.class);

        JSONArray litpic = newest(me, "3").getJSONArray("litpic");
        StringBuilder sizes = new StringBuilder();
        for (int i = 0; i < litpic.length(); i++) sizes.append(litpic.getJSONObject(i).getString("width")).append('x').append(litpic.getJSONObject(i).getString("height")).append(' ');
        // The backend keeps the pictures in the order they were added, gallery first, with their
        // real sizes.
        assertEquals("300x200 120x160 ", sizes.toString());
        refresh();
        View mine = row(0);
        assertEquals("今天完工了", text(mine, "content"));
        assertTrue(text(mine, "tv_add_time").endsWith(" 天安门"));
        assertEquals(2, ((GridView) in(mine, "gv1")).getAdapter().getCount());
        phone.tap("tv_my_dynamics");
        assertScreen(MyDynamicsActivity.class);
        await(() -> count() == 1);
        assertEquals("今天完工了", text(row(0), "content"));
    }

    /**
     * Each choice goes through the nearby-address list and must return to the publish screen.
     */
    private void place(String name) {
        phone.tap("choose_area");
        assertScreen(AroundAddressListActivity.class);
        await(() -> phone.find(name) != null);
        phone.tap(name);
        assertScreen(DynamicsPublishActivity.class);
    }

    /** The grid's add cell, then the phone's gallery or camera handing back a w x h picture it made. */
    private void addPicture(boolean camera, int w, int h) {
        GridView grid = (GridView) phone.find("gv1");
        // The last child of the grid is the add cell, so this opens the picture source chooser.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.pic).performClick();
        phone.tap(camera ? "tv_take_photo" : "tv_mobile_get_pic");
        // Answers the started activity with RESULT_OK: the camera writes a picture to the
        // EXTRA_OUTPUT path the app asked for and returns no data, while the gallery returns an
        // intent whose data is the picture file's URI.
        phone.answer(Activity.RESULT_OK, request -> {
            try {
                if (camera) {
                    pictureFile(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), w, h);
                    return null;
                }
                return new Intent().setData(Uri.fromFile(pictureFile(File.createTempFile("gallery", ".jpg"), w, h)));
            } catch (Exception e) {
                // The answer lambda cannot throw checked exceptions, so they are wrapped.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void likeTogglesInTheRowAndTheDetailCountComesBack() throws Exception {
        signIn(null, false);
        post(user("老王"), "点个赞", "工地");
        refresh();
        // The first tap likes and the second one undoes it; the row count follows each tap (1,
        // then 0).
        phone.tap("zan");
        assertToast("点赞成功");
        assertEquals("1", text(row(0), "zan"));
        phone.tap("zan");
        assertToast("已取消点赞");
        assertEquals("0", text(row(0), "zan"));

        phone.tap("content");
        assertScreen(DynamicsWorkerDetailActivity.class);
        phone.tap("zan");
        assertToast("点赞成功");
        assertShows("[zan] 1");
        phone.back();
        assertScreen(MainActivity.class);
        // A like given in the detail screen must show in the feed row after going back.
        assertEquals("1", text(row(0), "zan"));
    }

    @Test
    public void commentAndReplyShowAtOnceAndInTheFeedCount() throws Exception {
        signIn("小李", false);
        post(user("老王"), "求评论", "工地");
        refresh();
        phone.tap("content");
        assertScreen(DynamicsWorkerDetailActivity.class);
        // Sending with an empty field is refused with a toast.
        phone.tap("btn_send");
        assertToast("请输入回复内容");
        // Tapping the comment icon prefills the field with a reply to the post's author.
        phone.tap("comment");
        assertShows("[field et_sendmessage] 回复 老王 ：");
        phone.type("et_sendmessage", "辛苦了");
        phone.tap("btn_send");
        assertToast("评论成功");
        assertShows("[nickname] 小李");
        assertShows("[tv_comment_content] 辛苦了");

        phone.tap("回复");
        assertShows("[field et_sendmessage] 回复 小李 ：");
        phone.type("et_sendmessage", "谢谢");
        phone.tap("btn_send");
        assertToast("回复成功");
        // Replying to one's own comment shows as that user replying to that user.
        assertShows("小李 回复 小李：谢谢");
        assertShows("[comment] 2");
        phone.back();
        assertScreen(MainActivity.class);
        assertEquals("2", text(row(0), "comment"));
    }

    @Test
    public void deleteOwnPostFromTheRowAndFromTheDetail() throws Exception {
        String me = signIn(null, true);
        post(user("老王"), "别人的", "X");
        post(me, "我的一", "X");
        post(me, "我的二", "X");
        refresh();
        // the owner check: the delete icon on my posts only
        assertEquals(View.VISIBLE, in(row(0), "iv_delete").getVisibility());
        assertEquals(View.GONE, in(row(2), "iv_delete").getVisibility());

        phone.tap("iv_delete");
        assertShows("[message] 是否确认删除该动态？");
        phone.tap("确定");
        assertToast("删除成功");
        // The row is removed asynchronously, so the test waits until 我的一 has moved up to position
        // 0.
        await(() -> text(row(0), "content").equals("我的一"));
        assertEquals("我的一", text(row(0), "content"));

        phone.tap("content");
        assertScreen(DynamicsWorkerDetailActivity.class);
        phone.tap("iv_delete");
        phone.tap("确定");
        // Deleting from the detail closes it and leaves only the other user's post first in the
        // feed.
        assertScreen(MainActivity.class);
        assertEquals("别人的", text(row(0), "content"));
        phone.tap("tv_my_dynamics");
        assertScreen(MyDynamicsActivity.class);
        await(() -> !refreshing());
        assertEquals(0, count());
    }

    @Test
    public void myPostsListsOnlyMinePagedWithLikeDetailAndDelete() throws Exception {
        String me = signIn(null, true);
        post(user("老王"), "别人的", "X");
        // Eleven own posts plus one from another user check both the owner filter and the second
        // page.
        for (int i = 1; i <= 11; i++) post(me, "我的第" + i + "条", "X");
        phone.tap("tv_my_dynamics");
        assertScreen(MyDynamicsActivity.class);
        await(() -> count() == 10);
        assertEquals("我的第11条", text(row(0), "content"));
        phone.pull("recyclerView");
        await(() -> count() == 11);
        // A further pull must not add rows or repeat any, since all eleven posts are already
        // shown.
        phone.pull("recyclerView");
        assertEquals(11, count());
        for (int i = 0; i < 11; i++) assertEquals("我的第" + (11 - i) + "条", text(row(i), "content"));

        row(0);
        phone.tap("zan");
        assertToast("点赞成功");
        phone.tap("content");
        assertScreen(DynamicsWorkerDetailActivity.class);
        phone.type("et_sendmessage", "自己顶");
        phone.tap("btn_send");
        assertToast("评论成功");
        phone.back();
        assertScreen(MyDynamicsActivity.class);
        // The like and the comment made from the list and the detail must both show in the My
        // Posts row after going back.
        assertEquals("1", text(row(0), "zan"));
        assertEquals("1", text(row(0), "comment"));

        phone.tap("iv_delete");
        phone.tap("确定");
        assertToast("删除成功");
        // Deleting the newest of eleven leaves ten rows, with the 10th post first.
        await(() -> count() == 10);
        assertEquals("我的第10条", text(row(0), "content"));
    }

    @Test
    public void aboutMeListsLikesAndCommentsAndAReplyShowsAfterTheReload() throws Exception {
        String me = signIn("小张", false);
        String other = user("老王");
        String wid = post(me, "新工地开工", "X");
        // The other user likes and comments through the backend, so the about-me list gets two
        // entries.
        form(ServerConfig.WORKMATE_PRAISE, "token", other, "wid", wid);
        form(ServerConfig.WORKMATE_REPLY, "token", other, "wid", wid, "content", "恭喜");
        phone.tap("tv_dynamics_about_me");
        assertScreen(DynamicsAboutMeActivity.class);
        await(() -> count() == 2);
        // The order of the two entries is not fixed, so the like row is the other one of positions
        // 0 and 1: a comment at 1 puts the like at 0.
        int comment = rowOf("tv_comment_content", "恭喜"), like = 1 - comment;
        assertEquals("老王", text(row(like), "name"));
        assertEquals(View.VISIBLE, in(row(like), "tv_showZan").getVisibility());
        assertEquals(View.GONE, in(row(like), "ll_reply").getVisibility());
        assertEquals("老王", text(row(comment), "name"));
        // The comment entry quotes the post's text after a full-width colon.
        assertTrue(text(row(comment), "tv_content").endsWith("：新工地开工"));

        // Without a chosen entry the reply is refused; clicking the entry's reply area picks its
        // author as the target.
        phone.tap("btn_send");
        assertToast("请选择回复对象");
        in(row(comment), "ll_reply").performClick();
        assertShows("[field et_sendmessage] 回复 老王 ：");
        phone.tap("btn_send");
        assertToast("请输入回复内容");
        phone.type("et_sendmessage", "谢谢");
        phone.tap("btn_send");
        assertToast("回复成功");
        assertShows("小张 回复 老王：谢谢");
    }

    @Test
    public void picturesOpenFullScreenAndPageThroughThePost() throws Exception {
        signIn(null, false);
        String other = user("老王");
        // Made before the one-picture post, so it sits in row 1; row 0's single picture uses
        // iv_alone and not pic cells, so the tap on pic opens the two-picture post.
        post(other, "两张图", "X", 80, 60, 60, 80);
        post(other, "一张图", "X", 80, 60);
        refresh();
        phone.tap("pic");
        assertScreen(ImageScaleActivity.class);
        assertShows("[tv_image_index] 1/2");
        phone.swipe("image_pager");
        assertShows("[tv_image_index] 2/2");
        ViewPager pager = (ViewPager) phone.find("image_pager");
        // Clicking the current page closes the viewer and returns to the feed.
        pager.getChildAt(pager.getCurrentItem()).performClick();
        phone.settle(500);
        assertScreen(MainActivity.class);

        // The first content is row 0's one-picture post, so its detail viewer must count 1/1.
        phone.tap("content");
        assertScreen(DynamicsWorkerDetailActivity.class);
        phone.tap("iv_alone");
        assertScreen(ImageScaleActivity.class);
        assertShows("[tv_image_index] 1/1");
        phone.back();
        assertScreen(DynamicsWorkerDetailActivity.class);
    }
}
