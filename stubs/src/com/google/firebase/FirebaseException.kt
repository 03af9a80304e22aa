// Stand-in for Firebase (not served by any registry): see stubs/README.md.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
