package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.Quanerix.MirrorPhotoEditorCollage.R;
import com.Quanerix.MirrorPhotoEditorCollage.component.AspectTextureView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records camera video with microphone sound into Movies/VideoMirror (the folder FolderActivity
 * scans) and then opens the new file on ShareActivity. The preview is shown mirrored, and square
 * when the "is_square" extra is true. HomeActivity checks the permissions before starting it.
 */
public class RecordingActivity extends Activity implements TextureView.SurfaceTextureListener {

    private AspectTextureView previewView;
    private Button recordButton;
    private Camera camera;
    private MediaRecorder recorder;
    private File outputFile;
    private boolean recording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        previewView = findViewById(R.id.recording_preview);
        recordButton = findViewById(R.id.recording_toggle);

        // a mirror shows the left side on the left
        previewView.setScaleX(-1f);
        previewView.setSurfaceTextureListener(this);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    /**
     * Leaving the screen while recording ends the recording; the file stays in the folder, but
     * ShareActivity is not opened.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (recording) {
            finishRecording();
        }
        releaseCamera();
    }

    /**
     * Opens the back camera once and, when the preview surface is ready, starts the preview.
     * Returns false (after a message) when the camera can't be opened.
     */
    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.recording_camera_error, Toast.LENGTH_LONG).show();
            return false;
        }
        if (isPortrait()) {
            camera.setDisplayOrientation(90);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (getIntent().getBooleanExtra("is_square", false)) {
            previewView.setAspect(1, 1.0);
        } else if (size != null && size.width > 0 && size.height > 0) {
            // the camera reports landscape sizes; turned upright the ratio flips
            previewView.setAspect(1, isPortrait() ? (double) size.height / size.width
                    : (double) size.width / size.height);
        }
        if (previewView.isAvailable()) {
            startPreview(previewView.getSurfaceTexture());
        }
        return true;
    }

    private void startPreview(SurfaceTexture surface) {
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Sets up the recorder on the unlocked camera and starts writing a new timestamped .mp4 at the
     * preview's size. Any failure releases the recorder and shows a message.
     */
    private void startRecording() {
        if (!openCamera()) {
            return;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "VideoMirror");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Toast.makeText(this, R.string.recording_error, Toast.LENGTH_LONG).show();
            return;
        }
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        outputFile = new File(folder, name);

        recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(this) : new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(3000000);
            if (isPortrait()) {
                recorder.setOrientationHint(90);
            }
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(this, R.string.recording_error, Toast.LENGTH_LONG).show();
            return;
        }
        recording = true;
        recordButton.setText(R.string.recording_stop);
    }

    /**
     * Stops the recording and hands the recorder's output file to ShareActivity as a video.
     */
    private void stopRecording() {
        if (!finishRecording()) {
            Toast.makeText(this, R.string.recording_error, Toast.LENGTH_LONG).show();
            return;
        }
        releaseCamera();
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("filenew", outputFile.getAbsolutePath());
        intent.putExtra("isVideo", true);
        startActivity(intent);
        finish();
    }

    /**
     * Stops and releases the recorder and resets the button. Returns false when the recorder
     * refused to stop (it does when nothing was recorded yet); that file is deleted.
     */
    private boolean finishRecording() {
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            saved = false;
        }
        releaseRecorder();
        recording = false;
        recordButton.setText(R.string.recording_start);
        if (!saved) {
            outputFile.delete();
        }
        return saved;
    }

    /** Frees the recorder and gives the camera back to this activity. */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (camera != null) {
            startPreview(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /** The camera is released in onPause; true lets the view free the surface. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (camera != null) {
            camera.stopPreview();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
