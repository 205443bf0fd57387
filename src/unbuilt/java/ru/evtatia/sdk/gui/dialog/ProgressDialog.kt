/*
 * Provides a non-cancelable progress dialog that shrinks its progress view away and then shows a
 * success or failure result, optionally with a fading caption. The companion functions add the
 * dialog under one fragment tag and return any instance already found under that tag instead of
 * creating another. Caption texts travel in the arguments bundle. The view binding exists only
 * between onCreateView and onDestroyView, so showSuccess and showFailure need a live view. When
 * the without-description flag is set, the caption switcher is left unconfigured and result texts
 * are skipped.
 */
package ru.evtatia.sdk.gui.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ViewSwitcher

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import ru.evtatia.sdk.gui.base.BaseNoTitleDialogFragment
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.gui.databinding.ProgressDialogBinding
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.text.TextCaption1View

class ProgressDialog : BaseNoTitleDialogFragment(), ViewSwitcher.ViewFactory {

    private var viewBinding: ProgressDialogBinding? = null
    /**
     * Using this outside that window throws IllegalArgumentException from requireNotNull.
     */
    private val binding: ProgressDialogBinding
        get() = requireNotNull(viewBinding)

    /**
     * Holds the running shrink animation so that a repeated hide or onDestroy can cancel it.
     */
    private var animator: ValueAnimator? = null

    /**
     * Read once from the arguments. A missing bundle or key gives false, which is the
     * showWithDescription case.
     */
    private val showWithoutDescription: Boolean by lazy {
        arguments?.getBoolean(KEY_SHOW_WITHOUT_DESCRIPTION) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setBackground()
        // Back press and outside touches do not close the dialog, so closing it is left to the
        // caller, for example through hide.
        isCancelable = false
        viewBinding = ProgressDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Fixes the window to the dimension resources, in pixels, each time the dialog starts.
        setDialogSize()
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment instance lives on.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDescription()
    }

    private fun setBackground() {
        dialog?.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.bg_rounded_20_essential
            )
        )
    }

    private fun setDialogSize() {
        val width = resources.getDimensionPixelSize(R.dimen.progress_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.progress_dialog_height)
        dialog?.window?.setLayout(width, height)
    }

    private fun setupDescription() {
        // Without a description, the switcher gets no factory, animations or text.
        if (showWithoutDescription) return
        val text = binding.description
        // The factory must be set first so the switcher can create its child text views through
        // makeView before setText uses them.
        text.setFactory(this)
        val inAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        val outAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
        // These fades also play when the text later changes to the success or failure message.
        text.inAnimation = inAnimation
        text.outAnimation = outAnimation
        text.setText(arguments?.getString(KEY_PROGRESS_TEXT))
        text.show()
    }

    /**
     * The switcher calls this for each child it needs, and every child is a centred caption view.
     */
    override fun makeView(): View {
        val textView = TextCaption1View(requireContext())
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        textView.setGravity(Gravity.CENTER_HORIZONTAL)
        return textView
    }

    /**
     * The result view changes even without a description, and only the caption update is skipped.
     * A failure text that was never given is passed as null.
     */
    fun showFailure() {
        hideProgress()
        binding.result.showFailure()
        if (showWithoutDescription) return
        binding.description.setText(arguments?.getString(KEY_FAILURE_TEXT))
    }

    fun showSuccess() {
        hideProgress()
        binding.result.showSuccess()
        if (showWithoutDescription) return
        binding.description.setText(arguments?.getString(KEY_SUCCESS_TEXT))
    }

    /**
     * Cancels any earlier shrink, then animates the progress view's layout from its current height
     * down to 0, for example 48 px to 0, and relays it out on every frame.
     */
    private fun hideProgress() {
        animator?.cancel()
        // Width and height both take the animated height value, so the view shrinks as a square.
        animator = ValueAnimator.ofInt(binding.progress.height, 0).also {
            it.interpolator = AccelerateInterpolator()
            it.addUpdateListener { val va = it
                binding.progress.layoutParams.apply {
                    height = va.animatedValue as Int
                    width = va.animatedValue as Int
                }
                binding.progress.requestLayout()
            }
            it.start()
        }
    }

    companion object {

        /**
         * The single tag under which getIfShown looks up the dialog and the show functions add it.
         */
        private const val TAG = "ProgressDialog"

        private const val KEY_PROGRESS_TEXT = "progressText"
        private const val KEY_SUCCESS_TEXT = "successText"
        private const val KEY_FAILURE_TEXT = "failureText"
        private const val KEY_SHOW_WITHOUT_DESCRIPTION = "withoutText"

        fun getIfShown(manager: FragmentManager): ProgressDialog? {
            return manager.findFragmentByTag(TAG) as ProgressDialog?
        }

        /**
         * An already shown dialog is returned with its arguments unchanged. Otherwise a new dialog
         * is shown without a caption.
         */
        fun show(manager: FragmentManager): ProgressDialog {
            return getIfShown(manager) ?: ProgressDialog().also {
                it.arguments = bundleOf(KEY_SHOW_WITHOUT_DESCRIPTION to true)
                it.show(manager, TAG)
                // commit the show transaction right away so getIfShown finds the dialog
                manager.executePendingTransactions()
            }
        }

        fun showWithDescription(
            manager: FragmentManager,
            progressText: String,
            successText: String? = null,
            failureText: String? = null
        ): ProgressDialog {
            // An existing dialog is returned as is, so the given texts are ignored in that case.
            return getIfShown(manager) ?: ProgressDialog().also {
                it.arguments = bundleOf(KEY_PROGRESS_TEXT to progressText).apply {
                    // Success and failure texts are stored only when non-null, so absent keys read
                    // back as null.
                    successText?.run { putString(KEY_SUCCESS_TEXT, successText) }
                    failureText?.run { putString(KEY_FAILURE_TEXT, failureText) }
                }
                it.show(manager, TAG)
                // commit the show transaction right away so getIfShown finds the dialog
                manager.executePendingTransactions()
            }
        }

        /**
         * Allowing state loss lets this run after the state has been saved. Nothing happens when
         * no dialog is found.
         */
        fun hide(manager: FragmentManager) {
            getIfShown(manager)?.dismissAllowingStateLoss()
        }
    }
}
