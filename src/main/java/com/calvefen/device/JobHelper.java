package com.calvefen.device;

/**
 * The SDK's background job host; the collectors log their errors under this class.
 */
public final class JobHelper {
    /**
     * The private constructor leaves no way to create an instance.
     */
    private JobHelper() {}
}
