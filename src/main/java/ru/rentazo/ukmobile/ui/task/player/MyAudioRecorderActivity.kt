/*
 * Records microphone audio into a file path passed in the "filePath" intent extra, lets the user
 * play it back, and returns that path as a file URI string with RESULT_OK. Button listeners set up
 * in onCreate drive two boolean toggles, canRecording and mStartPlaying. Each toggle decides
 * whether the matching onRecord or onPlay call starts or stops a MediaRecorder or MediaPlayer. The
 * set...State helpers only switch view visibility so the shown buttons match the toggles. Recorder
 * and player live in nullable fields and are released on stop, on playback completion and in
 * onDestroy.
 */
package ru.rentazo.ukmobile.ui.task.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import java.io.File
import java.io.IOException

import ru.rentazo.ukmobile.databinding.ActivityAudioRecorderBinding

class MyAudioRecorderActivity : AppCompatActivity() {

    private var _binding: ActivityAudioRecorderBinding? = null

    /**
     * Throws until onCreate has inflated the layout, so no view helper may run before that.
     */
    private val binding
        get() = _binding!!

    private var filePath: String? = null

    /**
     * Performs the same finish check as buttonDone, for a button built in code instead of taken
     * from the layout.
     */
    inner class AcceptButton(ctx: Context): AppCompatButton(ctx) {
        private val clicker = OnClickListener {
            Log.e("TDD_", "canRecording ${canRecording}")
            // canRecording is true whenever no recording is running, so the path is returned only
            // once recording has been stopped or was never started.
            if(canRecording && filePath != null) {
                val fileUri = Uri.fromFile(File(filePath!!))
                val result = Intent()
                result.putExtra("filePath", fileUri.toString())
                this@MyAudioRecorderActivity.setResult(Activity.RESULT_OK, result)
                this@MyAudioRecorderActivity.finish()
            } else {
                Toast.makeText(activityContext, "Запись не завершена", Toast.LENGTH_SHORT).show()
            }

        }
        init {
            text = "Готово"
            setOnClickListener(clicker)
        }
    }

    private val activityContext = this




    private var mediaRecorder: MediaRecorder? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * True means the next onRecord call starts recording; false means a recording is running and
     * the next call stops it.
     */
    private var canRecording = true
    /**
     * True means the next onPlay call starts playback; the completion listener flips it back when
     * the file ends on its own.
     */
    private var mStartPlaying = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filePath = intent.getStringExtra("filePath")
        _binding = ActivityAudioRecorderBinding.inflate(layoutInflater)

        binding.recordAudioBtn.setOnClickListener {

            onRecord(canRecording)
            // startRecording leaves mediaRecorder null when prepare fails, so the toggle and the
            // visible buttons stay unchanged and the user can tap again.
            if (canRecording && mediaRecorder == null) return@setOnClickListener

            if (canRecording) {
                setCanStopRecordState()
            } else if (!canRecording) {
                setCanRecordState()
            }

            // Flipped only after a start or stop went through, keeping it in step with the visible
            // button.
            canRecording = !canRecording

        }

        binding.stopRecordAudioBtn.setOnClickListener {
            onRecord(canRecording)


            if (canRecording) {
                setCanStopRecordState()
            } else if (!canRecording) {
                setCanRecordState()
                // Runs after setCanRecordState so the microphone image that call showed is hidden
                // again in favour of the audio-file image and playback controls.
                setCanPlayResultState()
            }

            canRecording = !canRecording
        }

        binding.playAudioBtn.setOnClickListener {
            if (filePath != null) {
                onPlay(mStartPlaying)
                // Same failure check as for recording: startPlaying leaves mediaPlayer null when
                // loading the file fails.
                if (mStartPlaying && mediaPlayer == null) return@setOnClickListener

                if (mStartPlaying) {
                    setCanStopPlayingResult()
                } else if (!mStartPlaying) {
                    setCanPlayResultState()
                }

                mStartPlaying = !mStartPlaying
            } else {
                Toast.makeText(activityContext, "Сначала выполните запись", Toast.LENGTH_SHORT)
                    .show()
            }
        }


        // Visible only while playback runs, so onPlay here releases the player and the toggle
        // returns to true.
        binding.stopPlayingAudioBtn.setOnClickListener {
            if (filePath != null) {
                onPlay(mStartPlaying)

                if (mStartPlaying) {
                    setCanStopPlayingResult()
                } else if (!mStartPlaying) {
                    setCanPlayResultState()
                }

                mStartPlaying = !mStartPlaying
            } else {
                Toast.makeText(activityContext, "Сначала выполните запись", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // For example, a tap while recording (canRecording false) only shows a toast; after the
        // stop tap it is true and the path is returned.
        binding.buttonDone.setOnClickListener {
            if(canRecording && filePath != null) {
                val fileUri = Uri.fromFile(File(filePath!!))
                val result = Intent()
                result.putExtra("filePath", fileUri.toString())
                this@MyAudioRecorderActivity.setResult(Activity.RESULT_OK, result)
                this@MyAudioRecorderActivity.finish()
            } else {
                Toast.makeText(activityContext, "Запись не завершена", Toast.LENGTH_SHORT).show()
            }
        }

        setCanRecordState()
        setContentView(binding.root)
    }

    private fun onPlay(start: Boolean) = if (start) {
        startPlaying()
    } else {

        stopPlaying()
    }

    /**
     * prepare loads the file synchronously before start, and the player is stored in mediaPlayer
     * only when apply completes.
     */
    private fun startPlaying() {
        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(filePath)
                prepare()
                start()

                // Resets the screen when the file plays to the end, mirroring a tap on the
                // stop-playing button, so the next play tap starts a new player.
                setOnCompletionListener {
                    setCanPlayResultState()
                    release()
                    mediaPlayer = null
                    mStartPlaying = !mStartPlaying
                }

            } catch (e: IOException) {
                Log.e("TDD_", "prepare() failed")
                release()
                Toast.makeText(activityContext, "Не удалось воспроизвести запись", Toast.LENGTH_SHORT).show()
                // Returns from startPlaying itself, because apply is inline, so the released
                // player is never assigned to mediaPlayer.
                return
            }
        }

    }

    private fun setCanRecordState() {
        binding.microphoneImg.visibility = View.VISIBLE
        binding.recordAudioBtn.visibility = View.VISIBLE
        binding.stopRecordAudioBtn.visibility = View.GONE
    }

    private fun setCanStopRecordState() {
        binding.recordAudioBtn.visibility = View.GONE
        binding.stopRecordAudioBtn.visibility = View.VISIBLE
    }

    private fun setCanPlayResultState() {
        binding.microphoneImg.visibility = View.GONE
        binding.audioFileImg.visibility = View.VISIBLE

        binding.playAudioBtn.visibility = View.VISIBLE
        binding.stopPlayingAudioBtn.visibility = View.GONE

        binding.buttonDone.visibility = View.VISIBLE
    }

    private fun setCanStopPlayingResult() {
        binding.playAudioBtn.visibility = View.GONE
        binding.stopPlayingAudioBtn.visibility = View.VISIBLE
    }

    private fun stopPlaying() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    // Запуск или остановка записи
    private fun onRecord(start: Boolean) = if (start) {
        startRecording()
    } else {
        stopRecording()
    }

    private fun startRecording() {
        mediaRecorder = MediaRecorder().apply {
            // MediaRecorder needs the audio source before the output format and the encoder after
            // it; prepare must then succeed before start.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(filePath)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            try {
                prepare()
            } catch (e: IOException) {
                Log.e("TDD_", "prepare() failed")
                release()
                Toast.makeText(activityContext, "Не удалось начать запись", Toast.LENGTH_SHORT).show()
                // As in startPlaying, this return leaves startRecording, so mediaRecorder is not
                // assigned the released recorder.
                return
            }

            start()
        }
    }


    private fun stopRecording() {

        mediaRecorder?.apply {
            try {
                // stop throws a RuntimeException when no valid audio was captured, such as after a
                // very short recording; the recorder is released either way.
                stop()
            } catch (e: RuntimeException) {
                Log.e("TDD_", "stop() failed")
            }
            release()
        }

        mediaRecorder = null
        Toast.makeText(this, "Запись остановлена", Toast.LENGTH_SHORT).show()
    }

    /**
     * Frees a recorder or player still held when the activity closes mid-recording or
     * mid-playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaRecorder?.release()
        mediaRecorder = null

        mediaPlayer?.release()
        mediaPlayer = null

    }
}
