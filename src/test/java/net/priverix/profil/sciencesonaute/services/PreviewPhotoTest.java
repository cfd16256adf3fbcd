/*
 * Checks PreviewPhoto's camera lifecycle under Robolectric: the surface callbacks are fired by
 * hand, since no real surface exists. Creating the surface must open a camera, bind it to the
 * view's own holder and start the preview; destroying the surface must release that camera and
 * clear the field.
 */
package net.priverix.profil.sciencesonaute.services;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreviewPhotoTest {

    @Test
    public void previewsWhileItsSurfaceExistsThenReleasesTheCamera() {
        PreviewPhoto preview = new PreviewPhoto(RuntimeEnvironment.getApplication());
        SurfaceHolder holder = preview.getHolder();
        // Each registered callback gets the event, so PreviewPhoto's own callback is reached
        // wherever it sits in the list.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Kept in a local because the field is expected to be null once the surface is gone.
        Camera camera = preview.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // The preview draws into this view's holder, not into some other surface.
        assertSame(holder, shadowOf(camera).getPreviewDisplay());

        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Released as well as dropped, so a later surfaceCreated would need to open a new camera.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(preview.camera);
    }
}
