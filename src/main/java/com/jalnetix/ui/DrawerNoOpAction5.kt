/*
 * Provides a private callback that performs no action when it is invoked.
 */
package com.jalnetix.ui

private object DrawerNoOpAction5 : () -> Unit { override fun invoke() = Unit }
