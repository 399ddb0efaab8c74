package com.hp.vse.ui.glib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the platform's source of images drawn on request. The icon servlet looks a source
 * up in the registry by the {@code source} parameter of an image URL and asks it for the image.
 */
public interface DynamicIconSource {
    /** The sources by registry key: the class name that DynamicIconG puts in its URLs. */
    Map<String, DynamicIconSource> REGISTRY = new ConcurrentHashMap<>();

    /**
     * @param parameterMap the request parameters of the image URL, String to String[]
     * @return the image, PNG encoded
     */
    byte[] create(GlibSession session, int width, int height, Map parameterMap);
}
