/*
 * Shows the locally stored kaomoji history as a single-column list that is read from
 * AppHistoryData once, when the view is built. An empty list shows a placeholder text instead. The
 * list is laid out in reverse, so its last entry appears at the top.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppHistoryData
import com.google.android.material.transition.MaterialSharedAxis

class AppHistoryFragment : Fragment() {
    private lateinit var mView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView : TextView
    var isScrollViewOnTop = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both transitions slide along the X axis with forward set to false, so entering and
        // leaving both use the backward direction.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.v6_app_fragment_history, container, false)
        recyclerView = mView.findViewById(R.id.history_recyclerView)
        emptyTextView = mView.findViewById(R.id.history_empty_textview)
        // Nested scrolling is off, so this RecyclerView does not pass its scroll events to an
        // enclosing scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        val historyData = AppHistoryData.newInstance()
        // The history is read only here, so entries added later appear only after the view is
        // created again.
        val list: List<TextKaomoji> = historyData.getList(requireContext())
        if (list.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
            emptyTextView.visibility = View.INVISIBLE
        }
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // With reverseLayout, position 0 is drawn at the bottom: for a list [a, b, c] the screen
        // shows c, b, a from top to bottom.
        staggeredGridLayoutManager.reverseLayout = true
        val adapter =
            HistoryRecyclerViewAdapter(requireContext(), list)
        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.isFocusable = false
        recyclerView.adapter = adapter
        return mView
    }

    override fun onStart() {
        super.onStart()
    }

}
