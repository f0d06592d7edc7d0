/*
 * Shows the selectable languages in a RecyclerView whose list comes from LanguageViewModel's live
 * data. Each time that data emits, a new adapter is built, given the selection listener and the
 * code ConfigManager currently holds. Choosing a language saves and applies its code, then starts
 * BetsWallHomeActivity again and finishes the host. The fragment also registers itself with
 * AdsManager and sets its analytics page type when its view is created.
 */
package com.company.betswall.language

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import navigation.AdsManager
import navigation.AnalyticsScreen
import com.company.betswall.BetsWallHomeActivity
import com.company.betswall.ui.base.BaseFragment
import app.ads.ConfigManager
import app.language.Language
import app.language.LanguageAdapter
import app.language.LanguageSelectionListener
import app.language.LanguageViewModel
import com.company.betswall.R

class LanguageFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private val languageSelectionListener: LanguageSelectionListener = object : LanguageSelectionListener {
        // The code is saved before it is applied, so the restarted home screen reads the new
        // value.
        override fun onLanguageSelected(language: Language) {
            ConfigManager.saveLanguage(language.code)
            ConfigManager.applyLanguage(language.code)
            // The home screen starts again in the new language; its start hands the language on
            // to the service and to the push topics.
            activity?.let {
                it.startActivity(Intent(it, BetsWallHomeActivity::class.java))
                it.finish()
            }
        }
    }
    private val viewModel: LanguageViewModel by viewModels()

    companion object {
        fun createInstance(): LanguageFragment = LanguageFragment()
    }

    override fun getFragmentTag(): (String) = "Language Fragment"

    override fun getScreenName(): String = "Language Fragment"

    override fun shouldTrackScreen(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_language

    /**
     * This assumes the host is BetsWallHomeActivity with an action bar; otherwise the cast or the
     * !! throws.
     */
    override fun onLayoutReady() {
        (activity as BetsWallHomeActivity).supportActionBar!!.setTitle(getString(R.string.language_selection))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        AdsManager.getActivity().setCurrentFragment(this)
        pageType = AnalyticsScreen.MOST_PLAYED_ODDS

        recyclerView = fragmentView.findViewById(R.id.language_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(fragmentView.context)
        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed. Each
        // emission replaces the whole adapter.
        viewModel.liveData.observe(viewLifecycleOwner) { list -> setupAdapter(list) }

        return fragmentView
    }

    private fun setupAdapter(list: List<Language>?) {
        val context = requireContext()
        val currentCode = ConfigManager.getLanguage()
        // A null list from the live data throws here.
        recyclerView.adapter = LanguageAdapter(context, list!!, languageSelectionListener, currentCode)
    }

    override fun handleNavigateUp(): Boolean {
        AdsManager.getActivity()
        // Returns true to report that the up navigation was handled here, after AdsManager has
        // gone back one step.
        AdsManager.goBack(1, this)
        return true
    }
}
