/*
 * The host's side of the native callbacks: there is no C++ here, so the Robolectric shadows of the
 * callback classes record each call as "name(arg, ...)", and print it when echo is on (the example).
 */
package com.elrador.host;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class NativeCalls {
    public static final List<String> calls = new ArrayList<>();
    public static boolean echo = false;

    private NativeCalls() {
    }

    public static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(call.append(')').toString());
        if (echo) {
            System.out.println("  native <- " + call);
        }
    }

    /** Drops the singleton that a bridge class holds in its static field "instance", as a new process would. */
    public static void forget(Class<?> bridge) throws ReflectiveOperationException {
        Field instance = bridge.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
