/*
 * Holds a private function object whose call does nothing and returns Unit.
 */
package com.jalnetix.ui

private object DrawerNoOpAction15 : () -> Unit { override fun invoke() = Unit }
