package com.lorlalia.utils;

import java.io.InputStream;

public class ClassLoaderUtils {

    /**
     * Looks in the thread's context class loader, then this class's, then the caller's, then the
     * caller's class path from the root; null when none has the resource.
     */
    public static InputStream getResourceAsStream(String resourceName, Class<?> callingClass) {
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        // A thread may have no context class loader, so null skips straight to the next loader.
        InputStream in = contextLoader != null ? contextLoader.getResourceAsStream(resourceName) : null;
        if (in == null) {
            in = ClassLoaderUtils.class.getClassLoader().getResourceAsStream(resourceName);
        }
        if (in == null) {
            in = callingClass.getClassLoader().getResourceAsStream(resourceName);
        }
        // Class.getResourceAsStream resolves names without a leading "/" against the class's
        // package. Adding "/" makes the name absolute, so "a/b.txt" is looked up as "/a/b.txt".
        if (in == null && !resourceName.startsWith("/")) {
            in = callingClass.getResourceAsStream("/" + resourceName);
        }
        return in;
    }
}
