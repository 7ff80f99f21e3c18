// Launcher for PIG with stand-ins (a stand-in start, not the program's own entry point): installs
// the stand-in camera driver, then runs the program's com.galderix.pig.main. The network
// stand-ins need no code here: stubs/run.sh passes the hosts file and trust store flags.
package com.galderix.pig.stubs

import com.github.sarxos.webcam.Webcam

fun main(args: Array<String>) {
    Webcam.setDriver(StandInWebcamDriver())
    com.galderix.pig.main(args)
}
