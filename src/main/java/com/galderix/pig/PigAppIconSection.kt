/*
 * Groups icons into sections; each constant carries its heading text.
 */
package com.galderix.pig

enum class PigAppIconSection(val label: String) {
    Main("Main Icons"),
    Kids("Kid's Icons"),
    Submitted("Submitted Icons"),
    Other("Other Icons"),
}
