/*
 * Exercises posts end to end. One test goes through the UI: the add tile on the author's own
 * profile leads through the camera and the send dialog, and then a second user opens, likes and
 * comments on the post. The other test talks to the server through two Devices to check
 * visibility, likes and deletion. The profile helpers dig the feed's list out of page 0 of the
 * profile's view pager, then build and click cells themselves. The camera's result is delivered to
 * the profile by hand, and server state is read through server.posts().
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpComments;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.main.dynamic.detail.DynamicDetailActivity;
import com.quadania.bigbang.app.hey.ui.media.camera.CameraActivity;
import com.quadania.bigbang.standin.Posts;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class DynamicJobTest extends StandInTest {

    /**
     * The BaseInfo in the extras decides whose profile opens. The viewer is whoever is signed in
     * when the activity is built.
     */
    private static AccountActivity profile(BaseInfo user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("extras", user);
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    /** The feed tab's cells, the add tile first on one's own profile. */
    private static RecyclerView.Adapter feed(AccountActivity profile) {
        // getOriginalAdapter goes past XRecyclerView's wrapper, so positions count from the first
        // feed cell.
        return list(profile).getWrapAdapter().getOriginalAdapter();
    }

    private static XRecyclerView list(AccountActivity profile) {
        // This is the tag FragmentPagerAdapter gives page 0 of the view pager: "android:switcher:"
        // + pager id + ":0". The lookup only succeeds once that page has been created.
        return profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")
                .getView().findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private static void tap(AccountActivity profile, int position) {
        RecyclerView.Adapter cells = feed(profile);
        // Creates and binds a fresh view holder for the position instead of using an on-screen
        // child. The click then runs whatever listener the adapter binds for that cell.
        RecyclerView.ViewHolder cell = cells.createViewHolder(list(profile), cells.getItemViewType(position));
        cells.bindViewHolder(cell, position);
        cell.itemView.performClick();
    }

    @Test
    public void aPhotoPostFromTheCameraTakesAnotherUsersLikeCommentAndRead() {
        State.Account a = account(13900000021L, "阿甲");
        State.Account b = account(13900000022L, "阿乙");
        // Camera, storage and audio permissions are granted up front so the camera can capture and
        // save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        BaseInfo author = signIn(a);

        // A's own feed: the add tile opens the camera, whose photo is posted
        AccountActivity own = profile(author);
        // On the author's own profile with no posts, the only cell is the add tile, so a count of
        // 1 means the feed has loaded.
        waitFor("own feed", () -> feed(own).getItemCount() == 1);
        tap(own, 0);
        ShadowActivity.IntentForResult toCamera = shadowOf(own).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        View shutter = camera.findViewById(R.id.capture_button);
        // A down followed at once by an up on the shutter takes a photo rather than recording.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor("photo preview", () -> camera.findViewById(R.id.confirm_button) != null);
        pass(300);
        camera.findViewById(R.id.confirm_button).performClick();
        waitFor("photo taken", camera::isFinishing);
        // The camera's result is handed to the profile by hand, and the profile then opens
        // DynamicSendDialog to post the photo.
        shadowOf(own).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        DynamicSendDialog send = next(own, DynamicSendDialog.class);
        waitFor("posted", send::isFinishing);
        // Two cells: the add tile plus the new post.
        waitFor("the post in A's feed", () -> feed(own).getItemCount() == 2);

        // B opens A's profile and the post: reads it, likes it and comments on it
        signIn(b);
        AccountActivity other = profile(author);
        // Signed in as B, the same profile has no add tile, so its single cell is A's post.
        waitFor("A's feed", () -> feed(other).getItemCount() == 1);
        tap(other, 0);
        DynamicDetailActivity detail = next(other, DynamicDetailActivity.class);
        waitFor("the photo", () -> detail.findViewById(R.id.image_view) != null);
        ImageView photo = detail.findViewById(R.id.image_view);
        // The detail image must not have been created from the default image resource, so it came
        // from the posted photo.
        assertNotEquals(R.mipmap.default_image, shadowOf(photo.getDrawable()).getCreatedFromResId());
        Posts.Post post = server.posts().postsOf(a.uid).get(0);
        // Opening the detail must record exactly one read on the server's copy of the post.
        waitFor("read", () -> post.reads.size() == 1);
        detail.findViewById(R.id.like_layout).performClick();
        waitFor("liked", () -> post.likeOf(b.uid) != null);
        detail.findViewById(R.id.message).performClick();
        // The message button opens a dialog, and its own message entry opens the input dialog. The
        // short pass lets the first dialog show before it is looked up.
        pass(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.message).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.text_message)).setText("拍得真好");
        input.findViewById(R.id.btn_send).performClick();
        waitFor("commented", () -> post.comments.size() == 1);
        assertEquals("拍得真好", post.comments.get(0).content);
        // The stored comment keeps both the text and B as its writer.
        assertEquals(b.uid, post.comments.get(0).writer);
    }

    /** A friends-only post shows to friends alone; a like counts once; only the author deletes. */
    @Test
    public void visibilityLikesAndDeletes() throws Exception {
        State.Account a = account(13900000021L, "阿甲");
        State.Account b = account(13900000022L, "阿乙");
        // Both users work through Devices directly against the server, with no activity involved.
        Device aPhone = Device.login(server, a);
        Device bPhone = Device.login(server, b);
        HeyBase.PhotoInfo.PhotoBase photo = HeyBase.PhotoInfo.PhotoBase.newBuilder().setUrl("http://127.0.0.1/p.png").build();
        // The post is friends-only (CVP_FriendView) and uses one URL for both origin and
        // thumbnail.
        aPhone.call("comment/add/", HttpComments.ReqPutPhotoComment.newBuilder().setViewPower(HttpComments.CViewPower.CVP_FriendView)
                .addPhoto(HeyBase.PhotoInfo.newBuilder().setOrigin(photo).setThumbnail(photo)).build(), HttpComments.RetCommentPut.parser());
        // The server keeps the post id as a long, but requests carry it as a string.
        String id = Long.toString(server.posts().postsOf(a.uid).get(0).id);
        HttpComments.ReqGetComment one = HttpComments.ReqGetComment.newBuilder().setCommentId(id).build();
        // Before any follow, A's feed as B sees it is empty, and fetching the post directly
        // returns 20009.
        assertEquals(0, feed(bPhone, a).getNum());
        assertEquals(20009, bPhone.code("comment/one/", one));

        // Each user follows the other before B's view of A's feed shows the post.
        for (Device[] pair : new Device[][]{{aPhone, bPhone}, {bPhone, aPhone}}) {
            pair[0].call("user/relation/", HttpRelation.ReqChangeRelation.newBuilder().setUid(pair[1].uid)
                    .setAction(HttpRelation.RelationAction.DoAttention).build(), HttpRelation.RetRelation.parser());
        }
        assertEquals(1, feed(bPhone, a).getNum());
        HttpComments.ReqRequestCommentLike like = HttpComments.ReqRequestCommentLike.newBuilder().setCommentId(id).build();
        bPhone.call("comment/like/", like, HttpComments.RetCommentsLike.parser());
        // The second like must not add to the count. After both calls the like number and flag are
        // each 1, and B's active level score is 1.
        bPhone.call("comment/like/", like, HttpComments.RetCommentsLike.parser());
        HttpComments.ListComments seen = feed(bPhone, a).getList(0);
        assertEquals(1, seen.getLikeNum());
        assertEquals(1, seen.getFlag());
        assertEquals(1, bPhone.call("user/getuseractivelevel/", HttpUser.ReqGetActiveLevel.newBuilder().setUid(b.uid).build(),
                HttpUser.RetActiveLevel.parser()).getScore());

        HttpComments.ReqRequestCommentDel del = HttpComments.ReqRequestCommentDel.newBuilder().setCommentId(id).build();
        // B's delete returns 20010 while A's returns 0. Afterwards B's direct fetch again returns
        // 20009.
        assertEquals(20010, bPhone.code("comment/del/", del));
        assertEquals(0, aPhone.code("comment/del/", del));
        assertEquals(20009, bPhone.code("comment/one/", one));
    }

    /**
     * Lists the author's posts as the given viewer sees them, so getNum counts only what that
     * viewer can see.
     */
    private static HttpComments.RetCommentListGet feed(Device viewer, State.Account author) throws Exception {
        return viewer.call("comment/list/", HttpComments.ReqRequestCommentList.newBuilder().setUserId(author.uid).build(),
                HttpComments.RetCommentListGet.parser());
    }
}
