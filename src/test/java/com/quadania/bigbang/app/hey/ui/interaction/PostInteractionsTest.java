/*
 * Makes a public photo post for me through a device login, signs me in on the main screen's third
 * tab, then has a second device like and comment on that post. It walks the interactions screen to
 * the likes list and deletes the like through its long-press menu. It then clears the comments
 * list with the confirm dialog and rebuilds that list to check the server kept the clear.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TabHost;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpComments;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * A second user likes and comments on my post: the like and the comment show on my interactions'
 * pages; I delete the like and clear the comments, and the server's lists read empty after it.
 */
public class PostInteractionsTest extends StandInTest {

    @Test
    public void aLikeAndACommentOnMyPostReachMyInteractionPages() throws Exception {
        State.Account me = account(13800000001L, "小明");
        State.Account fan = account(13800000002L, "小红");
        // The device is closed at the end of the block, before the app itself signs in as the same
        // account.
        try (Device mine = Device.login(server, me)) {
            HeyBase.PhotoInfo.PhotoBase photo = HeyBase.PhotoInfo.PhotoBase.newBuilder().setUrl("http://127.0.0.1/p.png").build();
            mine.call("comment/add/", HttpComments.ReqPutPhotoComment.newBuilder().setViewPower(HttpComments.CViewPower.CVP_Public)
                    .addPhoto(HeyBase.PhotoInfo.newBuilder().setOrigin(photo).setThumbnail(photo)).build(), HttpComments.RetCommentPut.parser());
        }
        // The post's id, read back from the server, is what the fan's like and comment name as
        // their comment id.
        String post = Long.toString(server.posts().postsOf(me.uid).get(0).id);
        signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        try (Device other = Device.login(server, fan)) {
            other.call("comment/like/", HttpComments.ReqRequestCommentLike.newBuilder().setCommentId(post).build(),
                    HttpComments.RetCommentsLike.parser());
            other.call("comment/write/", HttpComments.ReqSendComment.newBuilder().setCommentId(post).setContent("真好看").build(),
                    HttpComments.RetCommentsWrite.parser());
        }

        waitFor("the interactions row", () -> shows(main, "互动消息"));
        ((View) viewWithText(main, "互动消息").getParent()).performClick();
        InteractionActivity interactions = next(main, InteractionActivity.class);
        interactions.findViewById(R.id.interaction_praise_layout).performClick();
        InteractionLikeActivity likes = next(interactions, InteractionLikeActivity.class);
        waitFor("the fan's like", () -> shows(likes, "小红"));
        likes.findViewById(R.id.content).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with its delete item, as tapping that menu
        // entry would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.del_option));
        // Both the fan's name being gone and the empty view being shown are required, so a list
        // that only hides the row does not pass.
        waitFor("the like deleted", () -> !shows(likes, "小红") && likes.findViewById(R.id.empty).isShown());

        interactions.findViewById(R.id.interaction_comment_layout).performClick();
        InteractionMessageActivity comments = next(interactions, InteractionMessageActivity.class);
        waitFor("the fan's comment", () -> shows(comments, "真好看"));
        tap(viewWithText(comments, "清空"));
        tap(dialogView("确定"));
        waitFor("the comments cleared", () -> !shows(comments, "真好看"));
        comments.finish();
        // A fresh comments screen loads its list anew, so its empty view shows the clear reached
        // the server, not only the old screen.
        InteractionMessageActivity again = Robolectric.buildActivity(InteractionMessageActivity.class).setup().get();
        pass(500);
        waitFor("no comment on the server", () -> again.findViewById(R.id.empty).isShown());
    }
}
