/*
 * Realm stores one transaction detail as a row of optional strings: destination, type and label,
 * duration, call charge, time, SMS and charging.
 */
package com.dortedex.net.api.response.history

import io.realm.RealmObject

/**
 * Realm needs the class to be open and to have the no-argument primary constructor; the secondary
 * constructor lets callers fill any subset of fields, and the rest stay null.
 */
open class InfoTransactionDetailModel() : RealmObject() {
  var destination: String? = null
  var type: String? = null
  var typeLabel: String? = null
  var duration: String? = null
  var durationType: String? = null
  var callCharge: String? = null
  var time: String? = null
  var sms: String? = null
  var charging: String? = null

  constructor(destination: String?=null, type: String?=null, typeLabel: String?=null,
              duration: String?=null, durationType: String?=null, callCharge: String?=null,
              time: String?=null, sms: String?=null, charging: String?=null): this() {
    this.destination = destination
    this.type = type
    this.typeLabel = typeLabel
    this.duration = duration
    this.durationType = durationType
    this.callCharge = callCharge
    this.time = time
    this.sms = sms
    this.charging = charging
  }

}
