/*
 * Realm-stored reward detail keyed by id, filled from the detail_reward list of a ParentStamp
 * reply.
 */
package com.dortedex.net.api.response.axisplay

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DetailReward(
    @PrimaryKey
    var id: String? = null,
    var image: String? = null,
    var title: String? = null,
    var description: String? = null,
) : RealmObject()
