/*
 * Entry screen of the store signup. It tints the status bar and toolbar beige and offers two
 * exits. Sign up posts a navigation action to the view model instead of navigating directly.
 * Suggesting a store opens the contact form preset to the store-suggestion topic.
 */
package com.app.tgtg.activities.alrivel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat as ContextCompat2
import app.event.Event
import app.feedback.reasons.ContactTopic
import app.signup.BaseFragment
import app.util.setOnClick
import app.util.setStatusBarColor
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData

class AlriVelIntroFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.store_signup_main_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBarColor(
            requireActivity().window,
            requireActivity(),
            R.color.background_beige
        )
        toolBar.setBackgroundColor(
            ContextCompat2.getColor(
                requireContext(),
                R.color.background_beige
            )
        )

        val signUpButton = view.findViewById<View>(R.id.signUpButton)
        signUpButton.setOnClick {
            // The action id is wrapped in an Event and set on navigationEvent; an observer of that
            // event, such as the one in AlriVelActivity, performs the move.
            viewModel.navigationEvent.value = Event(R.id.action_alriVelMainFragment_to_alriVelNameFragment)
        }
        val suggestStoreBtn = view.findViewById<View>(R.id.suggestStoreBtn)
        suggestStoreBtn.setOnClick {
            Log.d("AlriVelMainFragment", "store suggest click")
            val entryData = ContactUsEntryData(reason = ContactTopic.STORE_SUGGESTION)
            val hostActivity = activity as Activity
            val intent = Intent(hostActivity, ContactUsActivity::class.java)
            intent.putExtra("entryData", entryData)
            // This is started on the host activity rather than on the fragment, so the result for
            // request code 1000 goes to the activity's onActivityResult.
            hostActivity.startActivityForResult(intent, 1000)
            // The right-to-left slide pairs with the left-to-right slide that AlriVelActivity
            // plays on back.
            hostActivity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }
    }
}
