/*
 * Mutable row data; a null image or empty title hides that view.
 */
package com.dortedex.net.ui.playinfo

import android.graphics.drawable.Drawable

class InfoModel {
    var image: Drawable? = null
    var title: String? = ""
    var desc: String? = ""
}
