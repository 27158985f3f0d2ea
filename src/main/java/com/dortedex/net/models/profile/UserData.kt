/*
 * Groups profile data, home section positions, version and menu positions; each part may be null.
 */
package com.dortedex.net.models.profile

class UserData(
        var profileData: ProfileData? = null,
        var homePosition : HomePosition? = null,
        var version: Version? = null,
        var listMenuPosition : ArrayList<MenuPosition>? = null
)
