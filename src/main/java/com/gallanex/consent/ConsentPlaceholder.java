/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.gallanex.consent;

public final class ConsentPlaceholder {
}
