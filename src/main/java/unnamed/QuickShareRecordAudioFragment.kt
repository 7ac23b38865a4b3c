package unnamed

import android.animation.ValueAnimator
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.quickshare.components.QuickShareItem
import com.dortatra.wcl.sdk.filestore.FileStorePath

/**
 * A fragment that can be used to record audio.
 */
class QuickShareRecordAudioFragment() : AudioRecordListener, AudioManager.OnAudioFocusChangeListener,
    BaseQuickShareFragment() {
    /**
     * The audio recording path.
     */
    @JvmField
    var recordingPath: String? = null

    /**
     * If the cancel of Audio recording need to be taken into account
     */
    @JvmField
    var cancelPending = false

    /**
     * Animation to make recording "mic" blink
     */
    lateinit var blinkAnimator: ValueAnimator

    /**
     * Variable used to get elapsed recording time.
     */
    @JvmField
    var startTime: Long = 0

    /**
     * Handler used to schedule the time updates.
     */
    @JvmField
    val handler: Handler = Handler()

    /**
     * Time limit for the audio recording.
     */
    @JvmField
    var timeLimit: Long = 0

    /**
     * Size limit for the audio recording.
     */
    @JvmField
    var sizeLimit: Long = 0

    /**
     * DEFAULT_STATE is not read anywhere in this class; TAG is the log tag passed to every AppLog
     * call here.
     */
    companion object {
        const val DEFAULT_STATE = 0

        private const val TAG = "QuickShareRecordAudioFragment"
    }

    override fun onActivityCreated(arg0: Bundle?) {
        super.onActivityCreated(arg0)
        cancelPending = false

        // This animator will go from fully alpha to fully transparent and back again in 2 seconds in an infinite loop
        blinkAnimator = ValueAnimator.ofInt(0xFF, 0, 0xFF)
        blinkAnimator.addUpdateListener(BlinkAnimatorUpdateListener(this))

        // One full cycle of 0xFF to 0 and back to 0xFF takes 2000 ms, so the mic fades out and in
        // once every two seconds.
        blinkAnimator.duration = 2000
        blinkAnimator.interpolator = LinearInterpolator()
        blinkAnimator.repeatCount = ValueAnimator.INFINITE

        // Get limits for the audio record
        if (arguments != null) {
            // Without arguments both limits stay 0 and are passed unchanged to startRecording.
            timeLimit = requireArguments().getLong("com.ixvano.android.msg.intent.extra.EXTRA_TIME_LIMIT")
            sizeLimit = requireArguments().getLong("com.ixvano.android.msg.intent.extra.SIZE_LIMIT")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.quick_share_record_audio_fragment, container, false)
    }

    /**
     * Pending timer updates are removed first so no tick runs after recording stops and focus is
     * given back.
     */
    override fun onPause() {
        handler.removeCallbacksAndMessages(null)
        AppLog.info(TAG, "stopAudioRecorder", "")
        (AudioServiceLocator.get() as AudioRecorderManager).stopRecording()
        RecordingUtils.abandonAudioFocus(this)
        super.onPause()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        super.onTouch(v, event)
        when (event.action) {
            // Dragging onto the quick share item arms a cancel; dragging off it disarms the cancel
            // and shows the send hint again.
            MotionEvent.ACTION_MOVE -> if (quickShareItem.isPointInside(
                    event.rawX, event.rawY
                )
            ) {
                cancelPending = true
                quickShareItem.setState(QuickShareItem.State.HOVER)

                /*
                 * The user has moved into the cancel button.
                 * Display the cancel label, hide the placeholder view and show the cancel icon.
                 * Also, indicate that the cancel button will be pressed upon release.
                 */
                showInfoText(getString(R.string.quick_share_alert_label_release_to_cancel_audio))
                val trashColor: Int = ThemeResolver.getResourceId(R.attr.quickShareInfoToastIconTrash)

                placeholderView.visibility = View.GONE
                statusIconView.visibility = View.VISIBLE
                statusIconView.setImageResource(trashColor)
            } else {
                // The elapsed time is measured with uptimeMillis, the same clock used for
                // startTime in onRecordStart.
                cancelPending = false
                val time: String? =
                    RecordingUtils.formatDuration(SystemClock.uptimeMillis() - startTime, false)

                /* Show the recording timer and the recording icon.
                 * Also, indicate that the send button will be pressed upon release.
*/
                showRecordingTime(time)
                val recordIconColor: Int = ThemeResolver.getResourceId(R.attr.recordingCompoundDrawable)
                placeholderView.visibility = View.GONE
                statusIconView.visibility = View.VISIBLE
                statusIconView.setImageResource(recordIconColor)
                // The check keeps repeated move events from restarting the blink cycle.
                if (!blinkAnimator.isStarted) {
                    blinkAnimator.start()
                }
                quickShareItem.setState(QuickShareItem.State.NORMAL)
            }
            // Releasing over the item, or a cancel event with an unknown tool type, discards the
            // recording; any other release stops it so onAudioRecordStop can deliver the file.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (event.action == MotionEvent.ACTION_CANCEL && event.getToolType(0) == MotionEvent.TOOL_TYPE_UNKNOWN || quickShareItem.isPointInside(
                    event.rawX, event.rawY
                )
            ) {
                resetRecording()
            } else {
                AppLog.info(TAG, "stopAudioRecorder", "")
                (AudioServiceLocator.get() as AudioRecorderManager).stopRecording()
                RecordingUtils.abandonAudioFocus(this)
            }
        }
        return true
    }

    override fun onRecordError() {
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            R.string.audio_record_error_occur,
            Snackbar.LENGTH_SHORT
        ).show()
        ActivityUtils.notifyError(activity)
        resetRecording()
    }

    /**
     * The listener is removed before the file is checked, so later recorder events no longer reach
     * this fragment.
     */
    override fun onAudioRecordStop() {
        (AudioServiceLocator.get() as AudioRecorderManager).removeListener(this)
        handler.removeCallbacksAndMessages(null)

        // A result is delivered only for a non-empty file that is not an invalid recording;
        // otherwise a task with code 6 is dispatched and the blink stops.
        if (FilePathUtils.getFileSize(FileStorePath(recordingPath)) > 0 && !RecordingUtils.isInvalidRecording(recordingPath)) {
            val data = Intent()
            data.putExtra("com.ixvano.android.msg.intent.extra.FILE_URI", recordingPath)
            deliverResult(6, data)
        } else {
            val taskBuilder = WmcTask.TaskBuilder(TAG + ".onAudioRecordStop")
            taskBuilder.runnable = DispatchRunnable8(this, 6)
            WmcTaskDispatcher.execute(WmcTask(taskBuilder))
            stopBlinkAnimation()
        }
    }

    override fun onRecordStart() {
        setTouchListener(this)
        // startTime is the reference used for every later timer label.
        startTime = SystemClock.uptimeMillis()

        /* Show the recording timer and the recording icon.
         * Also, indicate that the send button will be pressed upon release.
*/
        val time: String? =
            RecordingUtils.formatDuration(0, false)
        showRecordingTime(time)
        val recordIconColor: Int = ThemeResolver.getResourceId(R.attr.recordingCompoundDrawable)
        placeholderView.visibility = View.GONE
        statusIconView.visibility = View.VISIBLE
        statusIconView.setImageResource(recordIconColor)
        if (!blinkAnimator.isStarted) {
            blinkAnimator.start()
        }
        /**
         * Update the time text view
         */

        // The runnable that updates the time text view.
        val runnable: Runnable = RecordingTimeUpdater(this)
        // Old callbacks are cleared before posting, so only one timer chain runs; the first update
        // comes after 1 second.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Stop blink animation
     */
    override fun stopBlinkAnimation() {
        super.stopBlinkAnimation()
        blinkAnimator.cancel()
    }

    /**
     * Starts the special stuff typical of Quick Share
     */
    override fun startQuickShare() {
        super.startQuickShare()

        // Check if the view exists in order to proceed
        if (view == null) {
            AppLog.error(
                TAG, "startQuickShare", "Invalid view!"
            )
            return
        }

        // Request the audio focus
        if (!RecordingUtils.requestAudioFocus(this)) {
            AppLog.info(
                TAG, "startQuickShare", "Unable to request audio focus"
            )
            Toast.makeText(activity, R.string.share_audio_not_available_cscall, Toast.LENGTH_LONG)
                .show()
            resetRecording()
            return
        }
        prepareQuickShare()
        showQuickShareInfo()

        // Start the audio recording.
        recordingPath = RecordingUtils.createRecordingPath()
        // With an empty path the UI stays prepared but recording never starts and no listener is
        // added.
        if (TextUtils.isEmpty(recordingPath)) {
            return
        }

        AppLog.info(
            TAG, "startQuickShare", "start recording, path: " + recordingPath + " time limit: " + timeLimit + " size limit: " + sizeLimit
        )

        // The recording must be stopped when notified of this event.
        (AudioServiceLocator.get() as AudioRecorderManager).listeners.add(this)
        (AudioServiceLocator.get() as AudioRecorderManager)
            .startRecording(recordingPath, timeLimit, sizeLimit)
    }

    /**
     * Reset recording state
     */
    fun resetRecording() {
        quickShareItem.setState(
            QuickShareItem.State.NORMAL)
        handler.removeCallbacksAndMessages(null)
        stopBlinkAnimation()
        (AudioServiceLocator.get() as AudioRecorderManager).stopRecording()
        RecordingUtils.abandonAudioFocus(this)
    }

    /**
     * Sets the value of the recording time.
     * @param recordingTime The recording time to display.
     */
    fun showRecordingTime(recordingTime: String?) {
        showInfoText(
            (recordingTime + " " + getString(R.string.quick_share_audio_time_separator)
                .toString() + " "
                    + getString(R.string.quick_share_alert_label_release_to_send_audio))
        )
    }

    override fun onAudioFocusChange(focusChange: Int) {
        LogHelper.debug(
            focusChange,
            "On audio focus update to ", TAG, "onAudioFocusChange"
        )

        // React to a loss of audio focus while recording.
        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
            if ((AudioServiceLocator.get() as AudioRecorderManager).isRecording()) {
                postToUiThread(FragmentTaskRunnable(this, 3))
            }
        }
    }

}
