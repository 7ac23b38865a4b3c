/* Stand-in for the COMLib SDK's native library "comlib": an empty shared library, so that
   System.loadLibrary("comlib") succeeds on this host. It defines no functions. */
