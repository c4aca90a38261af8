package com.tortatix.esports.post;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortatix.esports.R;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.base.manager.UserManager;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.post.PostPreFragment;
import com.tortatix.esports.ui.post.gallery.interactor.GalleryInteractor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The screens of a post as the app opens them, and the phone's photo table. */
final class PostScreens {

    /** The picture in the phone's photo table. */
    static File photo;

    private PostScreens() {
    }

    static void logIn(String isEditor) {
        UserBean user = new UserBean();
        user.setToken("tk");
        user.setEditor(isEditor);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        TestServer.answer("me/is_editor", TestServer.ok("{\"is_editor\":\"" + isEditor + "\"}"));
    }

    /** The post screen, started with the intent its callers build. */
    static ActivityController<? extends Activity> postScreen() throws Exception {
        return start(PostPreFragment.getStartIntent(RuntimeEnvironment.getApplication(),
                new ArrayList<TagListBean.TagBean>()));
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Puts one picture in the phone's photo table and opens the gallery from the post screen. */
    static ActivityController<? extends Activity> openGallery(ActivityController<? extends Activity> post)
            throws Exception {
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/shot.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Field instance = GalleryInteractor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the app reads the photo table once per process

        post.get().findViewById(R.id.galleryImg).performClick();
        post.pause().stop();
        ActivityController<? extends Activity> gallery = start(shadowOf(post.get()).getNextStartedActivity());
        final RecyclerView grid = (RecyclerView) gallery.get().findViewById(R.id.photoRecycler);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 2); // the camera and the photo
        return gallery;
    }

    /** Picks the picture in the gallery and returns to the post screen. */
    static void pickPhoto(ActivityController<? extends Activity> post) throws Exception {
        Activity gallery = openGallery(post).get();
        layout((RecyclerView) gallery.findViewById(R.id.photoRecycler)).getChildAt(1)
                .findViewById(R.id.icon).performClick();
        gallery.findViewById(R.id.bottomRightLayout).performClick();
        post.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The phone's photo table (MediaStore), holding the photo; no system thumbnails. */
    public static class MediaProvider extends ContentProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = value(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(String column) {
            switch (column) {
                case MediaStore.Images.Media._ID: return 7L;
                case MediaStore.Images.Media.BUCKET_ID: return 3;
                case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: return "Screenshots";
                case MediaStore.Images.Media.DATA: return photo.getPath();
                case MediaStore.Images.Media.DATE_MODIFIED: return photo.lastModified() / 1000;
                case MediaStore.Images.Media.SIZE: return photo.length();
                case MediaStore.Images.Media.WIDTH: return 800;
                case MediaStore.Images.Media.HEIGHT: return 600;
                default: return null;
            }
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
