/*
 * Drives a chat panel that records a voice clip, then lets the user play it back, seek, retake or
 * send it. State lives in recordingPath, seekProgress and recordStartTime, together with the
 * shared audio manager reached through AudioServiceLocator, which reports whether recording or
 * playback is active. updateViews turns that combination into the visibility of the microphone,
 * progress wheel, seek bar and buttons. Record callbacks start two handler loops that refresh the
 * timer and progress wheel until the manager stops recording, and a record stop either prepares
 * the file for playback or deletes it. Playback callbacks keep seekProgress in step and post UI
 * changes through postToUi, while pause, save and restore carry the path, seek position and limits
 * across recreation.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.UiThread

import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.DeviceUtils
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.calls.CallsManager
import com.dortatra.wcl.COMLibApp
import com.witsoftware.wmc.uicomponents.ProgressWheel

import java.io.File

class AudioRecorderFragment: WmcBaseFragment(), AudioPlayerListener, AudioRecordListener, GalleryEventListener, SeekBar.OnSeekBarChangeListener, OverlayActionHandler, PanelStateListener, AudioManager.OnAudioFocusChangeListener {
    init {
        logTag = "AudioRecorderFragment"
    }
    /**
     * Uptime in milliseconds when the current recording began, compared with
     * SystemClock.uptimeMillis() to get elapsed time; reset to 0 when the file is deleted.
     */
    var recordStartTime: Long = 0
    var recordingAnimator: ObjectAnimator? = null
    var timerDrawable: Drawable? = null
    /**
     * Recording time limit in milliseconds, used as the progress wheel's maximum; set by
     * updateAudioLimits and saved with maxSize across recreation.
     */
    var maxTime: Long = 0
    var maxSize: Long = 0
    @DrawableRes
    var playIconRes: Int = 0
    @DrawableRes
    var pauseIconRes: Int = 0
    /**
     * Created in onActivityCreated; onResume and onViewStateChanged resume it and pauseAllAudio
     * pauses it, so it must exist before either runs.
     */
    lateinit var recordingSession: RecordingSession
    @JvmField var panelController: PanelController? = null
    /**
     * Set when a seek drag starts during playback, so onStopTrackingTouch resumes only playback
     * that the drag interrupted.
     */
    var wasPlayingBeforeSeek: Boolean = false
    /**
     * Runs the timer and progress loops; each removeCallbacksAndMessages(null) on it cancels both
     * at once.
     */
    val handler = Handler()
    /**
     * Path of the recorded file; empty means there is nothing to play, which makes isRecordingIdle
     * true.
     */
    var recordingPath: String = ""
    /**
     * Playback position in milliseconds, or -1 for none; -1 shows as 0 on the seek bar and as the
     * full duration on the timer.
     */
    var seekProgress: Int = -1


    @UiThread
    override fun applyTheme(theme: ChatTheme) {
        sendButton.background.setColorFilter(theme.colorFilter)
        retakeButton.setColorFilter(theme.colorFilter)
        playPauseButton.setColorFilter(theme.colorFilter)
        // mutate() gives this seek bar its own drawable state, so tinting the progress layer does
        // not also tint other views that share the drawable.
        val layerDrawable = playbackSeekBar.progressDrawable.mutate() as LayerDrawable
        layerDrawable.findDrawableByLayerId(android.R.id.progress)
                .setColorFilter(theme.colorFilter)
    }

    lateinit var sendButton: ImageView
    lateinit var microphoneView: ImageView
    lateinit var progressWheel: ProgressWheel
    lateinit var playbackSeekBar: SeekBar
    lateinit var playPauseButton: ImageView
    lateinit var retakeButton: ImageView
    lateinit var timerView: TextView


    /* ------------------------------------------------------------
     *   Fragment life cycle
     * ---------------------------------------------------------- */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.audio_recorder_chat_screen,
                container, false)

        applyPanelHeight(root)

        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger2.info(logTag, "onActivityCreated", "")
        super.onActivityCreated(savedInstanceState)

        // Restoring comes first because the path and seek position read here decide the playback
        // restart and the view setup below.
        restoreState(savedInstanceState)

        // The session is told whether the fragment is being recreated from saved state.
        recordingSession = RecordingSession(savedInstanceState != null)

        playIconRes = ThemeResolver.resolveAttr(R.attr.audioRecorderPlayImageView)
        pauseIconRes = ThemeResolver.resolveAttr(R.attr.audioRecorderPauseImageView)

        playbackSeekBar = view!!.findViewById(R.id.sb_playback)
        playPauseButton = view!!.findViewById(R.id.iv_play_pause)
        retakeButton = view!!.findViewById(R.id.iv_retake_record)
        sendButton = view!!.findViewById(R.id.iv_send_button)
        timerView = view!!.findViewById(R.id.tv_timer)
        // The timer's left compound drawable is kept so that startTimer can put it back and
        // animate it after it is cleared below.
        timerDrawable = timerView.compoundDrawables[0]
        microphoneView = view!!.findViewById(R.id.iv_microphone)
        progressWheel = view!!.findViewById(R.id.pw_rec_progress)

        // After recreation with a finished recording whose playback is still active, playback
        // restarts from the saved seek position, or from 0 if none was saved.
        if (!isRecordingIdle && (AudioServiceLocator.get() as AudioManagerImpl).isActive(-2)) {
            val progress = if (seekProgress != -1) seekProgress else 0
            (AudioServiceLocator.get() as AudioManagerImpl).playFrom(progress, -2, recordingPath)
        }

        updateViews()

        microphoneView.setOnClickListener(MicrophoneClickListener(this))
        progressWheel.setOnClickListener(ProgressWheelClickListener(this))
        sendButton.setOnClickListener (SendClickListener(this))
        retakeButton.setOnClickListener (RetakeClickListener(this))
        playPauseButton.setOnClickListener (PlayPauseClickListener(this))

        // Hide the timer's recording indicator until recording starts
        timerView.setCompoundDrawables(null, null, null, null)
    }

    override fun onResume() {
        super.onResume()

        // While the blocking policy applies, the panel is expanded instead of resuming the
        // session; this expects panelController to hold a BottomSheetController.
        if (BlockingPolicy.isBlocking()) {
            (panelController as BottomSheetController).setExpanded(true)
        }
        else {
            CallsManager.getInstance()
            recordingSession.resume()
        }
    }

    override fun onPause() {
        // Playback, recording, both timer loops and the session are all paused before the fragment
        // itself pauses.
        pauseAllAudio()

        super.onPause()
    }


    /**
     * Unregisters the fragment so that audio callbacks stop reaching it once its views are gone.
     */
    override fun onDestroyView() {
        (AudioServiceLocator.get() as AudioManagerImpl)
                .removeListener(this)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("recording_path", recordingPath)
        outState.putInt("seek_bar_progress", seekProgress)
        outState.putLong("KEY_MAX_SIZE", maxSize)
        outState.putLong("KEY_MAX_TIME", maxTime)
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing for a null bundle; otherwise missing keys fall back to an empty path, progress
     * -1 and limits of 0.
     */
    fun restoreState(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        recordingPath = bundle.getString("recording_path", "")
        seekProgress = bundle.getInt("seek_bar_progress", -1)
        maxSize = bundle.getLong("KEY_MAX_SIZE")
        maxTime = bundle.getLong("KEY_MAX_TIME")
    }

    /**
     * True when no recording file exists or a recording is in progress; false only when a finished
     * file is ready, which is the only case that shows the playback controls.
     */
    val isRecordingIdle: Boolean
            get() = TextUtils.isEmpty(recordingPath)
                    || (AudioServiceLocator.get() as AudioManagerImpl).isRecording

    /**
     * Rebuilds every control from the current state, so it can be called after any change.
     * Example: with a finished 5000 ms file and seekProgress -1, the seek bar gets max 5000 and
     * progress 0, the play, retake and send buttons appear, and the microphone hides.
     */
    fun updateViews() {
        if (isRecordingIdle) {
            playbackSeekBar.visibility = View.INVISIBLE
        } else {
            val maxProgress = AudioDurationCalculator.getDuration(recordingPath)
            playbackSeekBar.setOnSeekBarChangeListener(this)
            playbackSeekBar.max = maxProgress
            playbackSeekBar.isIndeterminate = false
            playbackSeekBar.progress = if (seekProgress == -1) 0 else seekProgress
            playbackSeekBar.visibility = View.VISIBLE
        }

        updateTimerText()

        // The microphone shows only before any recording exists, when there is no file and the
        // manager is not recording.
        if (isRecordingIdle && !(AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
            microphoneView.visibility = View.VISIBLE
        } else {
            microphoneView.visibility = View.INVISIBLE
        }

        updateRecordProgress()

        if (isRecordingIdle) {
            playPauseButton.visibility = View.INVISIBLE
        } else {
            // The pause icon appears only while this fragment's playback is both active and
            // playing; otherwise the play icon is shown.
            val resId = if ((AudioServiceLocator.get() as AudioManagerImpl).isActive(-2)
                    && (AudioServiceLocator.get() as AudioManagerImpl).isPlaying)
                pauseIconRes
            else
                playIconRes
            playPauseButton.setImageResource(resId)
            playPauseButton.visibility = View.VISIBLE
        }

        if (isRecordingIdle) {
            retakeButton.visibility = View.INVISIBLE
        } else {
            retakeButton.visibility = View.VISIBLE
        }

        if (isRecordingIdle) {
            // GONE, unlike the INVISIBLE used for the other buttons, also frees the send button's
            // layout space.
            sendButton.visibility = View.GONE
        } else {
            sendButton.visibility = View.VISIBLE
        }
    }

    /**
     * Handles three cases. Before recording it shows the title string. While recording it shows
     * the time elapsed since recordStartTime, so a start of 10000 and a current uptime of 13500
     * gives 3500 ms. With a finished file it shows the seek position, or the full duration when
     * seekProgress is -1.
     */
    fun updateTimerText() {
        var time: Int
        if (isRecordingIdle) {
            if (!(AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
                timerView.text = getString(R.string.audio_recorder_center_title)
                return
            }
            time = (SystemClock.uptimeMillis() - recordStartTime).toInt()
        } else {
            time = AudioDurationCalculator.getDuration(recordingPath).toInt()
            if (seekProgress != -1) {
                time = seekProgress
            }
        }
        timerView.text = RecordingUtils.formatDuration(time.toLong(), false)
    }

    /**
     * While recording, passes the elapsed time and maxTime to the wheel, for example 45000 against
     * 180000; otherwise the wheel is hidden.
     */
    fun updateRecordProgress() {
        if (isRecordingIdle && (AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
            val time = (SystemClock.uptimeMillis() - recordStartTime).toInt()
            progressWheel.setProgress(time, maxTime.toInt())
            progressWheel.visibility = View.VISIBLE
            progressWheel.isEnabled = true
        } else {
            progressWheel.visibility = View.INVISIBLE
        }
    }

    /**
     * Clears the recording: the file is deleted in a background task, this fragment's playback is
     * stopped, and the state is reset so that isRecordingIdle becomes true.
     */
    fun handleFileDeletion() {
        Logger2.info(logTag, "handleFileDeletion", "Removing file and stopping player")
        // The path is copied before recordingPath is cleared below, so the background task deletes
        // the right file.
        val path = recordingPath
        val builder = BackgroundTask.Builder(logTag + ".handleFileDeletion")
        builder.runnable = Runnable { RecordingUtils.deleteFile(path) }
        TaskExecutor.execute(BackgroundTask(builder))
        (AudioServiceLocator.get() as AudioManagerImpl).removeListener(this)
        if ((AudioServiceLocator.get() as AudioManagerImpl).isActive(-2)) {
            (AudioServiceLocator.get() as AudioManagerImpl).stopPlayback()
        }
        recordStartTime = 0
        seekProgress = -1
        recordingPath = ""
        RecordingUtils.release(this)
    }

    /**
     * Called from onPause and on collapse. Pauses active playback, stops any recording, cancels
     * both handler loops and pauses the session, then registers the fragment as audio listener
     * again.
     */
    fun pauseAllAudio() {
        val audioManager = AudioServiceLocator.get() as AudioManagerImpl

        if (audioManager.isActive(-2)) {
            Logger2.info(logTag, "pauseAudioPlaying", "pausing audio play")
            audioManager.pausePlayback()
        }

        stopAudioRecording()
        handler.removeCallbacksAndMessages(null)
        recordingSession.pause()

        CallsManager.getInstance()
        (AudioServiceLocator.get() as AudioManagerImpl).removeListener(this)
        (AudioServiceLocator.get() as AudioManagerImpl).addListener(this)
    }

    /**
     * Does nothing unless this fragment's playback is active; after stopping, it calls playFrom at
     * position 0 for the same file.
     */
    fun stopAudioPlayback() {
        val audioManager = AudioServiceLocator.get() as AudioManagerImpl

        if (!audioManager.isActive(-2)) {
            return
        }
        Logger2.info(logTag, "stopAudioPlaying", "stopping audio play")
        audioManager.stopPlayback()
        audioManager.playFrom(0, -2, recordingPath)
    }

    override fun shouldInterceptBack(): Boolean {
        return false
    }

    /**
     * Snackbars show only while the fragment is visible and either no panel controller is set or
     * the bottom sheet's visibleCount is above 1.
     */
    fun canShowSnackbar(): Boolean {
        return isVisible && (panelController == null || (panelController as BottomSheetController).visibleCount > 1)
    }

    /**
     * The states are plain numbers, named in the logs. State 0 (collapsed) pauses all audio. State
     * 2 (half-expanded) acts like onResume and reapplies the panel height. State 3 (expanded) is
     * only logged as invalid, and any other state is ignored.
     */
    override fun onViewStateChanged(oldViewState: Int, newViewState: Int) {
        when (newViewState) {
            0 -> {
                Logger2.info(logTag, "onViewStateChanged", "newViewState = COLLAPSED")
                pauseAllAudio()
            }
            2 -> {
                Logger2.info(logTag, "onViewStateChanged", "newViewState = HALF_EXPANDED")
                if (BlockingPolicy.isBlocking()) {
                    (panelController as BottomSheetController).setExpanded(true)
                } else {
                    CallsManager.getInstance()
                    recordingSession.resume()
                }
                applyPanelHeight(view!!)
            }
            3 -> Logger2.warn(logTag, "onViewStateChanged", "Invalid new view state for fragment. newViewState = EXPANDED")
        }
    }

    override fun onPanelDismissed() {
        stopRecordingIfHidden()
    }

    /**
     * Recording stops only when ActivityStateChecker reports the fragment hidden; playback is left
     * alone.
     */
    override fun stopRecordingIfHidden() {
        if (ActivityStateChecker.isHidden(this)) {
            stopAudioRecording()
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        Logger2.info(logTag, "onAudioFocusChange", "On audio focus update to $focusChange")
        // Any focus change other than a gain stops an ongoing recording
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            if (!(AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
                return
            }
            postToUi(Runnable { stopAudioRecording() })
        }
    }

    /* ------------------------------------------------------------
     *   SeekBar.OnSeekBarChangeListener interface
     * ---------------------------------------------------------- */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags by the user update the stored position and the timer; positions reported
        // during playback arrive through onAudioPlayProgress instead.
        if (fromUser) {
            seekProgress = progress
            updateTimerText()
        }
    }

    /**
     * If this fragment's audio is playing, it is paused for the drag and the fact is remembered in
     * wasPlayingBeforeSeek.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        Logger2.info(logTag, "onStartTrackingTouch", "")
        val audioManagerImpl = AudioServiceLocator.get() as AudioManagerImpl
        wasPlayingBeforeSeek = audioManagerImpl.isActive(-2)
                && audioManagerImpl.isPlaying
        if (wasPlayingBeforeSeek) {
            audioManagerImpl.pausePlayback()
        }
        updateViews()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Logger2.info(logTag, "onStopTrackingTouch", "")
        // Playback restarts from the position where the drag ended and resumes only if it was
        // playing before the drag; the flag is then cleared for the next drag.
        seekProgress = seekBar.progress
        (AudioServiceLocator.get() as AudioManagerImpl).playFrom(seekProgress, -2, recordingPath)
        if ((AudioServiceLocator.get() as AudioManagerImpl)
                        .isActive(-2)
                && wasPlayingBeforeSeek) {
            (AudioServiceLocator.get() as AudioManagerImpl)
                    .resumePlayback(-2, recordingPath)
            wasPlayingBeforeSeek = false
        }
        updateViews()
    }

    /**
     * The playback callbacks below change views only through postToUi, never directly.
     */
    override fun onAudioPlayStart() {
        Logger2.info(logTag, "onAudioPlayStart", "")
        postToUi(Runnable { this.onPlayStarted() })
    }

    private fun onPlayStarted() {
        playPauseButton.setImageResource(pauseIconRes)
    }

    override fun onAudioPlayPause() {
        Logger2.info(logTag, "onAudioPlayPause", "")
        postToUi(Runnable { this.onPlayPaused() })
    }

    private fun onPlayPaused() {
        playPauseButton.setImageResource(playIconRes)
    }

    /**
     * Stores the reported position and refreshes the controls on the UI thread, so the seek bar
     * and timer follow playback.
     */
    override fun onAudioPlayProgress(duration: Int, position: Int) {
        seekProgress = position
        postToUi(Runnable { updateViews() })
    }

    override fun onAudioPlayFinish(playElapsedTime: Int,
                                   position: Int) {
        Logger2.info(logTag, "onAudioPlayFinish",
                "duration=$playElapsedTime +extra=$position")

        // Finish events whose position argument is not -2 are ignored.
        if (position != -2) return

        // Resetting to -1 makes the next updateViews show seek bar progress 0 and the full
        // duration. The listener stays removed until pauseAllAudio or onAudioRecordStop adds it
        // again.
        seekProgress = -1
        postToUi(Runnable { this.onPlayEnded() })
        (AudioServiceLocator.get() as AudioManagerImpl)
                .removeListener(this)
    }

    private fun onPlayEnded() {
        playPauseButton.setImageResource(playIconRes)
    }

    /**
     * Stops playback and forgets the seek position, shows an error snackbar when canShowSnackbar
     * allows it, and resets the icon to play.
     */
    override fun onAudioPlayError(exception: Exception?) {
        Logger2.error(logTag, "onAudioPlayErrorOccur", "exception=$exception")
        stopAudioPlayback()
        seekProgress = -1

        if (canShowSnackbar()) {
            Snackbar.make(activity!!.findViewById(android.R.id.content),
                    R.string.audio_play_error_occur, Snackbar.LENGTH_SHORT).show()
        }
        postToUi(Runnable { this.onPlayEnded() })
    }

    /**
     * recordStartTime is set before updateViews, so the timer and wheel measure from this moment;
     * the keyboard shown here is hidden again in onAudioRecordStop.
     */
    override fun onAudioRecordStart() {
        Logger2.info(logTag, "onAudioRecordStart", "Start recording audio")
        ActivityUtils.showKeyboard(activity)
        recordStartTime = SystemClock.uptimeMillis()
        updateViews()
        startTimer()
    }

    /**
     * Runs two self-reposting loops on handler: one updates the timer text every 1000 ms and one
     * updates the progress wheel every 250 ms. When a tick finds the manager no longer recording,
     * that loop stops reposting and calls onMaxTimeReached. Clearing the handler first means a
     * repeated start does not double the loops.
     */
    private fun startTimer() {
        Logger2.info(logTag, "startTimer", "")
        val delay: Long = 1000
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                if ((AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
                    if ((AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
                        updateTimerText()
                    }
                    handler.postDelayed(this, delay)
                } else {
                    onMaxTimeReached()
                }
            }
        }, delay)

        handler.postDelayed(object : Runnable {
            override fun run() {
                if ((AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
                    if ((AudioServiceLocator.get() as AudioManagerImpl).isRecording) {
                        updateRecordProgress()
                    }
                    handler.postDelayed(this, 250)
                } else {
                    onMaxTimeReached()
                }
            }
        }, 250)

        // The indicator drawable is restored for the recording and animated through
        // TimerColorProperty from 255 to 0 and back over 2000 ms, repeating until
        // onAudioRecordStop cancels it.
        timerView.setCompoundDrawables(timerDrawable, null, null, null)

        recordingAnimator = ObjectAnimator.ofInt(timerDrawable, TimerColorProperty(this), 255, 0, 255)
        recordingAnimator?.apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onAudioRecordStop() {
        Logger2.info(logTag, "onAudioRecordStop", "Stop recording audio")

        // A stop without a running animator only logs a warning; otherwise the animator is
        // cancelled and detached from the drawable, and the indicator is hidden.
        if (recordingAnimator == null) {
            Logger2.warn(logTag, "stopRecordingAnimation", "Stop recording called before start it!")
        } else {
            recordingAnimator?.cancel()
            recordingAnimator?.target = null
            recordingAnimator = null
            timerView.setCompoundDrawables(null, null, null, null)
        }

        // Cancels both handler loops so that neither reaches onMaxTimeReached after this stop,
        // then registers the fragment for playback events.
        handler.removeCallbacksAndMessages(null)
        (AudioServiceLocator.get() as AudioManagerImpl).addListener(this)
        // Duration in whole seconds by integer division, so a 4700 ms file is reported as 4.
        val durationSecs = AudioDurationCalculator.getDuration(recordingPath) / 1000

        val report = ReportBuilder.createReport("ux-share-audio-start")
        report.addPayload("source", "chat-thread-share-area")
        report.addPayload("audio-duration", durationSecs.toString())
        AnalyticsManager.getInstance().track(report)

        // An invalid file is deleted and an error snackbar shown when allowed; a valid file is
        // prepared for playback with the same -2 argument used by the other playback calls.
        if (RecordingUtils.isInvalidRecording(recordingPath)) {
            handleFileDeletion()

            if (canShowSnackbar()) {
                Snackbar.make(view!!, R.string.post_call_audio_record_error, Snackbar.LENGTH_SHORT).show()
            }
        } else {
            (AudioServiceLocator.get() as AudioManagerImpl).preparePlayback(this, recordingPath, -2)
            File(recordingPath).length()
        }
        updateViews()
        ActivityUtils.hideKeyboard(activity)
    }

    override fun onAudioRecordError() {
        Logger2.error(logTag, "onAudioRecordErrorOccur", "")
        if (canShowSnackbar()) {
            Snackbar.make(activity!!.findViewById(android.R.id.content),
                    R.string.audio_record_error_occur, Snackbar.LENGTH_SHORT).show()
        }
    }



    /**
     * Reached from the handler loops once recording has ended; shows the time-limit snackbar when
     * allowed and then stops recording.
     */
    private fun onMaxTimeReached() {
        Logger2.info(logTag, "onMaxTimeReached", "MAX TIME reached. Aborting voice recording")
        if (canShowSnackbar()) {
            Snackbar.make(requireView(), R.string.audio_record_max_time_exceeded, Snackbar.LENGTH_LONG)
                    .show()
        }
        stopAudioRecording()
    }

    /**
     * Stops the recorder only if it is recording, but always releases through RecordingUtils.
     */
    fun stopAudioRecording() {
        val audioManagerImpl = AudioServiceLocator.get() as AudioManagerImpl

        if (audioManagerImpl.isRecording) {
            Logger2.info(logTag, "stopAudioRecording", "stop audio recording")
            audioManagerImpl.stopRecording()
        }

        RecordingUtils.release(this)
    }

    /**
     * The time limit is fixed at 180000 ms (three minutes) whatever the caller passes; only the
     * size comes from maxSizeBytes.
     */
    override fun updateAudioLimits(maxSizeBytes: Long) {
        maxTime = 180000

        maxSize = maxSizeBytes

        Logger2.debug(logTag, "updateAudioLimits", "maxTime = $maxTime; maxSize = $maxSize")
    }

    override fun onPanelSlide(yAxisPosition: Int) {
        // Not used
    }

    /**
     * On phones the action bar size is subtracted from the screen height, while tablets use the
     * full height; for example, 1920 minus 168 gives 1752 px. Layout params are reassigned only
     * when the height changes, since setting them requests a new layout.
     */
    @UiThread
    fun applyPanelHeight(view: View) {
        val availableScreenHeight: Int
        if (DeviceUtils.isTablet(context)) {
            availableScreenHeight = KeyboardUtils.screenHeight()
        } else {
            val actionBarSizeRes = ThemeResolver.resolveAttr(com.airbnb.lottie.R.attr.actionBarSize)
            availableScreenHeight = KeyboardUtils.screenHeight() -
                    COMLibApp.getContext().resources.getDimensionPixelSize(actionBarSizeRes)
        }

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        if (layoutParams.height != availableScreenHeight) {
            layoutParams.height = availableScreenHeight
            view.layoutParams = layoutParams
        }
    }

    override fun setPanelListener(listener: BubbleInfo?) {
        this.panelListener = listener
    }

    override fun setPanelController(controller: PanelController?) {
        this.panelController = controller
    }

    @JvmField var panelListener: BubbleInfo? = null

    /**
     * The MMS send icon is used only when the size value is 1 and the layout value is 4; every
     * other combination gets the regular send icon.
     */
    override fun updateSendIcon(size: BubbleSize, layout: BubbleLayout) {
        if (size.value == 1 && layout.value == 4) {
            sendButton.setImageResource(ThemeResolver.resolveAttr(R.attr.audioRecorderSendRecordIconMMS))
        } else {
            sendButton.setImageResource(ThemeResolver.resolveAttr(R.attr.audioRecorderSendRecordIcon))
        }
    }
}
