package com.galderix.pig

/**
 * Registered through the "sun.awt.exception.handler" system property so AWT
 * event dispatch errors end up in the crash log.
 */
class PigAwtExceptionHandler {
    /**
     * Looked up and called by name, so keep this exact public signature.
     */
    fun handle(error: Throwable) {
        writePigCrashLog(error)
    }
}
