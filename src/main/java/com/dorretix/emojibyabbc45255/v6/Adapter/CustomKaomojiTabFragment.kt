/*
 * A bottom-sheet fragment that shows one category of custom kaomoji, chosen by an int position.
 * newInstance stores the position in the arguments bundle, onCreate reads it back, and
 * onCreateView inflates the layout and builds the grid from that category's data. Because of this,
 * the position has to be read before the view is created. Category 4 uses two columns and every
 * other category uses four.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.data.KaomojiData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CustomKaomojiTabFragment : BottomSheetDialogFragment() {

    var position: Int = 0
    private lateinit var recyclerView: RecyclerView
    var adapter: CustomKaomojiRecyclerViewAdapter? = null
    private lateinit var mView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the position stays at 0, which selects the first category.
        arguments?.let {
            position = requireArguments().getInt(ARG_POSITION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = LayoutInflater.from(context).inflate(R.layout.fragment_favorite_include_bottomsheet_customkaomoji_viewpager_layout_customkaomoji_tab_layout, container, false)
        initrecyclerview()
        return mView
    }

    private fun initrecyclerview() {
        //settings for recycler view
        recyclerView = mView.findViewById(R.id.customkaomoji_recyclerView)
        val activity = requireActivity()
        // The data for this position comes from KaomojiData. The activity is handed to the adapter
        // so that a tap can reach its EditText.
        val dataSet = KaomojiData.getCustomKaomojiArray(mView.context, position)
        adapter = CustomKaomojiRecyclerViewAdapter(activity, dataSet, position )
        // For example, position 4 gives a 2-column grid, while position 0 or 3 gives a 4-column
        // grid.
        if (position == 4) {
            recyclerView.layoutManager = GridLayoutManager(mView.context, 2)
        } else {
            recyclerView.layoutManager = GridLayoutManager(mView.context, 4)
        }
        recyclerView.adapter = adapter
        // The position is kept as the view's tag, so the category can be read back from the
        // RecyclerView itself.
        recyclerView.tag = position
    }

    companion object {
        private const val ARG_POSITION = "customkaomojiposition"

        @JvmStatic
        fun newInstance(position: Int): CustomKaomojiTabFragment {
            val fragment = CustomKaomojiTabFragment()
            val args = Bundle()

            args.putInt(ARG_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
