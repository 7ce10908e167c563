/*
 * Shows a single message in e_commerce_fragment_empty. newInstance stores the text in the
 * arguments under "message", and onCreateView reads it back from there. Because the text lives in
 * the arguments, it survives recreation.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavia.module_e_commerce.R

/** An empty list page: shows the message it was made with. */
class E_C_EmptyListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.e_commerce_fragment_empty, container, false)
        // If the fragment was built without newInstance, there are no arguments. The text is then
        // set to null, and the TextView shows nothing.
        view.findViewById<TextView>(R.id.tv_empty).text = arguments?.getString("message")
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(message: String) = E_C_EmptyListFragment().apply {
            arguments = Bundle().apply { putString("message", message) }
        }
    }
}
