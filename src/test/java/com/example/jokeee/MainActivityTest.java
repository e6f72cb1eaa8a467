/*
 * Drives the real activities under Robolectric against a store seeded before each test with users
 * ann and bob and posts p1 and p2. It checks rows, likes, bookmarks, sign-in prompts, sharing and
 * navigation as a user would see them. Store callbacks run as tasks on the main looper, so after
 * each start, write or tap the test calls idle before asserting. Rows follow document-id order: p1
 * is row 0, and a new p0 takes row 0 and pushes the others down.
 */
package com.example.jokeee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** What the app does, from MainActivity over two posts by two users, as a user taps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store of the running test, renewed in addPostsAndUsers.
     */
    private FirebaseFirestore db;

    @Before
    public void addPostsAndUsers() throws ReflectiveOperationException {
        // A new store for each test, so that no listener of an earlier test's activity hears it.
        Field instance = FirebaseFirestore.class.getDeclaredField("instance");
        // Clearing the static "instance" field makes the next getInstance build an empty store; if
        // that field is absent, getDeclaredField throws and every test fails in setup.
        instance.setAccessible(true);
        instance.set(null, null);
        db = FirebaseFirestore.getInstance();
        // Auth keeps one instance across tests, so each test starts signed out and signs in only
        // where it needs a user.
        FirebaseAuth.getInstance().signOut();
        // A local file both users share, so Glide can load it with no network; the relative path
        // assumes tests run from the module directory.
        String picture = new File("src/main/res/drawable/like.png").getAbsolutePath();
        db.collection("Users").document("ann").set(map("name", "Ann", "url", picture));
        db.collection("Users").document("bob").set(map("name", "Bob", "url", picture));
        // 0xFF3949AB is a negative int literal, so the cast to long keeps its value, and
        // toObject's narrowing to int gives back exactly the int asserted on the row.
        db.collection("Posts").document("p1").set(map("user", "ann", "desc", "First joke", "color", (long) 0xFF3949AB));
        db.collection("Posts").document("p2").set(map("user", "bob", "desc", "Second joke", "color", (long) 0xFF00796B));
    }

    @Test
    public void listsPostsWithTheirAuthors() throws InterruptedException {
        MainActivity activity = start();
        View row = row(activity, 0);
        assertEquals("First joke", text(row, R.id.post_desc));
        // The post's colour is set as the text view's background, not as the text colour.
        assertEquals(0xFF3949AB, ((ColorDrawable) row.findViewById(R.id.post_desc).getBackground()).getColor());
        // The post holds only the id "ann"; the name "Ann" is looked up in Users.
        assertEquals("Ann", text(row, R.id.user_name));
        assertEquals("Second joke", text(row(activity, 1), R.id.post_desc));
        assertEquals("Bob", text(row(activity, 1), R.id.user_name));
        // Glide loads the picture on its own threads, so it is waited for instead of asserted
        // after idle.
        waitForPicture(row.<ImageView>findViewById(R.id.profile_image));

        // An author without a picture still shows a name.
        db.collection("Users").document("cy").set(map("name", "Cy"));
        // p3 sorts after p2, so it lands at position 2; user "cy" has no "url", which must not
        // stop the name from showing.
        db.collection("Posts").document("p3").set(map("user", "cy", "desc", "Third joke", "color", (long) 0xFF3949AB));
        idle();
        assertEquals("Cy", text(row(activity, 2), R.id.user_name));
    }

    @Test
    public void likeTogglesAndCountsEveryLike() {
        // Liking needs a signed-in user; the uid is random on each sign-in, so it is read back
        // instead of written out.
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        MainActivity activity = start();
        View row = row(activity, 0);
        ImageView like = row.findViewById(R.id.like_btn);
        // Likes are a subcollection of the post with one document per user id, so the count is the
        // number of documents in it.
        DocumentReference mine = db.collection("Posts/p1/Likes").document(uid);
        DocumentReference other = db.collection("Posts/p1/Likes").document("someone");

        like.performClick();
        // Only one queued task runs before the animation check, so the check comes ahead of the
        // store updates that idle delivers.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(like.getAnimation());
        idle();
        assertEquals(uid, mine.get().getResult().get("UserId"));
        assertEquals(R.drawable.like, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("1", text(row, R.id.like_count));
        // A like by another user, written straight to the store, counts too: 1 becomes 2.
        other.set(map("UserId", "someone"));
        idle();
        assertEquals("2", text(row, R.id.like_count));

        // A second tap deletes only this user's like document, so 2 drops to 1.
        like.performClick();
        idle();
        assertFalse(mine.get().getResult().exists());
        assertEquals(R.drawable.dislike, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("1", text(row, R.id.like_count));
        other.delete();
        idle();
        // With no likes left the count shows empty text, not "0".
        assertEquals("", text(row, R.id.like_count));

        // A new first post rebinds each row to another post: it counts that post's likes alone.
        db.collection("Posts").document("p0").set(map("user", "bob", "desc", "New joke"));
        idle();
        // p1 gets a like again and p2 gets one, yet row 0 now shows p0, which has none, so its
        // count must stay empty.
        other.set(map("UserId", "someone"));
        db.collection("Posts/p2/Likes").document("someone").set(map("UserId", "someone"));
        idle();
        assertEquals("", text(row(activity, 0), R.id.like_count));
    }

    @Test
    public void bookmarkToggles() {
        FirebaseAuth.getInstance().signInAnonymously();
        View row = row(start(), 0);
        ImageView bookmark = row.findViewById(R.id.bookmark_img);
        // A bookmark is kept under the user's own txtBookmarks and keyed by post id, with a copy
        // of the text and author plus a time.
        DocumentReference saved = db.collection("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/txtBookmarks").document("p1");

        bookmark.performClick();
        idle();
        assertEquals("First joke", saved.get().getResult().get("Desc"));
        assertEquals("ann", saved.get().getResult().get("User"));
        assertNotNull(saved.get().getResult().get("BookmarkTime"));
        // The bookmark state is the view's background, not its image as with the like button.
        assertEquals(R.drawable.bookmarked, shadowOf(bookmark.getBackground()).getCreatedFromResId());

        bookmark.performClick();
        idle();
        assertFalse(saved.get().getResult().exists());
        assertEquals(R.drawable.bookmark, shadowOf(bookmark.getBackground()).getCreatedFromResId());
    }

    @Test
    public void signedOutTapsAskToLogIn() {
        MainActivity activity = start();
        View row = row(activity, 0);
        // Comparing the latest text after each tap cannot catch a tap that showed no toast; the
        // count of 4 below does.
        for (int id : new int[] {R.id.like_btn, R.id.bookmark_img, R.id.user_name, R.id.profile_image}) {
            row.findViewById(id).performClick();
            assertEquals("Login needed!!!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(4, ShadowToast.shownToastCount());
        // No tap started an activity, so the author taps did not open a profile.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rows bound while signed in ask to log in too once rebound after signing out.
        FirebaseAuth.getInstance().signInAnonymously();
        // start binds the rows while signed in; the new p0 then forces a rebind after signOut.
        MainActivity signedIn = start();
        FirebaseAuth.getInstance().signOut();
        db.collection("Posts").document("p0").set(map("user", "bob", "desc", "New joke"));
        idle();
        row(signedIn, 0).findViewById(R.id.like_btn).performClick();
        // ShadowToast counts over the whole test, so this like tap on the rebound row is the fifth
        // toast.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsThePostText() {
        // Sharing needs no sign-in: this test never signs in.
        MainActivity activity = start();
        row(activity, 0).findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("First joke", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void authorTapOpensTheProfile() throws InterruptedException {
        FirebaseAuth.getInstance().signInAnonymously();
        MainActivity activity = start();
        // Row 1 is p2 by bob, so the profile must get bob's id.
        row(activity, 1).findViewById(R.id.user_name).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bob", intent.getStringExtra("UserId"));

        // The captured intent starts the profile as the app would; idle then delivers its one user
        // read.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        idle();
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        waitForPicture(profile.<ImageView>findViewById(R.id.profile_image));
    }

    @Test
    public void postTapOpensItsDetails() {
        // Signed out, yet tapping the post text still opens its details.
        MainActivity activity = start();
        row(activity, 1).findViewById(R.id.post_desc).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlogDetails.class.getName(), intent.getComponent().getClassName());
        // The text itself reaches BlogDetails through "Details" and is checked below on the shown
        // view.
        assertEquals("bob", intent.getStringExtra("User"));

        BlogDetails details = Robolectric.buildActivity(BlogDetails.class, intent).setup().get();
        View shown = ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Second joke", ((TextView) shown).getText().toString());
    }

    private static MainActivity start() {
        // setup runs create, start and resume; idle then delivers the first Posts snapshot, so
        // rows exist on return.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.blog_list_view);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // asking past the last row fails with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Glide decodes on its own threads, then sets the picture on the main thread. */
    private static void waitForPicture(ImageView image) throws InterruptedException {
        // At most 100 tries 50 ms apart, about 5 seconds, each followed by idle so Glide's
        // main-thread step can run.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());
    }

    private static void idle() {
        // idleFor also moves the looper clock on by one second, so tasks delayed within it, such
        // as animation steps, run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments come as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException
        // on the last key, and a non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
