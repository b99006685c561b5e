/*
 * Builds the consent text, turns the two bracketed titles into tappable spans and relays agree and
 * disagree taps to optional callbacks. Each span starts DescriptionActivity with a "sitename"
 * extra naming the page to show. Callbacks must be set before the user taps. The dialog does not
 * dismiss itself on either button.
 */
package com.cs.tatihui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.cs.tatihui.R
import com.cs.tatihui.ui.DescriptionActivity
import com.wc.mylibrary.utils.Utils

/**
 * First-run consent; the two links open the agreement and privacy pages.
 */
class ConfirmAgreementDialog(private val mContext: Context) : Dialog(mContext, R.style.dialog) {

    /**
     * While a callback is unset, its button does nothing.
     */
    private var onSure: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun setOnSureClickListener(listener: () -> Unit) {
        onSure = listener
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        onCancel = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_agreement)
        val text = "欢迎使用！我们非常重视您的个人信息和隐私保护。使用前请您仔细阅读《用户协议》和《隐私政策》，同意后即可开始使用；如不同意，将无法使用本应用。"
        val span = SpannableString(text)
        link(span, text, "《用户协议》", "user_service_agreement")
        link(span, text, "《隐私政策》", "privacy_policy")
        val tvContent = findViewById<TextView>(R.id.tv_agreement_content)
        tvContent.text = span
        // Without LinkMovementMethod the ClickableSpans never receive taps; the transparent
        // highlight removes the tint drawn over a pressed span.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
        findViewById<View>(R.id.tv_agree).setOnClickListener { onSure?.invoke() }
        findViewById<View>(R.id.tv_disagree).setOnClickListener { onCancel?.invoke() }
    }

    private fun link(span: SpannableString, text: String, word: String, sitename: String) {
        // The word must occur in text, because indexOf would return -1 and setSpan throws for a
        // negative start. Only the first occurrence is linked.
        val start = text.indexOf(word)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("sitename", sitename)
                Utils.myStartActivity(mContext, DescriptionActivity::class.java, bundle)
            }

            // Draws the link in the fixed link color and removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF5437")
                ds.isUnderlineText = false
            }
        }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
