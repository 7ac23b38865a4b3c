/*
 * Runs the video-recording camera screen. It reads options from the launching intent, the fragment
 * arguments and the saved state, finds its views, and starts the camera through a posted task or
 * shows the captured clip, but only once camera and audio permissions are held. Camera callbacks
 * go to an optional listener, with fallback handling when none is set. Recording teardown runs
 * through releaseMediaRecorder, which locks the controller while it resets the MediaRecorder and
 * clears recording state; stopRecorder builds on it to store the captured file id and pass the
 * output file to the media store publisher's sendFile. A self-reposting timer updates the
 * elapsed-time text and, when a size limit is set, an animated progress bar, while the previewMode
 * and recording flags decide what back presses, pauses and resumes do.
 */
package com.ixvano.android.msg.media.camera;

import android.animation.ValueAnimator;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.storage.StorageManager;
import com.dortatra.wcl.URI;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.BlockingPolicy;
import unnamed.CallbackLogger;
import unnamed.FragmentButtonClickListener;
import unnamed.ActivityStateChecker;
import unnamed.AppStoragePaths;
import unnamed.DialogBundle;
import unnamed.FileManagerProvider;
import unnamed.FileReference;
import unnamed.FileServiceImpl;
import unnamed.MediaStorePublisher;
import unnamed.InitCameraTask;
import unnamed.AppLog;
import unnamed.PermissionHelper;
import unnamed.PlayClickListener;
import unnamed.PostReleaseAction;
import unnamed.PostReleaseTask;
import unnamed.ProgressUpdateListener;
import unnamed.RecordingUtils;
import unnamed.ResourceUtils;
import unnamed.ResumeCameraTask;
import unnamed.SendClickListener;
import unnamed.StopRecordingCallback;
import unnamed.ThemeResolver;
import unnamed.ThumbnailCallback;
import unnamed.ThumbnailLoader;
import unnamed.ViewUtils;

/**
 * Acts as its own camera listener, audio focus listener and permission callback; its controller is
 * a VideoCameraController, so recorder, output file and quality fields are reached through it,
 * usually under the controller's monitor.
 */
public final class CameraVideoFragment extends CameraFragment<VideoCameraController>
        implements CameraFragmentListener, AudioManager.OnAudioFocusChangeListener, PermissionHelper.PermissionCallback {
    /**
     * Read from the arguments with Bundle.getLong, so it is 0 when the key or the arguments are
     * missing, and 0 turns off the size-based progress in TimerRunnable.
     */
    public long sizeLimit;
    /**
     * Cleared in onActivityCreated, then set to the QUALITY argument, or MEDIUM when arguments
     * exist without that key.
     */
    public CameraAutoFocusHandler.VideoQuality quality;
    public View splashView;
    public RelativeLayout doneButtonsWrapper;
    public CameraPreview preview;
    public com.witsoftware.wmc.uicomponents.font.FontTextView recordTimerText;
    /**
     * Uptime base in milliseconds that TimerRunnable subtracts from the current uptime to get the
     * elapsed recording time.
     */
    public long recordStartTime = 0;
    /**
     * Bound to the Looper of the thread that constructs the fragment; TimerRunnable reposts itself
     * here once per second.
     */
    public final Handler handler = new Handler();
    /**
     * Gates releaseMediaRecorder and stopRecorder so teardown runs only while a recording is
     * active; it is cleared at the end of releaseMediaRecorder and kept across recreation as
     * IS_RECORDING.
     */
    public boolean recording = false;
    public CameraFragmentListener listener;
    public WeakReference<CameraVideoFragment> selfRef;
    /**
     * True while the captured clip is shown instead of the live camera; it decides whether
     * onActivityCreated starts the camera or shows the preview, and whether back is consumed.
     */
    public boolean previewMode = false;
    /**
     * When true, backToCamera and showPreview keep both button wrappers hidden.
     */
    public boolean hideActionBars = true;
    public Uri fileUri = null;
    public android.widget.ImageView imagePreview;
    public android.widget.ImageView settingsButton;
    public ValueAnimator progressAnimator;
    public android.widget.ProgressBar progressBar;
    public URI openChatUri;
    /**
     * Starts at 2 in onActivityCreated and can be overridden by arguments, then by saved state; on
     * save, the controller's own value is written instead of this field.
     */
    public int previewContainerMode;
    /**
     * Single instance so that the same Runnable is reposted every tick.
     */
    public final TimerRunnable timerRunnable = new TimerRunnable();

    public CameraVideoFragment() {
        // Prefix used by every AppLog call in this class.
        this.tag = "CameraVideoFragment";
    }

    /**
     * Forwards to the listener; without a listener this does nothing.
     */
    @Override
    public void setProgressVisible(boolean isVisible) {
        if (this.listener != null) this.listener.setProgressVisible(isVisible);
    }

    /**
     * Swaps the splash for the live preview container, notifies the listener, then hides progress
     * through setProgressVisible, which reaches the listener a second time.
     */
    @Override
    public void onCameraReady(CameraAutoFocusHandler.CameraFacing cameraFacing) {
        AppLog.debug(this.tag, "onCameraReady", "");
        this.previewContainer.setVisibility(View.VISIBLE);
        this.splashView.setVisibility(View.GONE);
        if (this.listener != null) this.listener.onCameraReady(cameraFacing);
        this.setProgressVisible(false);
    }

    /**
     * Ignored once the fragment is no longer active. A listener takes priority; without one, a
     * blocked camera gets the blocked-camera dialog, and otherwise a short toast is shown and the
     * activity is finished.
     */
    @Override
    public void onCameraConnect() {
        if (!ActivityStateChecker.isFragmentActive(this)) return;
        if (this.listener != null) {
            this.listener.onCameraConnect();
        } else if (BlockingPolicy.isCameraBlocked()) {
            CameraLauncher.showCameraBlockedDialog(this);
        } else {
            android.widget.Toast.makeText(this.getActivity(), com.ixvano.android.msg.R.string.camera_connection_fail, android.widget.Toast.LENGTH_SHORT).show();
            this.getActivity().finish();
        }
    }

    @Override
    public void onCameraReleased() {
        if (this.listener != null) this.listener.onCameraReleased();
    }

    /**
     * Leaves preview mode and goes back to the live camera: it builds the camera when no
     * controller exists yet, or restarts the existing preview. The splash stays visible until
     * onCameraReady hides it. With hideActionBars set, both wrappers stay hidden and
     * super.backToCamera is not called; otherwise the record icon and controls come back, timer
     * text and progress bar are hidden, and super runs last.
     */
    @Override
    @UiThread
    public void backToCamera() {
        AppLog.info(this.tag, "backToCamera", "Current camera " + " = " + controller + "  is resumed = " + this.isResumed());
        this.previewMode = false;
        this.splashView.setVisibility(View.VISIBLE);
        this.imagePreview.setVisibility(View.INVISIBLE);
        if (this.controller == null) {
            this.initCamera();
        } else {
            this.preview.restart();
        }
        if (this.hideActionBars) {
            this.doneButtonsWrapper.setVisibility(View.GONE);
            this.buttonsWrapper.setVisibility(View.GONE);
        } else {
            this.takePictureButton.setImageResource(ThemeResolver.INSTANCE.resolve(com.ixvano.android.msg.R.attr.iconCameraRecord));
            this.doneButtonsWrapper.setVisibility(View.GONE);
            this.buttonsWrapper.setVisibility(View.VISIBLE);
            this.takePictureButton.setVisibility(View.VISIBLE);
            this.settingsButton.setVisibility(View.VISIBLE);
            this.rotateButton.setVisibility(View.VISIBLE);
            if (this.recordTimerText != null) {
                this.recordTimerText.setVisibility(View.INVISIBLE);
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.INVISIBLE);
            }
            super.backToCamera();
        }
    }

    @Override
    public void onCameraUpdate(CameraAutoFocusHandler.CameraFacing cameraFacing) {
        AppLog.debug(this.tag, "onCameraUpdate", "");
        if (this.listener != null) this.listener.onCameraUpdate(cameraFacing);
    }

    @Override
    public boolean isPreviewMode() {
        return this.previewMode;
    }

    /**
     * Fades every child of both wrappers over the launcher animation duration, except the
     * sb_record_size view in the main wrapper, which keeps its current alpha.
     */
    @Override
    public void setControlsAlpha(int alpha) {
        for (int i = 0; i < this.buttonsWrapper.getChildCount(); ++i) {
            android.view.View v = this.buttonsWrapper.getChildAt(i);
            if (v.getId() != com.ixvano.android.msg.R.id.sb_record_size) {
                ViewUtils.applyAlpha(v, alpha, com.ixvano.android.msg.media.camera.CameraLauncher.ANIMATION_DURATION);
            }
        }
        for (int i = 0; i < this.doneButtonsWrapper.getChildCount(); ++i) {
            android.view.View v = this.doneButtonsWrapper.getChildAt(i);
            ViewUtils.applyAlpha(v, alpha, com.ixvano.android.msg.media.camera.CameraLauncher.ANIMATION_DURATION);
        }
    }

    /**
     * Posts the init task rather than running it inline, so it runs on a later pass of the current
     * thread's Looper, after the caller returns.
     */
    public void initCamera() {
        AppLog.info(this.tag, "initCamera", "Going to initialize camera");
        (new Handler()).post(new InitCameraTask(this, 2));
    }

    /**
     * Returns at once unless a recording is active. Audio focus is given up first; then, under the
     * controller lock, the recorder is reset, released and nulled, and Camera.reconnect takes back
     * the camera lock that MediaRecorder was using.
     */
    public void releaseMediaRecorder() {
        if (!this.recording) return;
        int animationDuration = com.ixvano.android.msg.media.camera.CameraLauncher.ANIMATION_DURATION;
        boolean initialized = WmcApplication.isInitialized;
        ((AudioManager) com.dortatra.wcl.COMLibApp.getContext().getSystemService("audio")).abandonAudioFocus(this);
        VideoCameraController cameraController = this.controller;
        // Locking the controller keeps the recorder, output and recording-state fields consistent
        // with the other blocks that lock the same object, such as onSaveInstanceState and
        // TimerRunnable.
        synchronized (cameraController) {
            AppLog.debug(cameraController.tag, "releaseMediaRecorder",
                    "Releasing media recorder | mCamera = " + cameraController.camera + " | initialized = " + cameraController.initialized);
            MediaRecorder mediaRecorder = cameraController.mediaRecorder;
            if (mediaRecorder != null) {
                // A failure from reconnect or from reset/release is only logged, and teardown goes
                // on to the shutter-sound follow-up, output release and state clearing below.
                try {
                    mediaRecorder.reset();
                    cameraController.mediaRecorder.release();
                    cameraController.mediaRecorder = null;
                    Camera camera = cameraController.camera;
                    if (camera != null) {
                        camera.reconnect();
                    }
                } catch (IOException e) {
                    AppLog.error(cameraController.tag, "releaseMediaRecorder", "Unable to reconnect " + e);
                } catch (RuntimeException e) {
                    AppLog.error(cameraController.tag, "releaseMediaRecorder", "Unable to release recorder " + e);
                }
                // The camera id is 1 for the front camera and 0 otherwise; whether that camera can
                // disable its shutter sound picks between a scheduled controller action and a
                // main-thread task posted with a 2500 ms delay.
                int cameraId = cameraController.cameraFacing == CameraAutoFocusHandler.CameraFacing.CAMERA_FRONT ? 1 : 0;
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                if (info.canDisableShutterSound) {
                    cameraController.scheduleAction(3, new PostReleaseAction(0));
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new PostReleaseTask(), 2500L);
                }
            }
            // Runs even when no recorder was set, so output and recording state are always cleared
            // once recording was true.
            ResourceUtils.release(cameraController.recorderOutput);
            cameraController.clearRecordingState();
            cameraController.notifyStateChanged();
        }
        // Cleared after the lock is released, so a second call returns early.
        this.recording = false;
    }

    /**
     * Enters preview mode and hides the record controls; the done buttons appear only when action
     * bars are not hidden. With force set and the activity still active, the container and image
     * preview are made visible and a 384x512 thumbnail of the captured file is loaded, which
     * ThumbnailCallback receives.
     */
    public void showPreview(boolean force) {
        this.previewMode = true;
        this.buttonsWrapper.setVisibility(View.GONE);
        if (!this.hideActionBars) {
            this.doneButtonsWrapper.setVisibility(View.VISIBLE);
        }

        if (force && ActivityStateChecker.isActivityActive(this.getActivity())) {
            if (this.previewContainer.getVisibility() != View.VISIBLE) this.previewContainer.setVisibility(View.VISIBLE);
            this.imagePreview.setVisibility(View.VISIBLE);

            if (this.previewMode) {
                ThumbnailLoader.load(((FileServiceImpl) FileManagerProvider.get()).getFile(this.capturedFileId).getPath(), 384, 512, 0L, new ThumbnailCallback(this));
            } else {
                int color = ThemeResolver.INSTANCE.resolve(com.ixvano.android.msg.R.attr.cameraVideoFragmentPreviewBackgroundColor);
                this.imagePreview.setBackgroundColor(ContextCompat.getColor(this.requireContext(), color));
            }
        }
    }

    /**
     * Only logs when nothing is recording. Otherwise it releases the recorder first, queues a
     * StopRecordingCallback through runWhenReady with the user-action flag, stores the file id for
     * the controller's output path, reads the output file length under the lock (0 when there is
     * no file), and calls sendFile with the storage directory, file name, a video/mp4 reference
     * and that size.
     */
    public void stopRecorder(boolean isPressed) {
        if (!this.recording) {
            AppLog.debug(this.tag, "stopRecorder", "Stop recorder | no recording in place");
        } else {
            AppLog.debug(this.tag, "stopRecorder", "Stop recorder | isUserAction = " + isPressed);
            this.releaseMediaRecorder();
            this.runWhenReady(new StopRecordingCallback(this, isPressed));

            String storagePath = this.controller.getOutputPath();
            this.capturedFileId = ((FileServiceImpl) FileManagerProvider.get()).getFileId(storagePath);
            long fileSize;
            VideoCameraController cameraController = this.controller;
            synchronized (cameraController) {
                File outputFile = cameraController.outputFile;
                fileSize = outputFile != null ? outputFile.length() : 0L;
            }
            int animationDuration = com.ixvano.android.msg.media.camera.CameraLauncher.ANIMATION_DURATION;
            AppStoragePaths appStoragePaths = (AppStoragePaths) StorageManager.getInstance();
            String storageDirectory = appStoragePaths.storagePath;
            File fileToSend = new File(storagePath);
            FileReference fileReference = new FileReference("video/mp4");
            String name = fileToSend.getName();
            String extraParameters = "_size";
            MediaStorePublisher.getInstance().sendFile(storageDirectory, name, fileReference, extraParameters, fileSize);

        }
    }

    /**
     * Consumes back while recording or previewing. While recording, the recorder is released and
     * the file id stored before returning to the camera; unlike stopRecorder, nothing is passed to
     * sendFile. Returning false lets the host handle back.
     */
    @Override
    public boolean onBackPressed() {
        if (this.recording) {
            this.releaseMediaRecorder();
            this.capturedFileId = ((FileServiceImpl) FileManagerProvider.get()).getFileId(this.controller.getOutputPath());
            this.backToCamera();
            return true;
        } else if (this.previewMode) {
            this.backToCamera();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTakePicture() {
    }

    /**
     * Sources are applied in order: intent extra, then arguments, then saved state, so saved
     * values win; the saved front-camera flag falls back to the intent value. Views are looked up
     * and the wrappers hidden before the permission check, so that layout holds even on the early
     * return, when onResume requests permissions and onPermissionsResult later starts the camera.
     */
    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.pendingCallback = null;
        this.quality = null;
        this.previewContainerMode = 2;
        this.selfRef = new WeakReference<>(this);

        // Retrieve extras from activity intent
        android.content.Intent intent = this.getActivity().getIntent();
        // frontCamera is left untouched when the extra is absent.
        boolean shouldUseFrontCamera = false;
        if (intent != null && intent.hasExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE_FRONT_CAMERA")) {
            shouldUseFrontCamera = intent.getBooleanExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
            this.frontCamera = shouldUseFrontCamera;
        }

        // Retrieve extras from fragment arguments
        if (this.getArguments() != null) {
            this.sizeLimit = this.getArguments().getLong("com.ixvano.android.msg.intent.extra.SIZE_LIMIT");
            this.hideActionBars = this.getArguments().getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", false);
            this.quality = this.getArguments().containsKey("com.ixvano.android.msg.intent.extra.QUALITY")
                    ? (com.ixvano.android.msg.media.camera.CameraAutoFocusHandler.VideoQuality) this.getArguments().getSerializable("com.ixvano.android.msg.intent.extra.QUALITY")
                    : com.ixvano.android.msg.media.camera.CameraAutoFocusHandler.VideoQuality.MEDIUM;
            this.previewContainerMode = this.getArguments().getInt("com.ixvano.android.msg.intent.extra.EXTRA_PREVIEW_CONTAINER_MODE", this.previewContainerMode);
        }

        // Reload saved instance state
        if (savedInstanceState != null) {
            this.previewMode = savedInstanceState.getBoolean("preview_mode", false);
            this.frontCamera = savedInstanceState.getBoolean("is_front_camera", this.frontCamera);
            // When saved state lacks this key, the flag resets to true whatever the argument said.
            this.hideActionBars = savedInstanceState.getBoolean("hide_action_bars", true);
            this.recording = savedInstanceState.getBoolean("IS_RECORDING", false);
            this.capturedFileId = savedInstanceState.getString("captured_camera_file_id");
            this.previewContainerMode = savedInstanceState.getInt("preview_container_mode", this.previewContainerMode);
            // Restored from the Uri written in onSaveInstanceState, which is null when no output
            // file existed.
            this.fileUri = savedInstanceState.getParcelable("file_uri");
        }

        this.splashView = this.getView().findViewById(com.ixvano.android.msg.R.id.camera_splash);
        this.splashView.setVisibility(View.VISIBLE);
        this.previewContainer = this.getView().findViewById(com.ixvano.android.msg.R.id.camera_preview);
        this.previewContainer.setVisibility(View.GONE);
        this.imagePreview = this.getView().findViewById(com.ixvano.android.msg.R.id.image_preview);
        this.imagePreview.setVisibility(View.INVISIBLE);

        this.takePictureButton = this.getView().findViewById(com.ixvano.android.msg.R.id.iv_camera_take_picture);
        this.rotateButton = this.getView().findViewById(com.ixvano.android.msg.R.id.iv_camera_rotate);
        this.settingsButton = this.getView().findViewById(com.ixvano.android.msg.R.id.iv_camera_settings);

        // Configure button actions
        android.widget.ImageView retakeButton = this.getView().findViewById(com.ixvano.android.msg.R.id.iv_camera_retake);
        retakeButton.setOnClickListener(new FragmentButtonClickListener(this, 1));

        android.widget.ImageView playButton = this.getView().findViewById(com.ixvano.android.msg.R.id.iv_camera_play);
        playButton.setOnClickListener(new PlayClickListener(this, 1));

        android.widget.ImageView sendButton = this.getView().findViewById(com.ixvano.android.msg.R.id.fab_send_button);
        // Shown selected from the start; its icon and tint can be replaced by the optional
        // arguments below.
        sendButton.setSelected(true);
        sendButton.setOnClickListener(new SendClickListener(this, 2));

        // Modify send button from args
        if (this.getArguments() != null) {
            // FAB_RESOURCE is used as a drawable resource and FAB_BACKGROUND as a color state list
            // resource id for the background tint.
            if (this.getArguments().containsKey("com.ixvano.android.msg.intent.extra.FAB_RESOURCE")) {
                sendButton.setImageResource(this.getArguments().getInt("com.ixvano.android.msg.intent.extra.FAB_RESOURCE"));
            }
            if (this.getArguments().containsKey("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND")) {
                int tintIndex = this.getArguments().getInt("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND");
                ViewCompat.setBackgroundTintList(sendButton, ContextCompat.getColorStateList(this.getContext(), tintIndex));
            }
            if (this.getArguments().containsKey("com.ixvano.android.msg.intent.extra.OPEN_CHAT_URI")) {
                this.openChatUri = (URI) this.getArguments().getSerializable("com.ixvano.android.msg.intent.extra.OPEN_CHAT_URI");
            }
        }

        this.doneButtonsWrapper = this.getView().findViewById(com.ixvano.android.msg.R.id.rl_camera_done_buttons_wrapper);
        this.buttonsWrapper = this.getView().findViewById(com.ixvano.android.msg.R.id.rl_camera_buttons_wrapper);
        this.buttonsWrapper.setVisibility(View.GONE);
        this.doneButtonsWrapper.setVisibility(View.GONE);

        // User must accept permission for camera and audio first
        if (!PermissionHelper.hasPermissions(
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            return;
        }

        if (!this.previewMode) {
            this.initCamera();
        } else {
            this.showPreview(true);
        }
    }

    /**
     * Shows the clip again when control comes back while in preview mode, before the superclass
     * handles the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (this.previewMode) {
            this.showPreview(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Any change other than AUDIOFOCUS_GAIN, including transient losses, stops the recording as a
     * non-user action; stopRecorder returns early when nothing is recording, but the long toast is
     * shown in every such case.
     */
    @Override
    public void onAudioFocusChange(int result) {
        CallbackLogger.log(result, "On audio focus update to ", this.tag, "onAudioFocusChange");
        if (result != AudioManager.AUDIOFOCUS_GAIN) {
            this.stopRecorder(false);
            android.widget.Toast.makeText(this.getActivity(), com.ixvano.android.msg.R.string.toast_camera_stopped_recording_saved_into_gallery, android.widget.Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public android.view.View onCreateView(@androidx.annotation.NonNull android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(com.ixvano.android.msg.R.layout.camera_video_screen, container, false);
    }

    /**
     * Detaches from the controller, then stops the recording with the user-action flag set only
     * when recording and the camera is not blocked. The preview is marked paused before
     * super.onPause; with no controller, nothing is stopped.
     */
    @Override
    public void onPause() {
        if (this.controller != null) {
            this.controller.removeListener(this);
            if (this.recording && !BlockingPolicy.isCameraBlocked()) {
                this.stopRecorder(true);
            } else {
                this.stopRecorder(false);
            }
        }
        if (this.preview != null) {
            this.preview.paused = true;
        }
        super.onPause();
    }

    /**
     * Without both permissions, it registers for the result and requests them with request code
     * 63, and onPermissionsResult takes over. A blocked camera shows the dialog and empties the
     * preview container. Otherwise the resume task is posted to run after this callback returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!PermissionHelper.hasPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            AppLog.debug(this.tag, "onResume", "No camera or audio permission set");
            PermissionHelper.addListener(this);
            PermissionHelper.requestPermissions(this.getActivity(), new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 63);
        } else {
            if (BlockingPolicy.isCameraBlocked()) {
                CameraLauncher.showCameraBlockedDialog(this);
                this.previewContainer.removeAllViews();
                return;
            }
            (new Handler()).post(new ResumeCameraTask(this, 2));
        }
    }

    /**
     * Container mode and file Uri are written only when a controller exists; the Uri is built
     * under the controller lock from the output file, or null when there is none.
     */
    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull android.os.Bundle outState) {
        outState.putBoolean("preview_mode", this.previewMode);
        outState.putBoolean("hide_action_bars", this.hideActionBars);
        outState.putBoolean("IS_RECORDING", this.recording);
        outState.putString("captured_camera_file_id", this.capturedFileId);
        outState.putBoolean("is_front_camera", this.frontCamera);
        if (this.controller != null) {
            outState.putInt("preview_container_mode", this.controller.previewContainerMode);
            Uri fileUri = null;
            VideoCameraController cameraController = this.controller;
            synchronized (cameraController) {
                if (cameraController.outputFile != null) {
                    fileUri = Uri.fromFile(cameraController.outputFile);
                }
            }
            outState.putParcelable("file_uri", fileUri);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Unregisters first, so it handles one result only. Any entry equal to Boolean.FALSE stops
     * here without starting the camera; an empty map starts it.
     */
    @Override
    public void onPermissionsResult(@androidx.annotation.NonNull java.util.HashMap permissions) {
        PermissionHelper.removeListener(this);

        for (java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>) permissions.entrySet()) {
            if (entry.getValue() == Boolean.FALSE) {
                return;
            }
        }
        this.initCamera();
    }

    /**
     * A positive answer to the blocked-camera dialog finishes the activity and consumes the event.
     * For the quality dialog, a HIGH, MEDIUM or LOW mode sets the controller's quality under its
     * lock and returns true; for example, CAMERA_SELECT_VIDEO_QUALITY with VIDEO_QUALITY_LOW
     * stores LOW. Every other origin or mode goes to the superclass.
     */
    @Override
    public boolean onDialogEvent(@androidx.annotation.NonNull String origin, @androidx.annotation.NonNull String mode, @androidx.annotation.NonNull DialogBundle data) {
        switch (origin) {
            case "com.ixvano.android.msg.CAMERA_CANNOT_BE_USED":
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(mode)) {
                    android.app.Activity activity = this.getActivity();
                    activity.finish();
                    return true;
                }
                break;
            case "com.ixvano.android.msg.CAMERA_SELECT_VIDEO_QUALITY":
                if ("com.ixvano.android.msg.VIDEO_QUALITY_HIGH".equals(mode)) {
                    CameraAutoFocusHandler cameraController = this.controller;
                    synchronized (cameraController) {
                        cameraController.videoQuality = com.ixvano.android.msg.media.camera.CameraAutoFocusHandler.VideoQuality.HIGH;
                    }
                } else if ("com.ixvano.android.msg.VIDEO_QUALITY_MEDIUM".equals(mode)) {
                    CameraAutoFocusHandler cameraController = this.controller;
                    synchronized (cameraController) {
                        cameraController.videoQuality = com.ixvano.android.msg.media.camera.CameraAutoFocusHandler.VideoQuality.MEDIUM;
                    }
                } else if ("com.ixvano.android.msg.VIDEO_QUALITY_LOW".equals(mode)) {
                    CameraAutoFocusHandler cameraController = this.controller;
                    synchronized (cameraController) {
                        cameraController.videoQuality = com.ixvano.android.msg.media.camera.CameraAutoFocusHandler.VideoQuality.LOW;
                    }
                } else {
                    return super.onDialogEvent(origin, mode, data);
                }
                return true;
            default:
                return super.onDialogEvent(origin, mode, data);
        }
        return super.onDialogEvent(origin, mode, data);
    }

    /**
     * Each run shows the elapsed time and, with a positive size limit, animates the progress bar
     * toward the share of the limit the output file has used, then reposts itself 1000 ms later on
     * the fragment's handler, so it keeps ticking while posted there.
     */
    public final class TimerRunnable implements Runnable {
        @Override
        public final void run() {
            long newTime = SystemClock.uptimeMillis();
            long diffTime = newTime - CameraVideoFragment.this.recordStartTime;
            if (CameraVideoFragment.this.getView() != null) {
                // Looked up on every tick and skipped once the fragment has no view.
                FontTextView cameraTimerText = CameraVideoFragment.this.getView().findViewById(com.ixvano.android.msg.R.id.tv_record_timer);
                cameraTimerText.setText(RecordingUtils.formatDuration(diffTime, true));
            }
            if (CameraVideoFragment.this.sizeLimit > 0L) {
                long recordingFileSize = 0L;
                CameraAutoFocusHandler cameraController = CameraVideoFragment.this.controller;
                synchronized (cameraController) {
                    File outputFile = cameraController.outputFile;
                    if (outputFile != null) {
                        recordingFileSize = outputFile.length();
                    }
                }
                // Percentage of the limit in whole steps: a 3,500,000-byte file with a
                // 10,000,000-byte limit gives 350,000,000 / 10,000,000 = 35.
                int progress = (int) (recordingFileSize * 100L / CameraVideoFragment.this.sizeLimit);
                if (progress < 0) {
                    progress = 0;
                }
                // Animates only when the value changed, cancelling any running animator so two
                // never drive the bar at once; each step lasts 100 ms from the bar's current
                // value.
                if (CameraVideoFragment.this.progressBar.getProgress() != progress) {
                    if (CameraVideoFragment.this.progressAnimator != null) {
                        CameraVideoFragment.this.progressAnimator.cancel();
                    }
                    CameraVideoFragment.this.progressAnimator = ValueAnimator.ofInt(CameraVideoFragment.this.progressBar.getProgress(), progress);
                    CameraVideoFragment.this.progressAnimator.addUpdateListener(new ProgressUpdateListener(CameraVideoFragment.this));
                    CameraVideoFragment.this.progressAnimator.setDuration(100L);
                    CameraVideoFragment.this.progressAnimator.start();
                }
            }
            CameraVideoFragment.this.handler.postDelayed(this, 1000L);
        }
    }
}
