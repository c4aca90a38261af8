/*
 * Helpers that open the post screens as the app does and fake the phone's photo table. logIn sets
 * the editor flag on the stored user and answers me/is_editor with the same value. openGallery
 * writes a real JPEG to external storage, registers MediaProvider so the gallery's MediaStore
 * query returns it, and opens the gallery from a post screen; pickPhoto selects that picture and
 * returns to the post screen. The static photo is shared by openGallery and MediaProvider, so the
 * provider can only be queried after openGallery has set it.
 */
package com.tortatix.esports.post;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.tortatix.esports.R;
import com.tortatix.esports.Screens;
import com.tortatix.esports.TestServer;
import com.tortatix.esports.bean.TagListBean;
import com.tortatix.esports.bean.UserBean;
import com.tortatix.esports.ui.post.PostPreFragment;
import com.tortatix.esports.ui.post.gallery.interactor.GalleryInteractor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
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
        // The user has only the token "tk"; isEditor is "1" or "0", and the same flag goes into
        // the user and into the me/is_editor answer, so the two agree.
        UserBean user = Screens.user(null, "tk", null, null);
        user.setEditor(isEditor);
        Screens.logIn(user);
        TestServer.answer("me/is_editor", TestServer.ok("{\"is_editor\":\"" + isEditor + "\"}"));
    }

    /** The post screen, started with the intent its callers build. */
    static ActivityController<? extends Activity> postScreen() throws Exception {
        // Starts with an empty tag list, as a caller with no tags passes.
        return Screens.startController(PostPreFragment.getStartIntent(Screens.app(),
                new ArrayList<TagListBean.TagBean>()));
    }

    /** Puts one picture in the phone's photo table and opens the gallery from the post screen. */
    static ActivityController<? extends Activity> openGallery(ActivityController<? extends Activity> post)
            throws Exception {
        // Each call rewrites the same file, DCIM/Screenshots/shot.jpg, whose name the upload test
        // checks.
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/shot.jpg");
        // The folders must exist before ImageIO can create the file.
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Registers the provider under "media", the authority of MediaStore's content URIs, so the
        // app's MediaStore queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Screens.forgetInstances(GalleryInteractor.class); // the app reads the photo table once per process

        post.get().findViewById(R.id.galleryImg).performClick();
        // The post screen is paused and stopped, as when the gallery covers it; pickPhoto restarts
        // it afterwards.
        post.pause().stop();
        ActivityController<? extends Activity> gallery = Screens.startController(Screens.nextStarted(post.get()));
        final RecyclerView grid = (RecyclerView) gallery.get().findViewById(R.id.photoRecycler);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 2); // the camera and the photo
        return gallery;
    }

    /** Picks the picture in the gallery and returns to the post screen. */
    static void pickPhoto(ActivityController<? extends Activity> post) throws Exception {
        Activity gallery = openGallery(post).get();
        // Child 1 is the picture (child 0 is the camera); its icon selects it instead of opening
        // the preview.
        Screens.layout((RecyclerView) gallery.findViewById(R.id.photoRecycler)).getChildAt(1)
                .findViewById(R.id.icon).performClick();
        // The bottom-right button confirms the choice and leaves the gallery.
        gallery.findViewById(R.id.bottomRightLayout).performClick();
        // The post screen comes back through restart and resume, and idling the main looper runs
        // its queued updates.
        post.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's photo table (MediaStore), holding the photo; no system thumbnails. */
    public static class MediaProvider extends ContentProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets a cursor with the requested columns. Only the external images URI
            // gets the single row; any other URI, thumbnails included, comes back empty.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is filled in the caller's order; a column value does
                    // not know gives null.
                    row[i] = value(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(String column) {
            switch (column) {
                // One picture: id 7 in bucket 3, "Screenshots", at the written file's path, sized
                // 800×600 like the image written.
                case MediaStore.Images.Media._ID: return 7L;
                case MediaStore.Images.Media.BUCKET_ID: return 3;
                case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: return "Screenshots";
                case MediaStore.Images.Media.DATA: return photo.getPath();
                // MediaStore's DATE_MODIFIED is in seconds, while File.lastModified gives
                // milliseconds, hence the division by 1000.
                case MediaStore.Images.Media.DATE_MODIFIED: return photo.lastModified() / 1000;
                case MediaStore.Images.Media.SIZE: return photo.length();
                case MediaStore.Images.Media.WIDTH: return 800;
                case MediaStore.Images.Media.HEIGHT: return 600;
                default: return null;
            }
        }

        /**
         * onCreate returns true so the provider counts as started; the other operations change
         * nothing and report nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
