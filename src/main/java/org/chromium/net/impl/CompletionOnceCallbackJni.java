package org.chromium.net.impl;

// Native bridge for org.chromium.net.impl.CompletionOnceCallback
class CompletionOnceCallbackJni implements CompletionOnceCallback.Natives {
  private static TestOverride sOverride;

  // Returns the test override if one is set, otherwise a new instance.
  public static CompletionOnceCallback.Natives get() {
    // Passing null to setInstanceForTesting clears the override, so callers get a fresh bridge
    // again; each call without an override builds a new object.
    if (sOverride != null && sOverride.instance != null) {
      return (CompletionOnceCallback.Natives) sOverride.instance;
    }
    return new CompletionOnceCallbackJni();
  }

  // Overrides the instance returned by the factory method.
  public static void setInstanceForTesting(CompletionOnceCallback.Natives instance) {
    if (sOverride == null) {
      sOverride = TestOverride.create();
    }
    sOverride.instance = instance;
  }

  @Override
  public void run(long nativePtr, int result) {
    Native.runOnceCallback(nativePtr, result);
  }
}
