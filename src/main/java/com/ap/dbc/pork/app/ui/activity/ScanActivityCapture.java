/*
 * Shows a camera preview and feeds every preview frame to a ZXing QR reader, returning the first
 * decoded text to the caller and closing the screen. onResume opens the camera at once if the
 * preview surface already exists; otherwise it registers for the SurfaceHolder callbacks and
 * surfaceCreated opens it. onPause always closes the camera, so the device is held only while the
 * screen is in front. openCamera makes this class the preview callback, so frames go through
 * onPreviewFrame into decodeFrame, and the isDecoded flag shuts out later frames once one has
 * decoded.
 */
package com.ap.dbc.pork.app.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

/**
 * 扫一扫: shows the camera preview and decodes every preview frame as a QR code. The first decoded
 * text goes back to the caller with result code 33 and the extra "result".
 */
public class ScanActivityCapture extends CommonBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Passed to setResult only after a successful decode, so a caller can tell a scan apart from
     * backing out, which leaves the default cancelled result.
     */
    public static final int RESULT_CODE_SCAN = 33;

    private SurfaceView sv_scan_preview;
    /**
     * Non-null only between a successful Camera.open and closeCamera; openCamera returns early
     * while it is set, so a second call never opens the device twice.
     */
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide between
     * opening the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Set once a code is decoded, so frames that are still queued are ignored.
     */
    private boolean isDecoded;
    /**
     * One reader is reused for every frame; decodeFrame resets it after each attempt so state from
     * one frame does not carry into the next.
     */
    private final QRCodeReader qrCodeReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_capture);
        initView();
    }

    @Override
    public void initView() {
        ImageView title_left_iv = findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        MyTextView title_mid_tv = findViewById(R.id.title_mid_tv);
        title_mid_tv.setText(R.string.scan_capture_title);
        sv_scan_preview = findViewById(R.id.sv_scan_preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = sv_scan_preview.getHolder();
        // The camera can only draw into a surface that exists; a resume that comes after the
        // surface was kept skips the callback, so it must open the camera here.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Releasing the camera on every pause frees the device while the screen is hidden;
        // onResume opens it again.
        closeCamera();
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera; the screen then
            // stays without a preview and no frames arrive.
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The mode is set only when the camera lists it, because setParameters throws on
            // unsupported values.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The screen is portrait and the sensor landscape; QR decoding does not care about the
            // turn, so only the preview is rotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            closeCamera();
            showToast(getString(R.string.scan_capture_camera_error));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame reaches
            // onPreviewFrame for a camera that is already released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The buffer's layout depends on the preview size, so it is read from the camera that
        // delivered the frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one NV21 preview frame (the luminance plane comes first). On a QR code the screen
     * finishes with the decoded text and true is returned; otherwise false.
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        if (isDecoded) {
            return false;
        }
        // The crop covers the whole frame with no mirroring, and only the first width × height
        // bytes are read as luminance; a 640 × 480 frame uses its first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result;
        try {
            result = qrCodeReader.decode(bitmap);
        } catch (ReaderException e) {
            return false;
        } finally {
            // Runs on success and on failure, so the reader is always ready for the next frame.
            qrCodeReader.reset();
        }
        // Set before finish because frames already queued can still arrive before the screen is
        // gone.
        isDecoded = true;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", result.getText());
        intent.putExtras(bundle);
        setResult(RESULT_CODE_SCAN, intent);
        finish();
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated surfaceCreated opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared, so the next onResume waits for surfaceCreated again; closing
        // the camera is left to onPause.
        hasSurface = false;
    }
}
