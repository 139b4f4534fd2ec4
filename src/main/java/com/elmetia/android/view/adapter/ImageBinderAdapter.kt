/*
 * Data binding calls setImageUrl for each ImageView whose layout sets imageUrl, passing its
 * context and URL onward.
 */
package com.elmetia.android.view.adapter

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.b_2

object ImageBinderAdapter {

    @JvmStatic
    @BindingAdapter("imageUrl")
    fun setImageUrl(view: ImageView, url: String) {
        val context = view.context!!
        b_2.t(context).u(url)
            .D0(view)
    }
}
