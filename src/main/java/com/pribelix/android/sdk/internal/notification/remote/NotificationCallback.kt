/*
 * Button-press callbacks for notifications, Parcelable so that they can be carried inside the
 * broadcast intent.
 */
package com.pribelix.android.sdk.internal.notification.remote

import android.content.Context
import android.os.Parcelable

interface NotificationCallback : Parcelable {

    fun onPrimaryAction(context : Context, action : String)
    fun onSecondaryAction(context : Context, action : String)

}
