/*
 * Converts an HTML string to a Spanned, using the single-argument Html.fromHtml up to API 23 and
 * the FROM_HTML_MODE_LEGACY flag on newer releases.
 */
package hik.bussiness.isms.personmanagephone.search

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {
    fun fromHtml(html: String): Spanned {
        return fromHtmlCompat(html)
    }

    private fun fromHtmlCompat(html: String): Spanned {
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Html.fromHtml(html)
        } else {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
