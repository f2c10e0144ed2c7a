/*
 * Hosts the main screen: a toolbar, a bottom navigation bar that switches between the home and
 * profile fragments, and a button that opens CreateMemoriesActivity. onCreate inflates the binding
 * first because setupToolbar and every listener reach their views through it. It then shows the
 * home fragment. The cached profile_picture value feeds both the toolbar avatar and the full-photo
 * screen.
 */
package com.tt.magicmaze

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tt.magicmaze.activity.CreateMemoriesActivity
import com.tt.magicmaze.activity.FullPhotoActivity
import com.tt.magicmaze.activity.NotificationActivity
import com.tt.magicmaze.activity.SearchActivity
import com.tt.magicmaze.databinding.ActivityMainBinding
import com.tt.magicmaze.fragment.HomeFragment
import com.tt.magicmaze.fragment.ProfileFragment
import com.tt.magicmaze.utils.MyFunctions

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        // Shows HomeFragment at start, before any navigation item is tapped.
        setFragment(0)

        binding.bottomNavigationView.setOnNavigationItemSelectedListener (navListener)

        binding.fab.setOnClickListener{
            startActivity(Intent(applicationContext, CreateMemoriesActivity::class.java))
        }

    }

    /**
     * Maps 0 to a new HomeFragment and 1 to a new ProfileFragment, then replaces whatever is in
     * fragment_container. Callers must pass 0 or 1, because any other index reaches the non-null
     * assertion with no fragment chosen.
     */
    private fun setFragment(index: Int){
        var fragmentChoice: Fragment? = null

        when (index){
            0 -> fragmentChoice = HomeFragment()
            1 -> fragmentChoice = ProfileFragment()
        }

        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragmentChoice!!,"" )
        fragmentTransaction.commit()
    }

    private fun setupToolbar() {

        // The picture value is read only once, here, when the activity is created.
        Glide.with(applicationContext)
            .load(MyFunctions.getSharedPrefs(applicationContext, "profile_picture", ""))
            .placeholder(R.drawable.magic_maze_logo)
            .into(binding.toolbar.profilePicture)

        binding.toolbar.search.setOnClickListener {
            startActivity(Intent(applicationContext, SearchActivity::class.java))
        }

        binding.toolbar.notification.setOnClickListener {
            startActivity(Intent(applicationContext, NotificationActivity::class.java))
        }

        binding.toolbar.profilePicture.setOnClickListener {
            startActivity(Intent(applicationContext, FullPhotoActivity::class.java).putExtra("profile_picture", MyFunctions.getSharedPrefs(applicationContext, "profile_picture", "")))
        }
    }


    /**
     * Returns true for every item, including ids other than home and profile, so each tap is
     * accepted as the selection.
     */
    private val navListener = BottomNavigationView.OnNavigationItemSelectedListener {
        when(it.itemId){
            R.id.home -> {
                setFragment(0)
                return@OnNavigationItemSelectedListener true
            }

            R.id.profile ->{
                setFragment(1)
                return@OnNavigationItemSelectedListener true
            }
        }

        return@OnNavigationItemSelectedListener true
    }

}
