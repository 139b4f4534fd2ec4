/*
 * Shows one table-of-contents entry of a report as a list row and passes taps on it to the hosting
 * ReportActivity. The activity is taken from the row's context when the holder is built. Its
 * PARAM_REPORT_TYPE extra sets the background offset in bind and the first child that
 * removeActiveState resets. bind fills the icon, title and a count or lock marker from a
 * TOCSection.
 */
package com.elmetia.android.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elmetia.android.R
import com.elmetia.android.utils.Utils
import com.elmetia.android.view.bean.TOCSection
import com.elmetia.android.view.report.ReportActivity

class TOCSectionViewHolder(view:View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    companion object
    {
        private val TAG = TOCSectionViewHolder::class.java.simpleName
    }

    private val imageView: ImageView = view.findViewById<View>(R.id.image_view_section) as ImageView
    private val textViewTitle: TextView = view.findViewById(R.id.text_view_title)

    private val imageViewLock: ImageView = view.findViewById(R.id.image_view_lock)

    private val layoutCount: LinearLayout = view.findViewById(R.id.layout_count)
    private val textViewCount: TextView = view.findViewById(R.id.text_view_count)

    private var parent: ViewGroup? = null
    private var currentItem: TOCSection? = null
    /**
     * True for 500 ms after a tap is handled, which makes onClick ignore further taps.
     */
    private var clicked: Boolean = false
    private var section: ConstraintLayout? = null
    /**
     * This cast runs at construction and throws if the row's context is anything other than a
     * ReportActivity.
     */
    val reportTOCActivity: ReportActivity = view.context as ReportActivity

    init
    {
        view.setOnClickListener(this)
    }

    /**
     * Resets every child of parent except the given view to the plain rounded selector, starting
     * at child 1, or at child 4 for reverse_phone_report. Each visited child must be a ViewGroup,
     * and its first child takes the background.
     */
    private fun removeActiveState(view: View)
    {
        val reportType = reportTOCActivity.intent.extras?.getString("PARAM_REPORT_TYPE")
        var index = 1

        if (reportType.equals("reverse_phone_report", true))
            index = 4

        val size = parent!!.childCount
        while (index < size) {
            val result = parent?.getChildAt(index)
            if (result != view)
            {
                (result as ViewGroup).getChildAt(0).setBackgroundResource(R.drawable.selector_round_corners_new_design)
            }

            ++index
        }
    }

    fun bind(`object`: Any?, position: Int)
    {
        // See if we can bind the object to a specific class in our model
        //
        try
        {
            currentItem = `object` as TOCSection

            val reportType = reportTOCActivity.intent.extras?.getString("PARAM_REPORT_TYPE")

            // For detailed_person_report the stripe pattern is shifted by one row, so position 0
            // gets the background chosen for 1.
            if (reportType.equals("detailed_person_report", true))
                this.itemView.setBackgroundResource(Utils.getOddOrEvenBackgroundDrawableResource(position + 1))
            else
                this.itemView.setBackgroundResource(Utils.getOddOrEvenBackgroundDrawableResource(position))

            if (currentItem != null)
            {
                if (currentItem!!.imageResource != 0)
                {
                    imageView!!.setImageResource(currentItem!!.imageResource)
                    imageView!!.visibility = View.VISIBLE
                }
                else
                {
                    imageView.visibility = View.GONE
                }

                textViewTitle.text = currentItem!!.title

                val count = currentItem!!.count

                // A count of -1 hides both the count and the lock, whatever the lock state. Zero
                // or more shows the number when unlocked and the lock icon when locked. A count
                // below -1 matches no branch and leaves both views as they were.
                if (
                    (currentItem!!.isLocked || !currentItem!!.isLocked) &&  count == -1
                ) {
                    layoutCount.visibility = View.GONE
                    imageViewLock.visibility = View.GONE
                } else if (!currentItem!!.isLocked && count > -1) {
                    textViewCount!!.text = count.toString()
                    layoutCount.visibility = View.VISIBLE
                    imageViewLock.visibility = View.GONE
                } else if (currentItem!!.isLocked && count > -1) {
                    layoutCount.visibility = View.GONE
                    imageViewLock.visibility = View.VISIBLE
                }
            }
        }
        catch (exception: Exception)
        {
            Utils.logError(TAG, "An error has occurred binding ${TOCSection::class.java.simpleName} data", exception)
        }
    }

    override fun onClick(v: View)
    {
        // Avoid double tapping
        //
        if (clicked)
            return

        clicked = true
        // The reset is posted to the view, so it runs on the main thread after 500 ms.
        v.postDelayed({ clicked = false }, 500)

        (v.context as ReportActivity).handleTapOnSection(adapterPosition)
    }

} // End class
