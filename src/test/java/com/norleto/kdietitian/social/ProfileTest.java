/*
 * Tests ShowProfileActivity reached in several ways: from the friends tab, started straight from
 * an intent with a profile extra, and from the moments feed. Each test logs in its own user after
 * setUp has given it a new process and the launcher flag. deleteThroughMenu goes through the more
 * menu and the confirm dialog, and both the deleting test and the consultation test use it.
 * profileOf supplies the profile extra for screens that are started directly.
 */
package com.norleto.kdietitian.social;

import static com.norleto.kdietitian.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.Profile;
import com.norleto.kdietitian.ralnolia.global.ProfileCustodian;
import com.norleto.kdietitian.ralnolia.im.friendship.TIMFriendship;
import com.norleto.kdietitian.ralnolia.dealer.DealerMainActivity;
import com.norleto.kdietitian.ralnolia.moments.SelfMomentsActivity;
import com.norleto.kdietitian.stubserver.MomentAdmin;
import com.norleto.kdietitian.stubserver.SocialAdmin;
import com.norleto.kdietitian.tnecesoc.moments.MomentsActivity;
import com.norleto.kdietitian.tnecesoc.moments.MomentsAdapter;
import com.norleto.kdietitian.tnecesoc.search.ShowProfileActivity;
import com.tencent.imsdk.IMStandIn;
import com.tencent.imsdk.TIMFriendAllowType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** A profile opened from the friends tab; deleting a friend, asking a stranger, and the refusal during a consultation; one's own profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Holds the logged-in username, which each test sets when it logs in.
     */
    private String me;

    @Before
    public void setUp() {
        freshProcess();
        TIMFriendship.reset();
        notFirstRun();
        // This is needed because several tests start ShowProfileActivity straight from an intent
        // instead of through the launcher.
        Social.enteredThroughLauncher();
    }

    private static Profile profileOf(String username) {
        // Asks ProfileCustodian for a one-name list and blocks on the first emission; the first
        // element of that list is the profile put into the "profile" extra.
        return ProfileCustodian.INSTANCE.getProfiles(java.util.Collections.singletonList(username)).blockingFirst().get(0);
    }

    private static void deleteThroughMenu(ShowProfileActivity profile) {
        click(profile, R.id.btn_show_profile_more);
        // The popup is read back as the latest one Robolectric saw, so the click above must have
        // opened it.
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The delete item is handed straight to the popup's item listener instead of being tapped.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete_friend));
        // The confirmation is the latest dialog shown. Pressing its positive button starts the
        // deletion, and settle follows so that its effects can be checked.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void friendProfileFromFriendsTabDeletesTheFriend() {
        me = login("13933330001", "dealer");
        String pal = Social.person("13933330002", "normal", "Pal Carl");
        Social.befriend(me, pal);
        DealerMainActivity main = start(DealerMainActivity.class, new Intent());
        click(main, R.id.nav_friends_layout);
        RecyclerView users = main.findViewById(R.id.normal_list);
        // The list must hold 2 rows, and the pal's row is then taken at adapter position 1.
        await(() -> users.getAdapter().getItemCount() == 2);
        settle();
        // The avatar of that row opens the profile screen, and the started intent is then used to
        // start it.
        users.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.conversation_icon).performClick();
        ShowProfileActivity profile = (ShowProfileActivity) start(ShowProfileActivity.class, awaitStarted(main, ShowProfileActivity.class));

        String screen = describe(profile.getWindow().getDecorView());
        // With no bio the placeholder shows, and the button reads as chat because the pal is a
        // friend, unlike in the stranger test below.
        assertTrue(screen, screen.contains("Pal Carl") && screen.contains(profile.getString(R.string.bio_empty_placeholder)));
        assertEquals(profile.getString(R.string.show_profile_chat), ((Button) profile.findViewById(R.id.btn_show_profile_chat)).getText().toString());

        deleteThroughMenu(profile);
        // Deletion must finish the screen, and the toast and both friend lists are checked once it
        // is finishing.
        await(profile::isFinishing);
        assertEquals(profile.getString(R.string.toast_friend_deleted), lastToast());
        assertFalse(IMStandIn.friendsOf(me).contains(pal));
        assertFalse(IMStandIn.friendsOf(pal).contains(me));
    }

    /** A friend opened from the friends tab has the "more" button even before the friend list holds them. */
    @Test
    public void friendFromFriendsTabHasMoreBeforeTheFriendListHoldsThem() {
        me = login("13933330041", "normal");
        String pal = Social.person("13933330042", "normal", "Pal Fay");
        // The pal is never befriended, so only the is_friend_of_mine extra marks him as a friend
        // here.
        Intent intent = new Intent(app(), ShowProfileActivity.class)
                .putExtra("profile", profileOf(pal)).putExtra("is_friend_of_mine", true);
        ShowProfileActivity profile = start(ShowProfileActivity.class, intent);

        // This proves the cache lacks the pal, so the visible more button can come only from the
        // extra.
        assertFalse(TIMFriendship.getInstance().getFriendListCache().contains(pal));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_show_profile_more).getVisibility());
    }

    @Test
    public void strangerProfileSendsAFriendRequest() {
        me = login("13933330011", "normal");
        String stranger = Social.person("13933330012", "normal", "Stranger Dan");
        // The stranger must confirm requests, so the request below stays pending and can be found
        // in requestsTo.
        IMStandIn.setAllowType(stranger, TIMFriendAllowType.TIM_FRIEND_NEED_CONFIRM);
        // There is no is_friend_of_mine extra, so the profile is shown as a stranger's.
        Intent intent = new Intent(app(), ShowProfileActivity.class).putExtra("profile", profileOf(stranger));
        ShowProfileActivity profile = start(ShowProfileActivity.class, intent);
        Button button = profile.findViewById(R.id.btn_show_profile_chat);
        // For a stranger the button offers to follow instead of to chat, and its click sends the
        // request.
        assertEquals(profile.getString(R.string.string_follow_dietitian), button.getText().toString());

        button.performClick();
        settle();
        assertEquals(profile.getString(R.string.send_request_success), lastToast());
        assertTrue(profile.isFinishing());
        // The first pending request to the stranger must come from me.
        assertEquals(me, IMStandIn.requestsTo(stranger).get(0).getFrom());
    }

    @Test
    public void dietitianCannotDeleteAClientDuringAConsultation() {
        me = login("13933330021", "dietitian");
        String client = Social.person("13933330022", "normal", "Client Eve");
        Social.befriend(me, client);
        // The client is related to me as "consulting", and while that holds, deletion must be
        // refused.
        SocialAdmin.relate(client, me, "consulting");
        ShowProfileActivity profile = start(ShowProfileActivity.class,
                new Intent(app(), ShowProfileActivity.class).putExtra("profile", profileOf(client)));

        deleteThroughMenu(profile);
        // The refusal toast is awaited rather than read at once. After it, the screen must still
        // be open and the client still a friend.
        await(() -> profile.getString(R.string.toast_friend_deletion_forbidden).equals(lastToast()));
        assertFalse(profile.isFinishing());
        assertTrue(IMStandIn.friendsOf(me).contains(client));
    }

    @Test
    public void ownProfileFromTheFeedLeadsToOwnMoments() {
        me = login("13933330031", "normal");
        MomentAdmin.post(me, "Evening walk");
        MomentsActivity feed = start(MomentsActivity.class, new Intent(app(), MomentsActivity.class));
        RecyclerView moments = feed.findViewById(R.id.moments_list);
        // The data size is awaited, not the row count, and the one moment is then taken at adapter
        // position 1, one past the first row.
        await(() -> ((MomentsAdapter) moments.getAdapter()).getData().size() == 1);
        settle();
        // The moment's logo leads to the poster's profile, which here is my own.
        moments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_moment_logo).performClick();

        ShowProfileActivity profile = start(ShowProfileActivity.class, awaitStarted(feed, ShowProfileActivity.class));
        RecyclerView mine = profile.findViewById(R.id.moment_list);
        await(() -> mine.getAdapter().getItemCount() == 1);
        settle();
        // The first child of my moments list leads to my own moments space.
        mine.getChildAt(0).performClick();
        SelfMomentsActivity space = start(SelfMomentsActivity.class, awaitStarted(profile, SelfMomentsActivity.class));
        assertEquals("user0031", ((TextView) space.findViewById(R.id.tv_moments_nickname)).getText().toString());
    }
}
