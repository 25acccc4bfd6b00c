/*
 * Runs the room's float and exit flow under Robolectric at a fixed screen size, with two other
 * accounts each sitting in their own room as Device logins. The main screen's ActivityController
 * is paused and stopped while a room screen is in front and restarted and resumed after it leaves,
 * so the main screen returns as it would on a device. Member counts are read from pushes to the
 * owner of the first room. floatView finds the float by scanning the main screen's content view
 * and fails the test when there is none.
 */
package com.quadania.bigbang.app.hey.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.app.hey.ui.widget.FloatingRoomView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Leaving the room screen without exiting keeps the room: its float view shows over the main
 * screen and leads back; exiting leaves the room and ends RoomService; a room entered after that
 * floats too.
 */
@Config(qualifiers = "w360dp-h780dp")
public class RoomExitTest extends StandInTest {

    @Test
    public void leavingTheScreenFloatsTheRoomAndExitingEndsTheService() throws Exception {
        Device other = Device.login(server, account(13900000002L, "阿宝"));
        other.join(other.ownRoom(), "");
        Device third = Device.login(server, account(13900000003L, "阿珍"));
        third.join(third.ownRoom(), "");
        signIn(account(13900000001L, "小明"));
        allowRoomPermissions();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "阿宝的房间"));
        // The main screen is stopped before the room screen opens over it.
        controller.pause().stop();
        RoomActivity room = joinFrom(main);
        // The owner now counts 2 members in the room: the owner and the signed-in user.
        assertEquals(2, other.await(22, 134, SocketPush.PushRoomMemChange.parser()).getUserTotal());

        pass(500);
        // Back finishes the room screen without leaving the room, which the float on the restarted
        // main screen then shows.
        room.onBackPressed();
        assertTrue(room.isFinishing());
        controller.restart().resume();
        tap(floatView(main).findViewById(R.id.icon));
        // The float's icon leads through RoomJoinActivity to a new room screen, so room is
        // replaced by it.
        RoomJoinActivity join = next(main, RoomJoinActivity.class);
        room = next(join, RoomActivity.class);
        pass(100);

        tap(room.findViewById(R.id.room_setting_exit));
        // Exiting makes RoomService stop itself, and the owner's count drops back to 1.
        assertTrue("the service ended", shadowOf(roomService).isStoppedBySelf());
        assertEquals(1, other.await(22, 134, SocketPush.PushRoomMemChange.parser()).getUserTotal());

        waitFor("the second room in the list", () -> shows(main, "阿珍的房间"));
        tap(viewWithText(main, "阿珍的房间"));
        controller.pause().stop();
        room = joinFrom(main);
        pass(500);
        room.onBackPressed();
        controller.restart().resume();
        // Called only for its check: floatView throws when the second room leaves no float.
        floatView(main);
    }

    private static FloatingRoomView floatView(MainActivity main) {
        // Only direct children of the content view are checked; the float is expected to be added
        // there.
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingRoomView) {
                return (FloatingRoomView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no float view of the room");
    }
}
