/*
 * Displays an HTML string in a web view inside a dialog with a close button.
 */
package com.cs.tatihui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.cs.tatihui.R
import com.wc.mylibrary.utils.Utils

/**
 * Shows an HTML text; setContent is called after show().
 */
class DescriptionDialog(context: Context) : Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_description)
        findViewById<View>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    fun setContent(content: String?) {
        // web_desc exists only after onCreate has set the layout, which show() triggers. The text
        // is wrapped by Utils.getHtmlData and loaded with no base URL.
        findViewById<WebView>(R.id.web_desc)
            .loadDataWithBaseURL(null, Utils.getHtmlData(content), "text/html", "utf-8", null)
    }
}
