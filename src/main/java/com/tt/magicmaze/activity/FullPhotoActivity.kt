/*
 * Shows one image full screen, loading the "profile_picture" intent extra with Glide into the
 * image view and showing the logo drawable while it loads.
 */
package com.tt.magicmaze.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.tt.magicmaze.R
import com.tt.magicmaze.databinding.ActivityFullPhotoBinding

class FullPhotoActivity : AppCompatActivity() {

    lateinit var binding: ActivityFullPhotoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFullPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Glide.with(applicationContext).load(intent.getStringExtra("profile_picture")).placeholder(
            R.drawable.magic_maze_logo).into(binding.fullImage)
    }
}
