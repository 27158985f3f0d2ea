/*
 * Holds an integer position for each of four home screen sections, zero by default.
 */
package com.dortedex.net.models.profile

class HomePosition (
        var personalInformation : Int = 0,
        var heroBanner : Int = 0,
        var infoQuota : Int = 0,
        var fourGPower : Int = 0
)
