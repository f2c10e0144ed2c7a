/*
 * Shows a notifications screen whose only setup is the toolbar: a fixed "Notifications" title and
 * a back button that runs the superclass back handling.
 */
package com.tt.magicmaze.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tt.magicmaze.databinding.ActivityNotificationBinding

class NotificationActivity : AppCompatActivity() {

    lateinit var binding: ActivityNotificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()


    }

    private fun setupToolbar() {
        binding.toolbar.title.text = "Notifications"
        binding.toolbar.backBtn.setOnClickListener {
            super.onBackPressed()
        }
    }
}
