/*
 * Shows a camera preview on this surface. setCamera attaches a Camera and starts its preview right
 * away when the surface already exists, and otherwise surfaceCreated attaches it once the surface
 * appears. surfaceDestroyed stops the preview. The background is black with no camera, and
 * setCamera turns it transparent after starting a preview. A camera that fails to accept the
 * surface is dropped by clearing the field.
 */
package it.lorvebex.smarttaf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class ARCameraView extends SurfaceView implements SurfaceHolder.Callback {
    Camera camera;

    public ARCameraView(Context context) {
        this(context, null);
    }

    public ARCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
        // Camera preview needed the deprecated push-buffer surface type on early platform
        // versions; later versions ignore this setting.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        if (this.camera == null) {
            setBackgroundColor(Color.BLACK);
        } else if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            try {
                this.camera.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                this.camera = null;
                return;
            }

            this.camera.startPreview();
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Throwable t) {
                camera = null;
                return;
            }

            camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
