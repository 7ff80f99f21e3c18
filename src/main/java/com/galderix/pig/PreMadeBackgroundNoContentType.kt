/*
 * A content-type function that ignores its argument and returns null for every background.
 */
package com.galderix.pig

internal object PreMadeBackgroundNoContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
