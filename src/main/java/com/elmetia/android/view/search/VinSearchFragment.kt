/*
 * Shows a VIN entry field, checks what was typed, and then starts a vehicle lookup, a login or an
 * upgrade flow depending on the user's account state. The VIN is kept in mVin, which is seeded
 * from the fragment arguments in onCreate, replaced by saved state in onActivityCreated and
 * written back into the field by restoreFields on every onResume. The search key on the keyboard
 * calls loginOrSearch, which first runs validateForm; validateForm copies the field text into
 * mVin, so every later step sends what was actually typed. searchParamsBundle packages mVin under
 * ARG_VIN_NUMBER, the same key used by arguments and saved state.
 */
package com.elmetia.android.view.search

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.elmetia.android.BVApplication
import com.elmetia.android.MainActivity
import com.elmetia.android.R
import com.elmetia.android.utils.PermissionUtils
import com.elmetia.android.utils.TrackUtils
import com.elmetia.android.utils.Utils
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import d.c.a.a.c.a as Validation

class VinSearchFragment : BaseSearchFragment() {

    private var mVin: String? = null

    /**
     * Only a form that passes validation goes further. With an account, a free user is shown the
     * pay wall with searchParamsBundle, for example type "vehicle_report" plus the VIN, and any
     * other user goes on to validateFCRAAcceptance. Without an account, the login is launched with
     * the upper-cased VIN if PermissionUtils.userHasAccount is true, otherwise the upgrade screen
     * opens.
     */
    override fun loginOrSearch() {
        if (validateForm()) {
            if (PermissionUtils.getAccount(s()) != null) {
                if (PermissionUtils.isFreeUser(requireContext())) {
                    showPayWall(searchParamsBundle())
                } else {
                    validateFCRAAcceptance()
                }
            } else {
                val mainActivity = s() as MainActivity?
                if (PermissionUtils.userHasAccount(mainActivity)) {
                    // mVin is non-null here because validateForm has just set it from the field
                    // text.
                    val username = mVin!!.toUpperCase()
                    mainActivity!!.launchLoginAfterSearch(
                        1,
                        "vehicle_report",
                        username
                    )
                } else {
                    Utils.launchUpgradeAccount(
                        requireActivity() as AppCompatActivity, null, true,
                        TrackUtils.getAnalyticsLabel("vehicle_report"), "vehicle_report"
                    )
                }
            }
        }
    }

    /**
     * Runs after onCreate, so a saved VIN takes precedence over the one passed in the arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            mVin = savedInstanceState.getString(ARG_VIN_NUMBER)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        if (arguments != null) {
            // Arguments come from newInstance and may hold a null VIN.
            mVin = requireArguments().getString(ARG_VIN_NUMBER)
        }
        // The fragment instance is kept across configuration changes, so mVin also survives them.
        retainInstance = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Existing items are cleared so only the items from search_vin are shown.
        menu.clear()
        inflater.inflate(R.menu.search_vin, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_search_vin, container, false)
    }

    /**
     * Only the help item is handled here; every other item is passed to the superclass, and its
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        val itemId = item.itemId
        if (itemId == R.id.action_help) {
            TrackUtils.sendGAEvent(
                s(),
                getString(R.string.ga_category_menu),
                getString(R.string.ga_action_click),
                getString(R.string.ga_label_help),
                null,
                null
            )
            val mainActivity = s() as MainActivity?
            mainActivity!!.showHelpDialog()
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * Restoring fields and tracking the screen happen on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(getString(R.string.title_fragment_search_vin))
        restoreFields()
        trackSearch()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_VIN_NUMBER, mVin)
    }

    /**
     * Sets up the VIN field: tints its background with text_color, limits the input and connects
     * the keyboard and text listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireView()
            .findViewById(R.id.vinEditText) as TextInputEditText)
            .background
            .setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.text_color),
                PorterDuff.Mode.SRC_ATOP
            )

        // Upper-case input, limited to the 17 characters of a VIN
        (requireView()
            .findViewById(R.id.vinEditText) as TextInputEditText).filters =
                arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(17))

        (requireView()
            .findViewById(R.id.vinEditText) as TextInputEditText).setOnEditorActionListener { v, actionId, event ->
            var handled = true
            // Returns true only for the search action, so other editor actions keep their default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loginOrSearch()
            } else {
                handled = false
            }
            handled
        }

        (requireView()
            .findViewById(R.id.vinEditText) as TextInputEditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Clears a shown error as soon as the field holds any text. Emptying the field leaves
            // an existing error in place.
            override fun afterTextChanged(s: Editable) {
                val editText =
                    requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).editText
                if (editText!!.text.isNotEmpty()) {
                    if (requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).error !=
                        null
                    ) {
                        requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).error =
                            null
                    }
                }

            }
        })

    }

    /**
     * Used by validateForm both before checking and after a successful check.
     */
    override fun resetErrors() {
        requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).error = null
        requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).isErrorEnabled = false
    }

    /**
     * The field is first emptied and then the stored VIN is appended upper-cased, so it holds
     * exactly that value. A null or empty mVin leaves the field untouched.
     */
    override fun restoreFields() {
        if (requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout) != null) {
            if (requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).editText !=
                null
            ) {
                if (!mVin.isNullOrEmpty()) {
                    requireView()
                        .findViewById<TextInputLayout>(R.id.vinTextInputLayout)
                        .editText!!.setText("")
                    requireView()
                        .findViewById<TextInputLayout>(R.id.vinTextInputLayout)
                        .editText!!.append(mVin!!.toUpperCase())
                }
            }
        }
    }

    /**
     * Sends the click event first, then starts the lookup only when Utils.isConnected reports a
     * connection. Otherwise it stops after the event.
     */
    override fun search() {
        TrackUtils.sendGAEvent(
            s(),
            getString(R.string.ga_category_button),
            getString(R.string.ga_action_click),
            getString(R.string.ga_label_search_vin_lookup),
            null,
            null
        )
        val mainActivity = s() as MainActivity?
        if (Utils.isConnected(mainActivity!!, mainActivity.coordinatorLayout, mainActivity.anchorView)) {
            mainActivity.searchVinNumber(mVin)
        }
    }

    /**
     * The "type" value matches the label used for login and upgrade in loginOrSearch.
     */
    override fun searchParamsBundle(): Bundle {
        val args = Bundle()
        args.putString(
            "type",
            "vehicle_report"
        )
        args.putString(ARG_VIN_NUMBER, mVin)
        return args
    }

    fun setVinNumber(vinNumber: String?) {
        // A null VIN stays null. toUpperCase uses the default locale.
        mVin = vinNumber?.toUpperCase()
    }

    /**
     * The tracker may be null, in which case nothing is sent. Any exception is logged, so
     * analytics failures cannot interrupt onResume.
     */
    override fun trackSearch() {
        try {
            val application =
                requireActivity().application as BVApplication
            val tracker = application.tracker
            tracker?.let {
                it.setScreenName(getString(R.string.ga_screen_name_search_vin))
                it.send(HitBuilders.ScreenViewBuilder().build())
            }
        } catch (e: Exception) {
            Utils.logError(
                TAG,
                "An exception has occurred while tracking vin lookup analytics",
                e
            )
        }
    }

    /**
     * Hides the keyboard and clears old errors, then reads the field into mVin and runs two checks
     * in sequence. The result is !cancel. Because cancel is only ever set to true, a failure in
     * either check makes the form invalid even if a later step sets isValid to true.
     */
    override fun validateForm(): Boolean {
        var isValid = false
        hideKeyboard()

        // Reset errors.
        resetErrors()

        var cancel = false
        var focusView: View? = null

        // Converting Editable to a String never gives null, so the mVin!! below holds.
        mVin = requireView()
            .findViewById<TextInputLayout>(R.id.vinTextInputLayout)
            .editText!!.text.toString()

        // Check that a VIN was entered.
        Validation.b(mVin!!)
            .e()
            .c {
                isValid = true
                resetErrors()
                focusView =
                    requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout)
            }
            .a {
                isValid = false
                requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).isErrorEnabled =
                true
                requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).error =
                    getString(R.string.validation_required_field)
                focusView =
                    requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout)
                cancel = true
            }
            .d()

        // Check for a valid Vin #.
        try {
            // An exception from Utils.isVinValid is handled like an invalid VIN: the same error
            // text is shown, cancel is set and the error is logged.
            if (Utils.isVinValid(mVin)) {
                isValid = true
                resetErrors()
                focusView =
                    requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout)
            } else {
                isValid = false
                requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).isErrorEnabled =
                true
                requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).error =
                    getString(R.string.validation_invalid_vin)
                focusView =
                    requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout)
                // For example, if the first check passes but Utils.isVinValid returns false,
                // cancel becomes true and validateForm returns false.
                cancel = true
            }
        } catch (e: Exception) {
            isValid = false
            requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).isErrorEnabled =
            true
            requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout).error =
                getString(R.string.validation_invalid_vin)
            focusView = requireView().findViewById<TextInputLayout>(R.id.vinTextInputLayout)
            cancel = true
            Log.e(TAG, "Error validating VIN", e)
        }

        // Every branch of the VIN check assigns focusView, so it is non-null whenever cancel is
        // true.
        if (cancel) {
            // There was an error; don't attempt login and
            // focus the first form field with an error.
            focusView!!.requestFocus()
        } else {
            // Reset errors.
            resetErrors()
        }
        isValid = !cancel
        return isValid
    }

    companion object {
        private val TAG = VinSearchFragment::class.java.simpleName

        /**
         * The [ARG_VIN_NUMBER] fragment argument.
         */
        const val ARG_VIN_NUMBER = "vin_number"

        /**
         * Creates a new instance of [VinSearchFragment] with the
         * specified [ARG_VIN_NUMBER]
         *
         * @param vinNumber the vin to use when searching
         * @return A new instance of fragment [VinSearchFragment].
         */
        @JvmStatic
        fun newInstance(vinNumber: String?): VinSearchFragment {
            // The VIN travels in the arguments bundle, which onCreate reads. It is not upper-cased
            // here, unlike in setVinNumber.
            val fragment =
                VinSearchFragment()
            val args = Bundle()
            args.putString(ARG_VIN_NUMBER, vinNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
