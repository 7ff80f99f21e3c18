/*
 * Failure carrying the HTTP status; its message is the response body, or "HTTP <code>" when the
 * body is blank.
 */
package com.galderix.pig

internal class DesktopFirebaseHttpException(
    val statusCode: Int,
    responseBody: String
) : IllegalStateException(responseBody.ifBlank { "HTTP $statusCode" })
