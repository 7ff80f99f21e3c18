/*
 * Wraps a controller as a no-argument callback: invoking it casts the stored receiver to
 * CrossPlatformMultiplayerController and declines all its pending join requests.
 */
package com.galderix.pig

internal class DeclineAllPendingJoinRequestsAction(
    receiver: Any
) : kotlin.jvm.internal.FunctionReferenceImpl(
    0,
    receiver,
    CrossPlatformMultiplayerController::class.java,
    "declineAllPendingJoinRequests",
    "declineAllPendingJoinRequests()V",
    0
), () -> Any? {
    override fun invoke() {
        (this.receiver as CrossPlatformMultiplayerController).declineAllPendingJoinRequests()
    }
}
