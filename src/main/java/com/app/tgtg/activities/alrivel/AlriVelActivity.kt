package com.app.tgtg.activities.alrivel

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.alrivel.AlriVelViewModel
import app.events.observeEvent
import app.ui.BaseActivity
import com.app.tgtg.R

class AlriVelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.store_signup_view)
        findViewById<TextView>(R.id.tvToolbarTitle).text =
            resources.getString(R.string.join_tgtg_toolbar_title)
        setupToolbar()

        // setup navigation host
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.store_signup_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.join_tgtg_navigation)

        // start at the name step instead of the intro when the caller asks for it
        if (intent.getBooleanExtra("SKIP_INTRO", false)) {
            navGraph.setStartDestination(R.id.alriVelNameFragment)
        } else {
            navGraph.setStartDestination(R.id.alriVelMainFragment)
        }
        // The start destination must be set before setGraph, because the graph is applied with its
        // start destination at that point.
        navHostFragment.navController.setGraph(navGraph, null)

        // The steps name the next destination through the view model; the host applies it.
        ViewModelProvider(this)[AlriVelViewModel::class.java].navigationEvent.observeEvent(this) {
            navController.navigate(it)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the slide animation replaces the default back transition.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
