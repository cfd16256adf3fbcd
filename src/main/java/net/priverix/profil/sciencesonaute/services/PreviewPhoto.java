package net.priverix.profil.sciencesonaute.services;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview of the profile photo screen. The camera is opened and shows its preview on this
 * surface once the surface exists, and is released when the surface goes; in between, camera is
 * the one to take the picture with.
 */
public class PreviewPhoto extends SurfaceView implements SurfaceHolder.Callback {

	public Camera camera;

	public PreviewPhoto(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
