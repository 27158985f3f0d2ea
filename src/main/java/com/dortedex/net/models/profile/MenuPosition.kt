/*
 * Holds one menu entry's ids, links, type and order, all as nullable strings that default to null.
 */
package com.dortedex.net.models.profile

class MenuPosition (
        var menu_id : String? = null,
        var menu_en : String? = null,
        var url_type : String? = null,
        var href : String? = null,
        var hrefWeb : String? = null,
        var order : String? = null,
        var typeMenu : String? = null
)
