/*
 * Robolectric tests for posting an article. setUp resets TestServer, logs in through PostScreens
 * and answers info/commit, and after each test the stored RealmResponse rows are deleted. The
 * tests post text with a tag chosen in TagDialogFragment, check that the picker is gone after the
 * screen is rebuilt, upload a gallery photo and post its token, select a photo in the preview,
 * take a camera photo and insert a video link. Results are read from the commit form, the upload
 * body and the latest toast.
 */
package com.tortatix.esports.post;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.tortatix.esports.AppTestRunner;
import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.db.realm.RealmResponse;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.ui.home.main.HomeActivity;
import com.tortatix.esports.ui.post.PostPreFragment;
import com.tortatix.esports.ui.post.TagDialogFragment;
import com.tortatix.esports.ui.post.gallery.model.Thumb;
import com.tortatix.esports.ui.post.gallery.view.GalleryPreviewActivity;
import com.tortatix.esports.ui.post.gallery.view.GalleryPreviewFragment;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.tortatix.esports.Screens.layout;
import static com.tortatix.esports.Screens.next;
import static com.tortatix.esports.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting an article: text with tags, photos from the gallery and its preview, a video link. */
@RunWith(AppTestRunner.class)
public class PostArticleTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        PostScreens.logIn("1");
        // Every test that posts gets an empty success answer.
        TestServer.answer("info/commit", TestServer.ok("{}"));
    }

    @After
    public void forgetCachedReplies() {
        // Without this, a later test would read the stored tag list instead of its own tag/list
        // answer.
        Screens.forgetStored(RealmResponse.class); // the tag list is cached for the whole process
    }

    /** The info tab's publish button opens the post screen; the text and a chosen tag are posted. */
    @Test
    public void editorPostsTextWithATag() throws Exception {
        // Two tags are served, with ids 4 and 9.
        TestServer.answer("tag/list", TestServer.ok("{\"list\":[{\"id\":\"4\",\"name\":\"攻略\"},{\"id\":\"9\",\"name\":\"赛事\"}]}"));
        final FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.info_radio).performClick();
        // A pager adapter means the tag list has loaded, so the tabs exist before publish is
        // tapped.
        TestServer.waitFor(() -> ((ViewPager) home.findViewById(R.id.home_view_pager)).getAdapter() != null);
        home.findViewById(R.id.right_view).performClick();
        Parcel parcel = Parcel.obtain(); // as startActivity does, the post screen gets its own tag list
        // Writing the intent to a parcel and reading it back copies its extras, so the post screen
        // does not share list objects with the home screen.
        shadowOf(home).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final FragmentActivity post = start(Intent.CREATOR.createFromParcel(parcel));

        ((EditText) post.findViewById(R.id.contentEdit)).setText("今晚的比赛太精彩了");
        post.findViewById(R.id.chooseTagTv).performClick();
        // The tag picker lives in the child manager of this PostPreFragment, which is where
        // tagDialog looks for it.
        final Fragment fragment = post.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(fragment instanceof PostPreFragment);
        TestServer.waitFor(() -> tagDialog(post) != null);
        final DialogFragment dialog = (DialogFragment) tagDialog(post);
        RecyclerView tags = layout((RecyclerView) dialog.getView().findViewById(R.id.tagRecycler));
        assertEquals(2, tags.getChildCount()); // "all" is not offered
        // Selects the second row, the tag with id 9.
        tags.getChildAt(1).performClick();
        tags.getChildAt(0).performClick(); // before the rows are bound again: dropped
        // Confirming dismisses the dialog, and getDialog() turning null shows it is gone.
        dialog.getView().findViewById(R.id.confirmBtn).performClick();
        TestServer.waitFor(() -> dialog.getDialog() == null);

        post.findViewById(R.id.topRightLayout).performClick();
        TestServer.waitFor(() -> post.isFinishing());
        String form = TestServer.request("info/commit").getBody().readUtf8();
        assertTrue(form, form.contains("content=" + URLEncoder.encode("今晚的比赛太精彩了", "UTF-8")));
        // Only tag 9 is sent, as the last field of the form, so the tap on the first row had no
        // effect.
        assertTrue(form, form.endsWith("tags=9"));
        // logIn("1") in setUp leads to the editor's success message, while the video test logs in
        // with "0" and gets the plain one.
        assertEquals(post.getString(R.string.submit_suc_editor), ShadowToast.getTextOfLatestToast());
    }

    /** Turned while the tag picker is open, the post screen comes back without the picker, whose tags are gone. */
    @Test
    public void turningTheScreenWithTheTagPickerOpenClosesThePicker() throws Exception {
        ArrayList<TagListBean.TagBean> tags = new ArrayList<>();
        tags.add(new TagListBean.TagBean("9"));
        // The post screen starts with one tag, id 9, in its intent.
        final ActivityController<FragmentActivity> post = Screens.startController(PostPreFragment.getStartIntent(Screens.app(), tags));
        post.get().findViewById(R.id.chooseTagTv).performClick();
        TestServer.waitFor(() -> tagDialog(post.get()) != null);
        // recreate destroys and rebuilds the activity as a rotation would, and idling lets the
        // restored fragments settle.
        post.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tagDialog(post.get()));
    }

    private static Fragment tagDialog(FragmentActivity post) {
        // Looks the picker up by its simple class name inside the fragment held in
        // fragmentContainer; the result is null when the picker is not shown.
        return post.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                .getChildFragmentManager().findFragmentByTag(TagDialogFragment.class.getSimpleName());
    }

    /** A photo picked in the gallery (read from the photo table) is uploaded, then posted by its token. */
    @Test
    public void photoPickedInTheGalleryIsUploadedAndPosted() throws Exception {
        // The upload answers with token tok1, which the commit must then carry in img_tokens.
        TestServer.answer("upload/image", TestServer.ok("{\"token\":\"tok1\"}"));
        final ActivityController<? extends Activity> post = PostScreens.postScreen();
        PostScreens.pickPhoto(post);
        assertEquals(2, ((RecyclerView) post.get().findViewById(R.id.photoRecycler)).getAdapter().getItemCount());

        post.get().findViewById(R.id.topRightLayout).performClick();
        TestServer.waitFor(() -> post.get().isFinishing());
        // The upload body names the picked file, shot.jpg.
        assertTrue(TestServer.request("upload/image").getBody().readUtf8().contains("filename=\"shot.jpg\""));
        assertTrue(TestServer.request("info/commit").getBody().readUtf8().contains("img_tokens=tok1"));
        // The gallery stored a Thumb row whose originPath is the photo's path, and the file at its
        // imagePath exists on disk.
        Thumb thumb = Realm.getDefaultInstance().where(Thumb.class).equalTo("originPath", PostScreens.photo.getPath()).findFirst();
        assertTrue(new File(thumb.imagePath).exists()); // the gallery's thumbnail
    }

    /** A photo opened large from the gallery is selected there; the gallery then counts it. */
    @Test
    public void photoSelectedInThePreviewCountsInTheGallery() throws Exception {
        ActivityController<? extends Activity> gallery = PostScreens.openGallery(PostScreens.postScreen());
        // Child 0 of the grid is the camera entry, as the camera test shows, so child 1 is the
        // first photo.
        layout((RecyclerView) gallery.get().findViewById(R.id.photoRecycler)).getChildAt(1)
                .findViewById(R.id.img).performClick();

        FragmentActivity preview = next(gallery.get());
        assertTrue(preview instanceof GalleryPreviewActivity);
        Fragment page = preview.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof GalleryPreviewFragment);
        assertTrue(page.getView().findViewById(R.id.photoView) instanceof PhotoView);
        // Checking the photo makes the preview count 1, and the bottom-right button closes the
        // preview.
        preview.findViewById(R.id.checkLayout).performClick();
        assertEquals("1", ((TextView) preview.findViewById(R.id.choseNumTv)).getText().toString());
        preview.findViewById(R.id.bottomRightLayout).performClick();
        assertTrue(preview.isFinishing());

        // Pausing and resuming the gallery makes it show the selection made in the preview.
        gallery.pause().resume();
        assertEquals("1", ((TextView) gallery.get().findViewById(R.id.choseNumTv)).getText().toString());
    }

    /** A photo taken with the camera from the gallery joins the gallery, selected. */
    @Test
    public void photoTakenWithTheCameraIsSelected() throws Exception {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers a resolver for the capture intent, so the gallery finds a camera to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        ActivityController<? extends Activity> gallery = PostScreens.openGallery(PostScreens.postScreen());
        RecyclerView grid = layout((RecyclerView) gallery.get().findViewById(R.id.photoRecycler));
        grid.getChildAt(0).findViewById(R.id.img).performClick();

        ShadowActivity.IntentForResult shot = shadowOf(gallery.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The photo is written at the output Uri the gallery put in the intent, as a camera would
        // do.
        File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes a 640x480 black JPEG.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returns RESULT_OK with no data intent; the gallery finds the photo through the Uri it
        // chose.
        shadowOf(gallery.get()).receiveResult(shot.intent, Activity.RESULT_OK, null);
        gallery.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) gallery.get().findViewById(R.id.choseNumTv)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount()); // the camera, the new photo and the older one
    }

    /** A video link inserted on its own screen shows under its site's name and is posted. */
    @Test
    public void insertedVideoLinkIsPosted() throws Exception {
        // Logging in with "0" makes the success toast the plain submit_suc message.
        PostScreens.logIn("0");
        final ActivityController<? extends Activity> post = PostScreens.postScreen();
        post.get().findViewById(R.id.videoImg).performClick();
        // Stops the post screen, as it would be when the insert screen covers it.
        post.pause().stop();
        Activity insert = next(post.get());
        ((EditText) insert.findViewById(R.id.edit_video_url)).setText("www.bilibili.com/video/av1");
        insert.findViewById(R.id.text_confirm).performClick();
        // A link without a scheme is rejected with the invalid-video hint, and the screen stays
        // open.
        assertEquals(insert.getString(R.string.hint_invalid_video), ShadowToast.getTextOfLatestToast());
        ((EditText) insert.findViewById(R.id.edit_video_url)).setText("http://www.bilibili.com/video/av1");
        insert.findViewById(R.id.text_confirm).performClick();
        assertTrue(insert.isFinishing());

        // Restarting and resuming brings the post screen back, and idling lets it show the
        // inserted link.
        post.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, post.get().findViewById(R.id.videoLayout).getVisibility());
        assertEquals("Bilibili视频", ((TextView) post.get().findViewById(R.id.videoTitleTv)).getText().toString());
        post.get().findViewById(R.id.topRightLayout).performClick();
        TestServer.waitFor(() -> post.get().isFinishing());
        String form = TestServer.request("info/commit").getBody().readUtf8();
        // The whole URL, scheme included, is posted URL-encoded as video_url.
        assertTrue(form, form.contains("video_url=" + URLEncoder.encode("http://www.bilibili.com/video/av1", "UTF-8")));
        assertEquals(post.get().getString(R.string.submit_suc), ShadowToast.getTextOfLatestToast());
    }
}
