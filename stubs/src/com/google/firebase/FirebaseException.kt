// Stand-in for Firebase (not served by any registry): see README.md.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
