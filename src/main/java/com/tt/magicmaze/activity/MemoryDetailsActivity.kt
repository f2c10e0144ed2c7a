/*
 * Shows one memory fetched from the server by the id passed in the intent, and plays its
 * background music when the response carries a URL. getMemory posts the request, and its success
 * callback runs setData. setData fills the views and, for a non-null bgm_url, shows a headphone
 * dialog and calls initAudioPlayer. That player's asynchronous prepare ends in the prepared
 * listener, which reveals the play button and starts the updateSeekBar refresh loop. The play
 * button, seek bar and refresh loop all act on the shared mediaPlayer, and isAudioPrepared gates
 * them until prepare finishes and again after clearMediaPlayer runs in onDestroy.
 */
package com.tt.magicmaze.activity

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.prirerio.accnusalesrep.api.APIClient
import com.tt.magicmaze.R
import com.tt.magicmaze.databinding.ActivityMemoryDetailsBinding
import com.tt.magicmaze.model.GetMemoryDetailsResponse
import com.tt.magicmaze.utils.MyFunctions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MemoryDetailsActivity : AppCompatActivity() {

    lateinit var binding: ActivityMemoryDetailsBinding
    var memoryID = ""
    var memoryName = ""
    var seekBar: SeekBar?=null
    /**
     * Created eagerly so the click handler, seek listener and onDestroy have a player even when no
     * music URL arrives.
     */
    var mediaPlayer = MediaPlayer()
    private var isAudioPrepared = false
    /**
     * Records at drag start whether audio was playing, so onStopTrackingTouch resumes only in that
     * case.
     */
    private var wasPlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMemoryDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes the string "null", since toString is called on a nullable
        // String, and that string is then sent as memory_id.
        memoryID = intent.getStringExtra("memory").toString()
        memoryName = intent.getStringExtra("memory_name").toString()

        setupToolbar()
        getMemory()
        binding.playPauseBtn.setOnClickListener {
            if(mediaPlayer.isPlaying){
                pauseAudio()
            } else {
                playAudio()
            }
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The refresh loop also sets progress, which reaches this callback with fromUser
                // false, so only user drags seek. Progress is in milliseconds because
                // updateSeekBar sets max to the duration, so it goes straight to seekTo.
                if (fromUser) {
                    mediaPlayer.seekTo(progress)
                    binding.currentDuration.text = formatTime(progress)
                }
            }

            // Playback is paused while dragging so the position does not jump during the drag;
            // onStopTrackingTouch resumes it if it was playing.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                wasPlaying = mediaPlayer.isPlaying
                if(wasPlaying){
                    mediaPlayer.pause()
                }
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Resumes only once the player is prepared and only if it was playing when the
                // drag began, switching the icon back to pause to match.
                if(isAudioPrepared){
                    if(wasPlaying && !mediaPlayer.isPlaying){
                        mediaPlayer.start()
                        binding.playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24)
                    }
                }
            }
        })
    }


    private fun setupToolbar() {
        binding.toolbar.title.text = memoryName
        binding.toolbar.backBtn.setOnClickListener {
            super.onBackPressed()
        }
    }

    private fun getMemory() {
        // The shared loader is shown only if not already visible, and both callbacks cancel it.
        if (!MyFunctions.isLoaderShowing())
            MyFunctions.showLoader(this@MemoryDetailsActivity)

        val body: HashMap<String, Any?> = HashMap()
        body["memory_id"] = memoryID

        val call = APIClient.getClient().getMemoryDetails(body)
        call.enqueue(object : Callback<GetMemoryDetailsResponse> {
            override fun onResponse(
                call: Call<GetMemoryDetailsResponse>,
                response: Response<GetMemoryDetailsResponse>
            ) {
                MyFunctions.cancelLoader()
                // An unsuccessful HTTP status only hides the loader, with no message; a successful
                // one whose success flag is false shows the server's message.
                if (response.isSuccessful) {
                    val res = response.body()!!
                    if (res.success) {
                        setData(res.data)
                    } else
                        Toast.makeText(applicationContext, res.message, Toast.LENGTH_SHORT)
                            .show()
                }
            }

            override fun onFailure(call: Call<GetMemoryDetailsResponse>, t: Throwable) {
                MyFunctions.cancelLoader()
                Log.d("API failure", t.message.toString())
                Toast.makeText(
                    applicationContext,
                    "Something went wrong, please try again later",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    private fun setData(data: GetMemoryDetailsResponse.Data) {
        binding.apply {
            memoriesShortDesc.text = data.memory
            // With a null bgm_url neither the headphone dialog nor a new player is set up, and the
            // eagerly built player stays idle.
            if(data.bgm_url!=null) {
                showHeadset()
                initAudioPlayer(data.bgm_url)
            }
            // The logo is shown until the thumbnail has loaded.
            Glide.with(applicationContext)
                .load(data.memory_thumbnail)
                .placeholder(R.drawable.magic_maze_logo)
                .into(memoriesThumbnail)
            memoriesThumbnail.setOnClickListener {
                // The thumbnail URL goes to FullPhotoActivity under the "profile_picture" key.
                startActivity(Intent(applicationContext,FullPhotoActivity::class.java)
                    .putExtra("profile_picture",data.memory_thumbnail))
            }

            memoryWith.text = "Your Memories with ${data.friend_username} \uD83D\uDC9A"
            memoriesDescription.text = data.memory_description
        }
    }
    private fun showHeadset() {
        val builder = AlertDialog.Builder(this@MemoryDetailsActivity)
        val view: View = layoutInflater.inflate(R.layout.wear_headphones_item, null)
        builder.setView(view)
        // Not cancelable, so only the got_it button closes the dialog.
        builder.setCancelable(false)
        val headsetDialog = builder.create()
        headsetDialog.show()
        view.findViewById<Button>(R.id.got_it).setOnClickListener {
            headsetDialog.dismiss()
        }
    }
    private fun initAudioPlayer(url: String?) {
        // Replaces the player built at field initialisation, releasing that first instance.
        mediaPlayer.release()
        this.mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        // setDataSource can throw for a bad URL or state. The catch hides the loader and shows a
        // toast, leaving isAudioPrepared false, so seek resume stays off and the refresh loop
        // never starts.
        try {
            mediaPlayer.setDataSource(url)
            // Looping keeps isPlaying true at the end of the track, so the refresh loop keeps
            // updating.
            mediaPlayer.isLooping = true
            mediaPlayer.setOnPreparedListener {
                isAudioPrepared = true
                binding.totalDuration.text = formatTime(mediaPlayer.duration)
                updateSeekBar()
                binding.loader.visibility = View.GONE
                binding.playPauseBtn.visibility = View.VISIBLE
            }
            // prepareAsync returns at once, and the listener above runs once the stream is ready.
            mediaPlayer.prepareAsync()
        } catch (ex : Exception) {
            ex.printStackTrace()
            binding.loader.visibility = View.GONE
            Toast.makeText(applicationContext, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show()
        }
    }
    private fun playAudio(){
        try{
            mediaPlayer.start()
            binding.playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24)
        } catch (ex:Exception){
            ex.printStackTrace()
        }
    }
    private fun pauseAudio(){
        // The play icon is set even when nothing is playing, so the button shows play after every
        // tap here.
        binding.playPauseBtn.setImageResource(R.drawable.ic_baseline_play_circle_outline_24)
        if(mediaPlayer.isPlaying)
            mediaPlayer.pause()
    }
    private fun updateSeekBar() {
        // Max equals the duration in milliseconds, so seek bar progress maps one-to-one to player
        // positions.
        binding.seekBar.max = mediaPlayer.duration
        // The no-argument Handler binds to the looper of the calling thread.
        val handler = Handler()
        // The first run comes after 100 ms, then every 1000 ms.
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The runnable keeps rescheduling itself every second even while paused (only the
                // UI update is skipped), until clearMediaPlayer clears the flag.
                if (isAudioPrepared && mediaPlayer.isPlaying) {
                    val currentPosition = mediaPlayer.currentPosition
                    binding.currentDuration.text = formatTime(currentPosition)
                    binding.seekBar.progress = currentPosition
                }
                if (isAudioPrepared) handler.postDelayed(this, 1000)
            }
        }, 100)
    }
    private fun formatTime(timeInMillis: Int): String {
        // Integer division truncates, so 125,900 ms gives 125 s, shown as "02:05". Minutes are not
        // wrapped into hours, so 6,000,000 ms shows as "100:00".
        val seconds = timeInMillis / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    private fun clearMediaPlayer() {
        // Clearing the flag first stops the refresh loop. Through the short-circuit in its
        // condition, it also keeps the loop from reading the released player.
        isAudioPrepared = false
        try {
            // Stop happens only while playing; release happens in every state.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        } catch (ex: Exception) {
            // Any exception from a player in an invalid state is only printed, so destruction
            // still completes.
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearMediaPlayer()
    }

}
