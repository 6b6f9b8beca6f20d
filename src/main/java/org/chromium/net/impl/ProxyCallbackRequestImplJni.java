package org.chromium.net.impl;

// Native bridge for org.chromium.net.impl.ProxyCallbackRequestImpl
class ProxyCallbackRequestImplJni implements ProxyCallbackRequestImpl.Natives {
  private static TestOverride sOverride;

  // Returns the test override if one is set, otherwise a new instance.
  public static ProxyCallbackRequestImpl.Natives get() {
    if (sOverride != null && sOverride.instance != null) {
      // The cast holds because setInstanceForTesting only stores ProxyCallbackRequestImpl.Natives
      // values.
      return (ProxyCallbackRequestImpl.Natives) sOverride.instance;
    }
    return new ProxyCallbackRequestImplJni();
  }

  // Overrides the instance returned by the factory method.
  public static void setInstanceForTesting(ProxyCallbackRequestImpl.Natives instance) {
    // The holder is made once and kept; later calls only replace its instance, and null restores
    // the default.
    if (sOverride == null) {
      sOverride = TestOverride.create();
    }
    sOverride.instance = instance;
  }

  @Override
  public boolean proceed(long nativePtr, String[] proxyAuthchain) {
    return Native.proceedRequest(nativePtr, proxyAuthchain);
  }

  @Override
  public void cancel(long nativePtr) {
    Native.cancelRequest(nativePtr);
  }
}
