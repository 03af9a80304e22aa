/*
 * Declares the hook through which a component injects fields into a MainActivity.
 */
package com.jalnetix.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
