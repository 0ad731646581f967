package androidx.activity

import android.app.NotificationChannel
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.WindowManager
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Static forwarders to single platform or library calls. None of them checks the SDK level, so
 * callers must do that before calling.
 */
object ComponentDialogExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun getOnBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        // Touching this on a platform without the back-invoked dispatcher fails at runtime, so a
        // version gate belongs at the call site.
        return componentDialog.onBackInvokedDispatcher
    }

    @JvmStatic
    fun createNotificationChannel(str: String?, charSequence: CharSequence?, j: Int): NotificationChannel {
        // Arguments pass through unchanged. The channel is only built here, not registered with
        // any notification manager.
        return NotificationChannel(str, charSequence, j)
    }

    @JvmStatic
    fun createJobWorkItem(jobInfo: Intent): JobWorkItem {
        return JobWorkItem(jobInfo)
    }

    @JvmStatic
    fun setColorMode(configuration: Configuration, colorMode: Int) {
        // Mutates the passed configuration in place. Nothing is copied.
        configuration.colorMode = colorMode
    }

    @JvmStatic
    fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams, mode: Int) {
        layoutParams.layoutInDisplayCutoutMode = mode
    }

    @JvmStatic
    fun refreshAutoCompleteResults(searchAutoComplete: SearchView.SearchAutoComplete) {
        searchAutoComplete.refreshAutoCompleteResults()
    }

    @JvmStatic
    fun setInputMethodMode(searchAutoComplete: SearchView.SearchAutoComplete, i: Int) {
        searchAutoComplete.setInputMethodMode(i)
    }

    @JvmStatic
    fun saveAttributeDataForStyleable(coordinatorLayout: CoordinatorLayout, context: Context, iArr: IntArray, attributeSet: AttributeSet?, typedArray: TypedArray, i: Int, i2: Int) {
        // Forwards all seven arguments in the same order.
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2)
    }
}
